// Stand-in for JEUS's JAXB binding of the Java EE <web-app>: only its id is read here.
package jeus.xml.binding.j2ee;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "web-appType")
public class WebAppType {

	@XmlAttribute
	protected String id;

	public String getId() {
		return id;
	}
}
