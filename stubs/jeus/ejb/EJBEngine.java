// Stand-in for JEUS's EJB engine, which is not rebuilt: EJBModuleDeployer does the compile work that is kept.
package jeus.ejb;

public class EJBEngine {

	public EJBEngine(boolean inServer) {
	}
}
