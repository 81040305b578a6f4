// Stand-in for JEUS's JAXB object factory of the Java EE descriptors: the application and web-app elements.
package jeus.xml.binding.j2ee;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Application_QNAME = new QName("", "application");
	private final static QName _WebApp_QNAME = new QName("", "web-app");

	public WebAppType createWebAppType() {
		return new WebAppType();
	}

	@XmlElementDecl(namespace = "", name = "application")
	public JAXBElement<ApplicationType> createApplication(ApplicationType value) {
		return new JAXBElement<ApplicationType>(_Application_QNAME, ApplicationType.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "web-app")
	public JAXBElement<WebAppType> createWebApp(WebAppType value) {
		return new JAXBElement<WebAppType>(_WebApp_QNAME, WebAppType.class, null, value);
	}
}
