// Stand-in for JEUS's application properties: the two that AppCompiler reads, from system properties.
package jeus.util.properties;

public class JeusAppProperties {

	/** "ISOLATED" or "SHARED" (the default): system property jeus.app.classloading */
	public static final String DEFAULT_CLASSLOADING = System.getProperty("jeus.app.classloading", "SHARED");

	/** "true" writes an error report of the failed EJB beans: system property jeus.app.compiler.errorReport */
	public static final String APP_COMPILER_ERROR_REPORT = System.getProperty("jeus.app.compiler.errorReport", "false");
}
