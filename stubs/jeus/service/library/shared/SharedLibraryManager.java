// Stand-in for JEUS's shared library manager: a shared library is the folder of jars ${jeus.home}/lib/shared/<library name>.
package jeus.service.library.shared;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeus.service.library.ClassPathEntry;

public class SharedLibraryManager {

	private static final SharedLibraryManager instance = new SharedLibraryManager();

	private final Map<String, List<ClassPathEntry>> libraries = new HashMap<String, List<ClassPathEntry>>();

	public static SharedLibraryManager getInstance() {
		return instance;
	}

	/**
	 * Reads the shared library folders again.
	 */
	public synchronized void refresh() {
		libraries.clear();
		File[] dirs = new File(System.getProperty("jeus.home", "."), "lib" + File.separator + "shared").listFiles();
		if (dirs == null) {
			return;
		}
		for (File dir : dirs) {
			File[] files = dir.listFiles();
			if (files == null) {
				continue;
			}
			List<ClassPathEntry> entries = new ArrayList<ClassPathEntry>();
			for (File file : files) {
				if (file.getName().endsWith(".jar")) {
					entries.add(new ClassPathEntry(file.getAbsolutePath()));
				}
			}
			libraries.put(dir.getName(), entries);
		}
	}

	/**
	 * The jars of the shared library, or null when there is no such library.
	 */
	public synchronized List<ClassPathEntry> getClassPathEntries(SharedLibraryRef ref) {
		return libraries.get(ref.getLibraryName());
	}
}
