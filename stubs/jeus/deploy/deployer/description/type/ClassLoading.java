// Stand-in for JEUS's class loading mode of an application.
package jeus.deploy.deployer.description.type;

public enum ClassLoading {
	ISOLATED, SHARED
}
