package jeus.tool.compiler;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jeus.server.classloader.RootClassLoader;

/**
 * Starts the appcompiler tool. AppCompiler must be loaded by a
 * RootClassLoader, so this class builds one over the tool's jars (the main
 * jar and the dependency jars in lib/, both found beside bootstrap.jar) and
 * hands the arguments to AppCompiler through it.
 */
public final class AppCompilerBootstrapper {

	private static final String MAIN_JAR = "appcompiler.jar";
	private static final String LIB_DIR = "lib";
	private static final String MAIN_CLASS = "jeus.tool.compiler.AppCompiler";

	public static void main(String[] args) throws Exception {
		// The folder holding this class's jar, taken from its code source; toURI decodes escapes
		// such as %20, so a path with spaces still resolves.
		File home = new File(AppCompilerBootstrapper.class.getProtectionDomain()
				.getCodeSource().getLocation().toURI()).getParentFile();

		List<URL> urls = new ArrayList<URL>();
		addClassPath(new File(home, MAIN_JAR).getPath(), urls);
		// listFiles gives null when lib/ is missing or not a folder, and then only the main jar
		// goes on the path.
		File[] libs = new File(home, LIB_DIR).listFiles();
		if (libs != null) {
			for (File lib : libs) {
				if (lib.getName().endsWith(".jar")) {
					addClassPath(lib.getPath(), urls);
				}
			}
		}

		RootClassLoader loader = new RootClassLoader(urls.toArray(new URL[urls.size()]),
				AppCompilerBootstrapper.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(loader);

		// The cast to Object passes args as the one String[] parameter, so the array is not spread
		// as varargs.
		loader.loadClass(MAIN_CLASS).getMethod("main", String[].class)
				.invoke(null, (Object) args);
	}

	/**
	 * Adds each entry of the given path list (separated by File.pathSeparator)
	 * to the urls as a file URL.
	 */
	public static void addClassPath(String classpath, List<URL> urls) throws MalformedURLException {
		// Both ":" and ";" are plain characters to the regex in split. An empty classpath gives
		// one "" entry, which is the current folder.
		for (String path : classpath.split(File.pathSeparator)) {
			urls.add(new File(path).toURI().toURL());
		}
	}
}
