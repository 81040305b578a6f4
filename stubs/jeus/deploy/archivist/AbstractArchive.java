// Stand-in for JEUS's archive: the entries of a directory or a jar file, read by their paths.
package jeus.deploy.archivist;

import java.io.IOException;
import java.io.InputStream;
import java.security.PermissionCollection;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import jeus.util.io.IOUtil;

public abstract class AbstractArchive {

	/**
	 * The absolute path of the archive.
	 */
	public abstract String getArchiveUri();

	public abstract boolean contains(String name);

	public abstract InputStream getEntry(String name) throws IOException;

	public abstract boolean delete();

	public abstract void close() throws IOException;

	/**
	 * The archive's META-INF/MANIFEST.MF, or null when it has none.
	 */
	public Manifest getManifest() throws IOException {
		if (!contains(JarFile.MANIFEST_NAME)) {
			return null;
		}
		InputStream in = getEntry(JarFile.MANIFEST_NAME);
		try {
			return new Manifest(in);
		} finally {
			IOUtil.closeSilently(in);
		}
	}

	/**
	 * The tool runs without a security manager: no permissions are kept.
	 */
	public PermissionCollection getPermissionCollection() {
		return null;
	}
}
