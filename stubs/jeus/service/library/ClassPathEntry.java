// Stand-in for JEUS's class path entry of a shared library: a jar's path.
package jeus.service.library;

public class ClassPathEntry {

	private final String path;

	public ClassPathEntry(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
