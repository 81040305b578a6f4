// Stand-in for JEUS's reference to a shared library: here only its name is used.
package jeus.service.library.shared;

import jeus.xml.binding.jeusDD.LibraryRefType;

public class SharedLibraryRef {

	private final String libraryName;

	public SharedLibraryRef(LibraryRefType libraryRef) {
		this.libraryName = libraryRef.getLibraryName();
	}

	public SharedLibraryRef(String libraryName, String specificationVersion, String implementationVersion,
			boolean exactMatch, boolean optional, boolean implicit) {
		this.libraryName = libraryName;
	}

	public String getLibraryName() {
		return libraryName;
	}
}
