// Stand-in for JEUS's deployment exception: a module that could not be deployed (here: compiled).
package jeus.deploy;

import jeus.util.JeusException;

public class JeusDeploymentException extends JeusException {

	private final String moduleName;

	public JeusDeploymentException(String moduleName, String msg, Throwable cause) {
		super(msg, cause);
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		return moduleName;
	}
}
