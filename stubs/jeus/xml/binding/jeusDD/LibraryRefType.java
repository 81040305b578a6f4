// Stand-in for JEUS's JAXB binding of <library-ref>: the name of a shared library.
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "libraryRefType")
public class LibraryRefType {

	@XmlElement(name = "library-name")
	protected String libraryName;

	public String getLibraryName() {
		return libraryName;
	}
}
