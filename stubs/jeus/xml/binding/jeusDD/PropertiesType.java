// Stand-in for JEUS's JAXB binding of <properties>: a list of <property>.
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "propertiesType")
public class PropertiesType {

	protected List<PropertyType> property;

	public List<PropertyType> getProperty() {
		if (property == null) {
			property = new ArrayList<PropertyType>();
		}
		return this.property;
	}
}
