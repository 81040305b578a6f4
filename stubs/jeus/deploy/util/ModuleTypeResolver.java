// Stand-in for JEUS's module type resolver: tells an EAR, a WAR and an EJB module by their descriptor or name.
package jeus.deploy.util;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;

public class ModuleTypeResolver {

	public static ModuleType getModuleType(AbstractArchive archive) {
		String name = archive.getArchiveUri().toLowerCase();
		if (archive.contains("META-INF/application.xml") || name.endsWith(".ear")) {
			return ModuleType.EAR;
		}
		if (archive.contains("WEB-INF/web.xml") || name.endsWith(".war")) {
			return ModuleType.WAR;
		}
		if (archive.contains("META-INF/ejb-jar.xml") || name.endsWith(".jar")) {
			return ModuleType.EJB;
		}
		return null;
	}
}
