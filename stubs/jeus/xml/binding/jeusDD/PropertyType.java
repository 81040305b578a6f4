// Stand-in for JEUS's JAXB binding of <property>: a key and its value.
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "propertyType")
public class PropertyType {

	protected String key;
	protected String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
