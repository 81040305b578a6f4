// Stand-in for JEUS's jsp-config descriptor: the taglibs and property groups of a web.xml, empty when it has none.
package jeus.servlet.deployment.descriptor;

import java.util.Collections;

import javax.servlet.descriptor.JspConfigDescriptor;
import javax.servlet.descriptor.JspPropertyGroupDescriptor;
import javax.servlet.descriptor.TaglibDescriptor;

public class JspConfigDescriptorImpl extends org.apache.tomcat.util.descriptor.web.JspConfigDescriptorImpl {

	public JspConfigDescriptorImpl(JspConfigDescriptor descriptor) {
		super(descriptor == null ? Collections.<JspPropertyGroupDescriptor>emptyList() : descriptor.getJspPropertyGroups(),
				descriptor == null ? Collections.<TaglibDescriptor>emptyList() : descriptor.getTaglibs());
	}
}
