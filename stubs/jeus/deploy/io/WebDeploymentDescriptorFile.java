// Stand-in for JEUS's reader of WEB-INF/web.xml (any Java EE version).
package jeus.deploy.io;

public class WebDeploymentDescriptorFile extends DeploymentDescriptorFile {

	public WebDeploymentDescriptorFile() {
		super("WEB-INF/web.xml", "jeus.xml.binding.j2ee", "");
	}
}
