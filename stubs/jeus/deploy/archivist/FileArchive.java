// Stand-in for JEUS's directory archive: reads, writes and deletes the files of a directory, and jars it.
package jeus.deploy.archivist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jeus.util.io.IOUtil;

public class FileArchive extends AbstractArchive {

	private final File dir;

	public FileArchive(String path) throws IOException {
		dir = new File(path).getAbsoluteFile();
	}

	@Override
	public String getArchiveUri() {
		return dir.getPath();
	}

	@Override
	public boolean contains(String name) {
		return new File(dir, name).exists();
	}

	@Override
	public InputStream getEntry(String name) throws IOException {
		return new FileInputStream(new File(dir, name));
	}

	/**
	 * The sub-directory as an archive.
	 */
	public AbstractArchive getEmbeddedArchive(String name) throws IOException {
		return FileArchiveFactory.openArchiveStatic(new File(dir, name));
	}

	/**
	 * The jar file of that name in this directory, or null when there is none.
	 */
	public InputJarArchive getEmbeddedJarArchive(String name) throws IOException {
		File file = new File(dir, name);
		if (!file.isFile()) {
			return null;
		}
		InputJarArchive archive = new InputJarArchive();
		archive.open(file);
		return archive;
	}

	/**
	 * Deletes the file or directory of that name; nothing when it is absent.
	 */
	public void deleteEntry(String name) throws IOException {
		File entry = new File(dir, name);
		if (entry.exists() && !deleteFile(entry)) {
			throw new IOException("Failed to delete " + entry);
		}
	}

	public OutputStream addEntry(String name) throws IOException {
		File entry = new File(dir, name);
		entry.getParentFile().mkdirs();
		return new FileOutputStream(entry);
	}

	/**
	 * Writes this directory as the jar file home/fileName, replacing it.
	 */
	public void jarArchive(FileArchive home, String fileName) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(home.dir, fileName)));
		try {
			addJarEntries(out, dir, "");
		} finally {
			out.close();
		}
	}

	private void addJarEntries(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			for (String child : file.list()) {
				addJarEntries(out, new File(file, child), name.isEmpty() ? child : name + "/" + child);
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			ArchiveHelper.copy(in, out);
		} finally {
			IOUtil.closeSilently(in);
		}
		out.closeEntry();
	}

	@Override
	public boolean delete() {
		return deleteFile(dir);
	}

	private static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	@Override
	public void close() throws IOException {
	}
}
