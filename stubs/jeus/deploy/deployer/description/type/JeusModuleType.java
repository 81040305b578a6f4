// Stand-in for JEUS's module types, as far as AppCompiler names them.
package jeus.deploy.deployer.description.type;

public enum JeusModuleType {
	EAR, EJB
}
