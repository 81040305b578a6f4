// Stand-in for JEUS's descriptor file reader: unmarshals one descriptor of an archive with JAXB.
package jeus.deploy.io;

import java.io.InputStream;

import javax.xml.bind.JAXBIntrospector;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import jeus.deploy.archivist.AbstractArchive;
import jeus.util.io.IOUtil;
import jeus.util.xml.binding.JAXBContextFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public abstract class DeploymentDescriptorFile {

	private final String entryName;
	private final String contextPath;
	private final String namespace;

	/**
	 * @param namespace
	 *            the namespace every element is read in, whatever the file
	 *            says (so that descriptors of every version read), or null to
	 *            read the file's own
	 */
	protected DeploymentDescriptorFile(String entryName, String contextPath, String namespace) {
		this.entryName = entryName;
		this.contextPath = contextPath;
		this.namespace = namespace;
	}

	public boolean existsDescriptorFile(AbstractArchive archive) {
		return archive.contains(entryName);
	}

	public Object getDeploymentDescriptor(AbstractArchive archive) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		XMLFilterImpl reader = new XMLFilterImpl(factory.newSAXParser().getXMLReader()) {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
				super.startElement(namespace == null ? uri : namespace, localName, qName, atts);
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				super.endElement(namespace == null ? uri : namespace, localName, qName);
			}
		};
		InputStream in = archive.getEntry(entryName);
		try {
			return JAXBIntrospector.getValue(JAXBContextFactory.getContext(contextPath).createUnmarshaller()
					.unmarshal(new SAXSource(reader, new InputSource(in))));
		} finally {
			IOUtil.closeSilently(in);
		}
	}
}
