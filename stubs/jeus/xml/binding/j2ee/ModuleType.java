// Stand-in for JEUS's JAXB binding of an application.xml <module>: an ejb or a web module.
package jeus.xml.binding.j2ee;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "moduleType")
public class ModuleType {

	protected PathType ejb;
	protected WebType web;

	public PathType getEjb() {
		return ejb;
	}

	public void setEjb(PathType value) {
		this.ejb = value;
	}

	public boolean isSetEjb() {
		return (this.ejb != null);
	}

	public WebType getWeb() {
		return web;
	}

	public void setWeb(WebType value) {
		this.web = value;
	}

	public boolean isSetWeb() {
		return (this.web != null);
	}
}
