// Stand-in for JEUS's bean metadata: the bean's name and class, from ejb-jar.xml.
package jeus.ejb.metadata;

public class BeanInfo {

	private final String beanName;
	private final String beanClassFullName;

	public BeanInfo(String beanName, String beanClassFullName) {
		this.beanName = beanName;
		this.beanClassFullName = beanClassFullName;
	}

	public String getBeanName() {
		return beanName;
	}

	public String getBeanClassFullName() {
		return beanClassFullName;
	}
}
