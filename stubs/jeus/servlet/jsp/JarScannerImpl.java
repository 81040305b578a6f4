// Stand-in for JEUS's jar scanner: Tomcat's StandardJarScanner, and the package that JSP classes are put in.
package jeus.servlet.jsp;

import org.apache.tomcat.util.scan.StandardJarScanner;

public class JarScannerImpl extends StandardJarScanner {

	/** the system property that keeps the package of the JSP classes */
	public static final String JSP_PACKAGE_NAME = "jeus.servlet.jsp.packageName";

	public JarScannerImpl(boolean scanClassPath) {
		setScanClassPath(scanClassPath);
	}

	public static void setJasperSystemProperties(String jspPackageName) {
		System.setProperty(JSP_PACKAGE_NAME, jspPackageName);
	}
}
