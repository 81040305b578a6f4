// Stand-in for JEUS's application class loader: a URLClassLoader over the archives of an application.
package jeus.service.archive;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import jeus.deploy.archivist.AbstractArchive;
import jeus.management.j2ee.DeploymentContext;

public class ArchiveArrayClassLoader extends URLClassLoader {

	private final boolean findMyselfFirst;

	private ArchiveArrayClassLoader(URL[] urls, ClassLoader parent, boolean findMyselfFirst) {
		super(urls, parent);
		this.findMyselfFirst = findMyselfFirst;
	}

	public static ArchiveArrayClassLoader createClassLoader(String name, AbstractArchive[] archives,
			ClassLoader parent, boolean isolated, DeploymentContext.GRACEFUL_REDEPLOYMENT_STATUS status,
			boolean findMyselfFirst) throws MalformedURLException {
		URL[] urls = new URL[archives.length];
		for (int i = 0; i < archives.length; i++) {
			urls[i] = new File(archives[i].getArchiveUri()).toURI().toURL();
		}
		return new ArchiveArrayClassLoader(urls, parent, findMyselfFirst);
	}

	public boolean isFindMyselfFirst() {
		return findMyselfFirst;
	}

	public URL[] getClassPathAsUrl() {
		return getURLs();
	}

	public void clear() {
		try {
			close();
		} catch (IOException e) {
			// ignore
		}
	}
}
