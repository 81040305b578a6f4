// Stand-in for JEUS's web application descriptor: a parsed web.xml, of which the jsp-config is read.
package jeus.servlet.deployment.descriptor;

import org.apache.tomcat.util.descriptor.web.WebXml;

public class WebAppDescriptor {

	private final WebXml webXml;

	public WebAppDescriptor(WebXml webXml) {
		this.webXml = webXml;
	}

	public JspConfigDescriptorImpl getJspConfigDescriptor() {
		return new JspConfigDescriptorImpl(webXml.getJspConfigDescriptor());
	}
}
