// Stand-in for JEUS's deployment context: the graceful redeployment states.
package jeus.management.j2ee;

public class DeploymentContext {

	public enum GRACEFUL_REDEPLOYMENT_STATUS {
		NONE
	}
}
