// Stand-in for JEUS's archive factory: opens an existing directory as a FileArchive.
package jeus.deploy.archivist;

import java.io.File;
import java.io.IOException;

public class FileArchiveFactory {

	public static FileArchive openArchiveStatic(File file) throws IOException {
		if (!file.isDirectory()) {
			throw new IOException("No such directory: " + file);
		}
		return new FileArchive(file.getPath());
	}

	public static FileArchive openArchiveStatic(String path) throws IOException {
		return openArchiveStatic(new File(path));
	}
}
