// Stand-in for JEUS's JAXB object factory of jeus-web-dd.xml: its root element.
package jeus.xml.binding.jeusDD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _JeusWebDd_QNAME = new QName("http://www.tmaxsoft.com/xml/ns/jeus", "jeus-web-dd");

	public ContextType createContextType() {
		return new ContextType();
	}

	@XmlElementDecl(namespace = "http://www.tmaxsoft.com/xml/ns/jeus", name = "jeus-web-dd")
	public JAXBElement<ContextType> createJeusWebDd(ContextType value) {
		return new JAXBElement<ContextType>(_JeusWebDd_QNAME, ContextType.class, null, value);
	}
}
