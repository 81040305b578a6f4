// Stand-in for JEUS's file name helpers: module paths, extensions and the folders the tool extracts into.
package jeus.util.file;

import java.io.File;

public class FileNameUtils {

	/**
	 * Whether the module is a directory under the archive.
	 */
	public static boolean isExploded(String archiveUri, String moduleUri) {
		return new File(archiveUri, moduleUri).isDirectory();
	}

	public static String getFileNameFromPath(String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar)) + 1);
	}

	public static String getFileNameWithoutExtension(String path) {
		return getExtractDirNameUsedByTool(getFileNameFromPath(path));
	}

	public static String getPathWithoutExtension(String path, String extension) {
		if (path.endsWith(extension)) {
			return path.substring(0, path.length() - extension.length());
		}
		return path;
	}

	/**
	 * The folder an archive is extracted into: its path less the extension,
	 * e.g. "crmEar" for "crmEar.ear".
	 */
	public static String getExtractDirNameUsedByTool(String path) {
		int index = path.lastIndexOf('.');
		if (index <= path.length() - getFileNameFromPath(path).length()) {
			return path;
		}
		return path.substring(0, index);
	}

	/**
	 * Makes a file name that holds no dot, e.g. "client_jar" for "client.jar".
	 */
	public static String makeFriendlyFileName(String name) {
		return name.replace('.', '_');
	}
}
