// Stand-in for JEUS's record of a bean that failed to compile.
package jeus.ejb.ejbserver;

public class FailedBeanInfo {

	private final String beanName;

	public FailedBeanInfo(String beanName) {
		this.beanName = beanName;
	}

	public String getBeanName() {
		return beanName;
	}
}
