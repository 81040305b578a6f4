// Stand-in for JEUS's archive helpers: extracts an embedded archive beside itself, copies streams.
package jeus.deploy.archivist;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jeus.util.file.FileNameUtils;

public class ArchiveHelper {

	/**
	 * Extracts the embedded archive, e.g. "x/crm.jar", into "x/crm" (the uri
	 * less the extension) and returns that directory.
	 */
	public static FileArchive extractArchive(FileArchive archive, String uri, String extension) throws IOException {
		String dir = FileNameUtils.getPathWithoutExtension(uri, extension);
		InputJarArchive jar = archive.getEmbeddedJarArchive(uri);
		if (jar == null) {
			throw new IOException("No such archive: " + uri);
		}
		archive.deleteEntry(dir);
		jar.extractArchive(archive, dir);
		return (FileArchive) archive.getEmbeddedArchive(dir);
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
	}
}
