// Stand-in for JEUS's EJB module management bean: holds its deployer.
package jeus.management.j2ee;

import jeus.deploy.deployer.EJBModuleDeployer;

public class EJBModule {

	private EJBModuleDeployer deployer;

	public EJBModule(Object parent, boolean inServer) {
	}

	public void setDeployer(EJBModuleDeployer deployer) {
		this.deployer = deployer;
	}
}
