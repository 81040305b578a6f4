// Stand-in for JEUS's JAXB binding of <webinf-first>true</webinf-first>.
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webinfFirstType")
public class WebinfFirstType {

	@XmlValue
	protected boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}
}
