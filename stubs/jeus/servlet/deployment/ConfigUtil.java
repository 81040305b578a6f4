// Stand-in for JEUS's web descriptor reader: parses a web.xml with Tomcat's own parser.
package jeus.servlet.deployment;

import java.io.File;
import java.io.IOException;

import jeus.servlet.deployment.descriptor.WebAppDescriptor;

import org.apache.tomcat.util.descriptor.web.WebXml;
import org.apache.tomcat.util.descriptor.web.WebXmlParser;

public class ConfigUtil {

	/**
	 * Reads dir/descDir/descName; an absent file gives an empty descriptor.
	 */
	public static WebAppDescriptor readWebAppDescriptor(String dir, String descDir, String descName) throws IOException {
		File file = new File(new File(dir, descDir), descName);
		WebXml webXml = new WebXml();
		if (!new WebXmlParser(false, false, true).parseWebXml(file.exists() ? file.toURI().toURL() : null, webXml, false)) {
			throw new IOException("Failed to parse " + file);
		}
		return new WebAppDescriptor(webXml);
	}
}
