// Stand-in for JEUS's JAXB context cache: one JAXBContext a context path.
package jeus.util.xml.binding;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JAXBContextFactory {

	private static final Map<String, JAXBContext> contexts = new HashMap<String, JAXBContext>();

	public static synchronized JAXBContext getContext(String contextPath) throws JAXBException {
		JAXBContext context = contexts.get(contextPath);
		if (context == null) {
			context = JAXBContext.newInstance(contextPath, JAXBContextFactory.class.getClassLoader());
			contexts.put(contextPath, context);
		}
		return context;
	}
}
