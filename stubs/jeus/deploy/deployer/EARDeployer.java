// Stand-in for JEUS's EAR deployer: puts the EAR's library jars (lib/*.jar) on the application class path.
package jeus.deploy.deployer;

import java.io.File;
import java.io.IOException;
import java.security.PermissionCollection;
import java.util.ArrayList;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchive;
import jeus.management.j2ee.DeploymentException;
import jeus.xml.binding.j2ee.ApplicationType;

public class EARDeployer {

	private static final String LIBRARY_DIRECTORY = "lib";

	public EARDeployer(Object application) {
	}

	public void putAppLibraries(FileArchive ear, ArrayList<AbstractArchive> classPathArchives,
			PermissionCollection permissions, ApplicationType application)
			throws IOException, DeploymentException {
		File[] files = new File(ear.getArchiveUri(), LIBRARY_DIRECTORY).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.getName().endsWith(".jar")) {
				classPathArchives.add(ear.getEmbeddedJarArchive(LIBRARY_DIRECTORY + "/" + file.getName()));
			}
		}
	}
}
