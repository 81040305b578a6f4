// Stand-in for JEUS's JAXB binding of an application.xml <web> module: its web-uri.
package jeus.xml.binding.j2ee;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webType")
public class WebType {

	@XmlElement(name = "web-uri")
	protected PathType webUri;

	public PathType getWebUri() {
		return webUri;
	}

	public void setWebUri(PathType value) {
		this.webUri = value;
	}
}
