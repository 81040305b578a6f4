// Stand-in for JEUS's JAXB binding of jeus-web-dd.xml: its namespace.
@XmlSchema(namespace = "http://www.tmaxsoft.com/xml/ns/jeus", elementFormDefault = XmlNsForm.QUALIFIED)
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
