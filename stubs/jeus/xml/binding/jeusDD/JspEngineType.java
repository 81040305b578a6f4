// Stand-in for JEUS's JAXB binding of <jsp-engine>: the compile settings.
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jspEngineType")
public class JspEngineType {

	@XmlElement(name = "compile-encoding")
	protected String compileEncoding;
	@XmlElement(name = "java-compiler")
	protected String javaCompiler;
	@XmlElement(name = "compile-option")
	protected String compileOption;

	public String getCompileEncoding() {
		return compileEncoding;
	}

	public boolean isSetCompileEncoding() {
		return (this.compileEncoding != null);
	}

	public String getJavaCompiler() {
		return javaCompiler;
	}

	public boolean isSetJavaCompiler() {
		return (this.javaCompiler != null);
	}

	public String getCompileOption() {
		return compileOption;
	}

	public boolean isSetCompileOption() {
		return (this.compileOption != null);
	}
}
