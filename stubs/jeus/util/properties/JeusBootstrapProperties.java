// Stand-in for JEUS's bootstrap properties: whether the root class paths are printed (system property jeus.bootstrap.printClasspath).
package jeus.util.properties;

public class JeusBootstrapProperties {

	public static final boolean PRINT_CLASSPATH = Boolean.getBoolean("jeus.bootstrap.printClasspath");
}
