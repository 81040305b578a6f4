// Stand-in for JEUS's web services engine, not rebuilt: it writes a minimal WEB-INF/jeus-webservices-dd.xml and only logs what it is asked to generate.
package jeus.webservices.spi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

import jeus.deploy.archivist.AbstractArchive;
import jeus.util.logging.JeusLogger;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.jeusDD.ContextType;

public class EWSProvider {

	private static final EWSProvider provider = new EWSProvider();
	private static final Logger logger = JeusLogger.getLogger("jeus.webservices");

	public static EWSProvider getProvider() {
		return provider;
	}

	public void writeJeusWebservicesDD(AbstractArchive archive) throws IOException {
		OutputStream out = new FileOutputStream(new File(archive.getArchiveUri(), "WEB-INF/jeus-webservices-dd.xml"));
		try {
			out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<jeus-webservices-dd xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\"/>\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public void generateService(AbstractArchive archive, ClassLoader loader, boolean isEjb,
			boolean keepGenerated, String destination, String classpath) {
		logger.fine("web service generation asked for " + archive.getArchiveUri());
	}

	public void generateWSStub(AbstractArchive archive, WebAppType webApp, ContextType webDD,
			String contextDir, boolean isEjb, boolean keepGenerated) {
		logger.fine("web service stub generation asked for " + contextDir);
	}
}
