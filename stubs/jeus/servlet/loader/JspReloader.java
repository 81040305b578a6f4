// Stand-in for JEUS's JSP class naming: the servlet class of a JSP, in the package that JarScannerImpl keeps.
package jeus.servlet.loader;

import jeus.servlet.jsp.JarScannerImpl;

import org.apache.jasper.compiler.JspUtil;

public class JspReloader {

	/**
	 * The full name of the JSP's servlet class: the kept package, if any, and
	 * the JSP's file name as a Java identifier. Jasper adds the JSP's folders
	 * to the package itself.
	 */
	public static String generateClassName(String jspUri, boolean mapMode) {
		String className = JspUtil.makeJavaIdentifier(jspUri.substring(jspUri.lastIndexOf('/') + 1));
		String packageName = System.getProperty(JarScannerImpl.JSP_PACKAGE_NAME, "");
		return packageName.isEmpty() ? className : packageName + "." + className;
	}
}
