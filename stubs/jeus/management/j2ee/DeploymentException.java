// Stand-in for JEUS's checked deployment exception.
package jeus.management.j2ee;

public class DeploymentException extends Exception {
}
