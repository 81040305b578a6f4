// Stand-in for JEUS's reader of WEB-INF/jeus-web-dd.xml.
package jeus.deploy.io.runtime;

import jeus.deploy.io.DeploymentDescriptorFile;

public class WebRuntimeDDFile extends DeploymentDescriptorFile {

	public WebRuntimeDDFile(Object module) {
		super("WEB-INF/jeus-web-dd.xml", "jeus.xml.binding.jeusDD", null);
	}
}
