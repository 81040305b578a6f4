// Stand-in for JEUS's jar archive: reads the entries of a jar file and extracts it into a directory.
package jeus.deploy.archivist;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import jeus.util.io.IOUtil;

public class InputJarArchive extends AbstractArchive {

	private File file;

	public void open(File file) throws IOException {
		if (!file.isFile()) {
			throw new IOException("No such jar file: " + file);
		}
		this.file = file.getAbsoluteFile();
	}

	@Override
	public String getArchiveUri() {
		return file.getPath();
	}

	@Override
	public boolean contains(String name) {
		try {
			JarFile jar = new JarFile(file);
			try {
				return jar.getEntry(name) != null;
			} finally {
				jar.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public InputStream getEntry(String name) throws IOException {
		JarFile jar = new JarFile(file);
		try {
			JarEntry entry = jar.getJarEntry(name);
			if (entry == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ArchiveHelper.copy(jar.getInputStream(entry), out);
			return new ByteArrayInputStream(out.toByteArray());
		} finally {
			jar.close();
		}
	}

	/**
	 * Extracts every entry into the directory home/dir.
	 */
	public void extractArchive(FileArchive home, String dir) throws IOException {
		File target = new File(home.getArchiveUri(), dir);
		target.mkdirs();
		JarFile jar = new JarFile(file);
		try {
			for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
				JarEntry entry = entries.nextElement();
				File entryFile = new File(target, entry.getName());
				if (entry.isDirectory()) {
					entryFile.mkdirs();
					continue;
				}
				entryFile.getParentFile().mkdirs();
				InputStream in = jar.getInputStream(entry);
				OutputStream out = new FileOutputStream(entryFile);
				try {
					ArchiveHelper.copy(in, out);
				} finally {
					IOUtil.closeSilently(in);
					IOUtil.closeSilently(out);
				}
			}
		} finally {
			jar.close();
		}
	}

	@Override
	public boolean delete() {
		return file.delete();
	}

	@Override
	public void close() throws IOException {
	}
}
