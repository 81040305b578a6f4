// Stand-in for JEUS's server: keeps the root class loader that the tool was started with.
package jeus.server;

import jeus.server.classloader.RootClassLoader;
import jeus.server.classloader.RootClassLoaderHelper;

public class Server {

	private static RootClassLoader rootClassLoader;

	public static void initRootClassLoader() {
		rootClassLoader = (RootClassLoader) RootClassLoaderHelper.loader;
	}

	public static RootClassLoader getRootClassLoader() {
		return rootClassLoader;
	}
}
