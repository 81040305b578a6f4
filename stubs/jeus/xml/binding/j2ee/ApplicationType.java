// Stand-in for JEUS's JAXB binding of the Java EE <application>: the modules it names.
package jeus.xml.binding.j2ee;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationType")
public class ApplicationType {

	protected List<ModuleType> module;

	public List<ModuleType> getModule() {
		if (module == null) {
			module = new ArrayList<ModuleType>();
		}
		return this.module;
	}
}
