// Stand-in for JEUS's application descriptor helpers: the application name, and the modules of an EAR without application.xml.
package jeus.deploy.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.InputJarArchive;
import jeus.util.file.FileNameUtils;
import jeus.xml.binding.j2ee.ApplicationType;
import jeus.xml.binding.j2ee.ModuleType;
import jeus.xml.binding.j2ee.PathType;
import jeus.xml.binding.j2ee.WebType;

public class ApplicationTypeJaxbHelper {

	public static String getAppNameFromAbsolutepath(String path) {
		return FileNameUtils.getFileNameWithoutExtension(path);
	}

	/**
	 * Finds the modules of an EAR from what it holds: each top-level *.war is
	 * a web module, each *.jar holding META-INF/ejb-jar.xml an ejb module.
	 */
	public static ApplicationType makeApplicationInfo(FileArchive ear) throws IOException {
		ApplicationType application = new ApplicationType();
		String[] names = new File(ear.getArchiveUri()).list();
		Arrays.sort(names);
		for (String name : names) {
			PathType path = new PathType();
			path.setValue(name);
			ModuleType module = new ModuleType();
			if (name.endsWith(".war")) {
				WebType web = new WebType();
				web.setWebUri(path);
				module.setWeb(web);
			} else if (name.endsWith(".jar")) {
				InputJarArchive jar = ear.getEmbeddedJarArchive(name);
				if (jar == null || !jar.contains("META-INF/ejb-jar.xml")) {
					continue;
				}
				module.setEjb(path);
			} else {
				continue;
			}
			application.getModule().add(module);
		}
		return application;
	}
}
