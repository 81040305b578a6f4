// Stand-in for JEUS's JAXB binding of an encoding: its default and forced values.
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "encodingSubType")
public class EncodingSubType {

	@XmlElement(name = "default")
	protected String _default;
	protected String forced;

	public String getDefault() {
		return _default;
	}

	public String getForced() {
		return forced;
	}
}
