// Stand-in for JEUS's JAXB binding of <encoding>: the response encoding.
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "encodingType")
public class EncodingType {

	@XmlElement(name = "response-encoding")
	protected EncodingSubType responseEncoding;

	public EncodingSubType getResponseEncoding() {
		return responseEncoding;
	}

	public boolean isSetResponseEncoding() {
		return (this.responseEncoding != null);
	}
}
