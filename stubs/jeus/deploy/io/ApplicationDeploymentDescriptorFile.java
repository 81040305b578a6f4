// Stand-in for JEUS's reader of META-INF/application.xml (any Java EE version).
package jeus.deploy.io;

public class ApplicationDeploymentDescriptorFile extends DeploymentDescriptorFile {

	public ApplicationDeploymentDescriptorFile() {
		super("META-INF/application.xml", "jeus.xml.binding.j2ee", "");
	}
}
