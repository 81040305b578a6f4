// Stand-in for JEUS's EJB module deployer and engine, not rebuilt: compile reads the beans of META-INF/ejb-jar.xml and reports those whose class the module lacks; no impl, skel or stub class is generated.
package jeus.deploy.deployer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import jeus.deploy.JeusDeploymentException;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.deployer.description.type.ClassLoading;
import jeus.deploy.deployer.description.type.JeusModuleType;
import jeus.ejb.ejbserver.FailedBeanInfo;
import jeus.ejb.metadata.BeanInfo;
import jeus.management.j2ee.EJBModule;
import jeus.util.io.IOUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EJBModuleDeployer {

	private static final String EJB_JAR_XML = "META-INF/ejb-jar.xml";

	private final EJBModule module;
	private String applicationPath;
	private JeusModuleType applicationType;
	private String applicationName;
	private boolean directoryMode;
	private ClassLoading classLoading;
	private boolean compileOnlyMode;
	private boolean noaddfile;
	private ClassLoader applicationClassLoader;
	private EARDeployer earDeployer;
	private String clientViewPath;
	private boolean keepGenerated;
	private String moduleName;
	private String moduleUri;
	private FileArchive rootArchive;
	private List<BeanInfo> beanList = new ArrayList<BeanInfo>();

	public EJBModuleDeployer(EJBModule module) {
		this.module = module;
	}

	/**
	 * Reads the beans of the root archive's ejb-jar.xml and returns those whose
	 * class is not in the module. A module compiled on its own from an archive
	 * (no module name set) has its extracted root archive removed when done.
	 */
	public FailedBeanInfo[] compile(FileArchive home, String moduleUri)
			throws IOException, JeusDeploymentException {
		this.moduleUri = moduleUri;
		beanList = new ArrayList<BeanInfo>();
		List<FailedBeanInfo> failed = new ArrayList<FailedBeanInfo>();
		try {
			if (rootArchive.contains(EJB_JAR_XML)) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				InputStream in = rootArchive.getEntry(EJB_JAR_XML);
				NodeList classes;
				try {
					classes = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "ejb-class");
				} finally {
					IOUtil.closeSilently(in);
				}
				for (int i = 0; i < classes.getLength(); i++) {
					Element bean = (Element) classes.item(i).getParentNode();
					String beanName = bean.getElementsByTagNameNS("*", "ejb-name").item(0).getTextContent().trim();
					String className = classes.item(i).getTextContent().trim();
					beanList.add(new BeanInfo(beanName, className));
					if (!rootArchive.contains(className.replace('.', '/') + ".class")) {
						failed.add(new FailedBeanInfo(beanName));
					}
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new JeusDeploymentException(getModuleName(), "Failed to read " + EJB_JAR_XML + " of " + moduleUri, e);
		} finally {
			if (moduleName == null && !directoryMode) {
				rootArchive.delete();
			}
		}
		return failed.toArray(new FailedBeanInfo[failed.size()]);
	}

	public void setApplicationPath(String applicationPath) {
		this.applicationPath = applicationPath;
	}

	public void setApplicationType(JeusModuleType applicationType) {
		this.applicationType = applicationType;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setDirectoryModeApplication(boolean directoryMode) {
		this.directoryMode = directoryMode;
	}

	public void setClassLoading(ClassLoading classLoading) {
		this.classLoading = classLoading;
	}

	public void setCompileOnlyMode(boolean compileOnlyMode) {
		this.compileOnlyMode = compileOnlyMode;
	}

	public void setNoaddfile(boolean noaddfile) {
		this.noaddfile = noaddfile;
	}

	public void setApplicationClassLoader(ClassLoader applicationClassLoader) {
		this.applicationClassLoader = applicationClassLoader;
	}

	public ClassLoader getApplicationClassLoader() {
		return applicationClassLoader;
	}

	public void setEARDeployer(EARDeployer earDeployer) {
		this.earDeployer = earDeployer;
	}

	public void setClientViewPath(String clientViewPath) {
		this.clientViewPath = clientViewPath;
	}

	public void setKeepGenerated(boolean keepGenerated) {
		this.keepGenerated = keepGenerated;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * The module's name in its EAR, or the application's for a module on its own.
	 */
	public String getModuleName() {
		return isSetAppModuleName() ? moduleName : applicationName;
	}

	public boolean isSetAppModuleName() {
		return moduleName != null;
	}

	public String getModuleUri() {
		return moduleUri;
	}

	public void setDeploymentRootArchive(FileArchive rootArchive) {
		this.rootArchive = rootArchive;
	}

	public List<BeanInfo> getBeanList() {
		return beanList;
	}

	/**
	 * No client view or other module is generated here.
	 */
	public List<String> getAdditionalModuleUris() {
		return new ArrayList<String>();
	}
}
