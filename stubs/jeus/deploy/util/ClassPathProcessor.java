// Stand-in for JEUS's class path processor: adds what a module's manifest Class-Path names.
package jeus.deploy.util;

import java.io.File;
import java.io.IOException;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.InputJarArchive;
import jeus.util.StringUtil;

public class ClassPathProcessor {

	/**
	 * Adds each existing entry of the module's manifest Class-Path, relative
	 * to the folder that holds the module, to the list.
	 */
	public static void processClassPath(AbstractArchive module, ArrayList<AbstractArchive> classPathArchives,
			PermissionCollection permissions, FileArchive ear) throws IOException {
		Manifest manifest = module.getManifest();
		String classPath = (manifest == null) ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
		if (classPath == null) {
			return;
		}
		File base = new File(module.getArchiveUri()).getParentFile();
		for (String path : StringUtil.parseAttributeInManifest(classPath)) {
			File file = new File(base, path);
			if (file.isDirectory()) {
				classPathArchives.add(FileArchiveFactory.openArchiveStatic(file));
			} else if (file.isFile()) {
				InputJarArchive jar = new InputJarArchive();
				jar.open(file);
				classPathArchives.add(jar);
			}
		}
	}
}
