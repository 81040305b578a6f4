// Stand-in for JEUS's file helpers: copies a file or a whole directory.
package jeus.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	public static void copy(String from, String to) throws IOException {
		File source = new File(from);
		File target = new File(to);
		if (source.isDirectory()) {
			target.mkdirs();
			String[] names = source.list();
			for (String name : names) {
				copy(new File(source, name).getPath(), new File(target, name).getPath());
			}
		} else {
			target.getParentFile().mkdirs();
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
