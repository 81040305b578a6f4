// Stand-in for JEUS's JAXB binding of <jeus-web-dd>: the settings that the JSP compilation reads.
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contextType")
public class ContextType {

	@XmlElement(name = "library-ref")
	protected List<LibraryRefType> libraryRef;
	@XmlElement(name = "webinf-first")
	protected WebinfFirstType webinfFirst;
	protected PropertiesType properties;
	protected EncodingType encoding;
	@XmlElement(name = "jsp-engine")
	protected JspEngineType jspEngine;

	public List<LibraryRefType> getLibraryRef() {
		if (libraryRef == null) {
			libraryRef = new ArrayList<LibraryRefType>();
		}
		return this.libraryRef;
	}

	public WebinfFirstType getWebinfFirst() {
		return webinfFirst;
	}

	public boolean isSetWebinfFirst() {
		return (this.webinfFirst != null);
	}

	public PropertiesType getProperties() {
		return properties;
	}

	public boolean isSetProperties() {
		return (this.properties != null);
	}

	public EncodingType getEncoding() {
		return encoding;
	}

	public boolean isSetEncoding() {
		return (this.encoding != null);
	}

	public JspEngineType getJspEngine() {
		return jspEngine;
	}

	public boolean isSetJspEngine() {
		return (this.jspEngine != null);
	}
}
