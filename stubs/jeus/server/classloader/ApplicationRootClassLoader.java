// Stand-in for JEUS's application root class loader: delegates to the root class loader.
package jeus.server.classloader;

public class ApplicationRootClassLoader extends ClassLoader {

	public ApplicationRootClassLoader(ClassLoader parent) {
		super(parent);
	}
}
