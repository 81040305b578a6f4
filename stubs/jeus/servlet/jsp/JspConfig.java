// Stand-in for JEUS's JSP engine settings; JEUS's own JSP engine read them, Jasper does not.
package jeus.servlet.jsp;

public class JspConfig {

	private String compileOutputDir;
	private String classpath;
	private String javaCompiler;
	private String defaultPageEncoding;
	private String forcedPageEncoding;
	private String compileEncoding;
	private String compileOption;

	public void setCompileOutputDir(String compileOutputDir) {
		this.compileOutputDir = compileOutputDir;
	}

	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public void setJavaCompiler(String javaCompiler) {
		this.javaCompiler = javaCompiler;
	}

	public String getJavaCompiler() {
		return javaCompiler;
	}

	public void setDefaultPageEncoding(String defaultPageEncoding) {
		this.defaultPageEncoding = defaultPageEncoding;
	}

	public void setForcedPageEncoding(String forcedPageEncoding) {
		this.forcedPageEncoding = forcedPageEncoding;
	}

	public void setCompileEncoding(String compileEncoding) {
		this.compileEncoding = compileEncoding;
	}

	public void setCompileOption(String compileOption) {
		this.compileOption = compileOption;
	}
}
