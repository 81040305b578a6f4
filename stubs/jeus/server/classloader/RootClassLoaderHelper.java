// Stand-in for JEUS's root class loader helper: the root loader, its class paths, and a domain's application libraries (the jars in ${jeus.home}/domains/<domain>/lib/application).
package jeus.server.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class RootClassLoaderHelper {

	public static ClassLoader loader;
	public static boolean inServer;

	public static void addDomainApplicationLibsToRootCL(String domain, RootClassLoader rootClassLoader)
			throws MalformedURLException {
		File[] files = new File(System.getProperty("jeus.home", "."), "domains" + File.separator + domain
				+ File.separator + "lib" + File.separator + "application").listFiles();
		if (files == null) {
			return;
		}
		List<URL> urls = new ArrayList<URL>();
		for (File file : files) {
			if (file.getName().endsWith(".jar")) {
				urls.add(file.toURI().toURL());
			}
		}
		rootClassLoader.addClassPath(urls.toArray(new URL[urls.size()]));
	}

	/**
	 * The root loader's class paths joined with path.separator; the JVM's
	 * class path when the tool was not started through a root loader.
	 */
	public static String getRootClassPaths() {
		if (!(loader instanceof URLClassLoader)) {
			return System.getProperty("java.class.path");
		}
		StringBuilder sb = new StringBuilder();
		for (URL url : ((URLClassLoader) loader).getURLs()) {
			if (sb.length() > 0) {
				sb.append(System.getProperty("path.separator"));
			}
			sb.append(new File(URI.create(url.toString())).getPath());
		}
		return sb.toString();
	}
}
