// Stand-in for JEUS's root class loader: a URLClassLoader over the tool's jars that more paths can be added to.
package jeus.server.classloader;

import java.net.URL;
import java.net.URLClassLoader;

public class RootClassLoader extends URLClassLoader {

	private ApplicationRootClassLoader engineContainerClassLoader;

	public RootClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}

	public void setEngineContainerClassLoader(ApplicationRootClassLoader loader) {
		this.engineContainerClassLoader = loader;
	}

	public void addClassPath(URL[] urls) {
		for (URL url : urls) {
			addURL(url);
		}
	}
}
