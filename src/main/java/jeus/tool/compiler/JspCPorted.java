/*
 * Precompiles the JSPs of a web application by extending Jasper's JspC: main parses switches with
 * setArgs, installs the Jasper factory and package prefix, then runs execute, which compiles and,
 * outside map mode, leaves a marker file in the scratch directory. For each page, processFile
 * picks the scratch directory and servlet class name, makes sure a JspConfig is in the servlet
 * context, and swaps the thread's context class loader to the loader built by initClassLoader.
 * initClassLoader joins URLs from the class path, the root loader, WEB-INF/classes, WEB-INF/lib,
 * the manifest Class-Path and shared libraries, ordered by the webinf-first setting and the parent
 * loader's flag. Settings from WEB-INF/jeus-web-dd.xml are parsed once by getContextType and
 * merged over system properties in setOurProperties.
 */
package jeus.tool.compiler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.servlet.jsp.JspFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import jeus.deploy.archivist.FileArchive;
import jeus.server.classloader.RootClassLoaderHelper;
import jeus.service.archive.ArchiveArrayClassLoader;
import jeus.service.library.ClassPathEntry;
import jeus.service.library.shared.SharedLibraryManager;
import jeus.service.library.shared.SharedLibraryRef;
import jeus.servlet.deployment.ConfigUtil;
import jeus.servlet.deployment.descriptor.JspConfigDescriptorImpl;
import jeus.servlet.deployment.descriptor.WebAppDescriptor;
import jeus.servlet.jsp.JarScannerImpl;
import jeus.servlet.jsp.JspConfig;
import jeus.servlet.loader.JspReloader;
import jeus.util.StringUtil;
import jeus.util.xml.binding.JAXBContextFactory;
import jeus.xml.binding.jeusDD.ContextType;
import jeus.xml.binding.jeusDD.EncodingSubType;
import jeus.xml.binding.jeusDD.JspEngineType;
import jeus.xml.binding.jeusDD.LibraryRefType;
import jeus.xml.binding.jeusDD.PropertiesType;
import jeus.xml.binding.jeusDD.PropertyType;
import jeus.xml.binding.jeusDD.WebinfFirstType;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspC;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.compiler.Localizer;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.apache.jasper.servlet.JspCServletContext;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;
import org.apache.tomcat.JarScanner;

public class JspCPorted extends JspC {
	/**
	 * Messages are logged under the base JspC class's category, not this subclass's.
	 */
	private static final Log log = LogFactory.getLog(JspC.class);

	private static final String SWITCH_DEFAULT_WEB_XML = "-defaultwebxml";
	private static final String SWITCH_MAP_MODE = "-mapmode";
	private static final String SWITCH_CLASS_OUTDIR = "-classoutdir";
	private static final String SWITCH_CONCURRENCY_LEVEL = "-j";

	/**
	 * When true, manifest Class-Path entries are resolved against the parent of the web app root
	 * rather than the root itself.
	 */
	private boolean isBelongToEAR;
	private boolean isKeepGenerated = true;

	/**
	 * Path given with -defaultwebxml; a relative value is resolved against uriRoot in
	 * initTldScanner.
	 */
	private String defaultWebxml;
	/**
	 * Map mode puts output in WEB-INF/classes instead of WEB-INF/.warjspwork, changes class
	 * naming, enables the mapping file in initWebXml and skips the marker file in execute.
	 */
	private boolean isMapMode;
	/**
	 * Falls back to scratchDir in processFile or initScratchDir when no -classoutdir was given.
	 */
	private File classOutputDir;
	private boolean ignoreTagLibSetterNameCase;
	private boolean enforceParentPageEncoding;
	private boolean assureUTF8FileEncodingDetection;
	private boolean preventByteOrderMarkJspFileByForcedResponseEncoding;
	private boolean compileJavaConcurrently;
	/**
	 * Parsed jeus-web-dd.xml root, cached by getContextType after the first successful read.
	 */
	private ContextType contextType;
	/**
	 * Set in initClassLoader from the descriptor and published as a context attribute by
	 * initServletContext, so that attribute only reflects the descriptor once initClassLoader has
	 * run.
	 */
	private boolean isWebInfFirst;
	private String javaCompiler;

	/**
	 * With no arguments, or when setArgs sets helpNeeded, only the usage text is printed. A
	 * JasperException is printed and ends the JVM with dieLevel unless dieLevel is NO_DIE_LEVEL.
	 */
	public static void main(String[] arg) {
		if (arg.length == 0) {
			System.out.println(Localizer.getMessage("jspc.usage"));
		} else {
			JspCPorted jspc = new JspCPorted();
			try {
				jspc.setArgs(arg);
				if (jspc.helpNeeded) {
					System.out.println(Localizer.getMessage("jspc.usage"));
				} else {
					setJasperProperties();
					jspc.execute();
				}
			} catch (JasperException je) {
				System.err.println(je);
				if (jspc.dieLevel != NO_DIE_LEVEL) {
					System.exit(jspc.dieLevel);
				}
			}
		}
	}

	/**
	 * Parses the argument array.
	 */
	public void setArgs(String[] arg) throws JasperException {

		args = arg;
		String tok;

		// Resets dieLevel so a failure in main exits with the default level unless a later switch
		// changes it.
		dieLevel = DEFAULT_DIE_LEVEL;

		// 항상 compile만 함
		setCompile(true);

		while ((tok = nextArg()) != null) {
			if (tok.equals(SWITCH_DEFAULT_WEB_XML)) {
				// If -defaultwebxml is the last argument, nextArg yields null and the default
				// web.xml is kept.
				defaultWebxml = nextArg();
			} else if (tok.equals(SWITCH_MAP_MODE)) {
				isMapMode = true;
			} else if (tok.equals(SWITCH_URI_ROOT)) {
				tok = nextArg();
				setUriroot(tok);
			} else if (tok.equals(SWITCH_WEBAPP_XML)) {
				webxmlFile = nextArg();
				if (webxmlFile != null) {
					// Naming a web.xml file turns on full web.xml generation; a missing value
					// leaves the level unchanged.
					webxmlLevel = ALL_WEBXML;
				}
			} else if (tok.equals(SWITCH_OUTPUT_DIR)) {
				tok = nextArg();
				setOutputDir(tok);
			} else if (tok.equals(SWITCH_CLASS_OUTDIR)) {
				tok = nextArg();
				setClassOutputDir(tok);
			} else if (tok.equals(SWITCH_CONCURRENCY_LEVEL)) {
				tok = nextArg();
				// The value must be a decimal integer; Integer.parseInt throws
				// NumberFormatException otherwise, and main does not catch that.
				setConcurrencyLevel(Integer.parseInt(tok));
			} else if (tok.startsWith("-")) {
				throw new JasperException("Unrecognized option: " + tok);
			} else {
				// The first token that is not a switch is the first page, so the position steps
				// back and nextFile reads it again.
				if (!fullstop) {
					argPos--;
				}
				// Start treating the rest as JSP Pages
				break;
			}
		}

		// Accumulate the list of JSP pages
		while (true) {
			String file = nextFile();
			if (file == null) {
				break;
			}
			pages.add(file);
		}

	}

	/**
	 * Static so main can call it before execute; it sets the shared default JspFactory and the
	 * Jasper system properties for the generated package name.
	 */
	public static void setJasperProperties() {

		JspFactory.setDefaultFactory(new JspFactoryImpl());

		String jspPackageName;
		// Setting the system property jeus.servlet.jsp.noPackagePrefix to true gives an empty
		// prefix; otherwise generated classes go under jeus_jspwork.
		if (Boolean.getBoolean("jeus.servlet.jsp.noPackagePrefix")) {
			jspPackageName = "";
		} else {
			jspPackageName = "jeus_jspwork";
		}

		JarScannerImpl.setJasperSystemProperties(jspPackageName);
	}

	/**
	 * Stored as an absolute file so later relative directory changes do not move the output; a
	 * null value keeps the earlier setting.
	 */
	public void setClassOutputDir(String value) {
		if (value != null) {
			classOutputDir = (new File(value)).getAbsoluteFile();
		}
	}

	@Override
	public void execute() {
		super.execute();

		// In map mode no marker is written; an existing marker file is left as it is.
		if (isMapMode == false) {
			try {
				// write .precompiled_result_file
				File file = new File(scratchDir, ".precompiled_result_file");
				if (!file.exists()) {
					file.createNewFile();
				}
			} catch (IOException e) {
				throw new RuntimeException("failed to create jspc result file",
						e);
			}
		}
	}

	@Override
	protected void initTldScanner(JspCServletContext context, ClassLoader classLoader) {
		// With no -defaultwebxml the descriptor is read from uriRoot/WEB-INF/web.xml.
		String configDir = uriRoot;
		String descDir = "WEB-INF";
		String descName = "web.xml";
		if (defaultWebxml != null) {
			String absDefaultWebxml = defaultWebxml;
			if (new File(defaultWebxml).isAbsolute() == false
					&& uriRoot != null) {
				absDefaultWebxml = new File(uriRoot, defaultWebxml)
						.getAbsolutePath();
			}

			// Splits the absolute path into file name, its directory name and the directory above.
			// For example, uriRoot /app with -defaultwebxml conf/default.xml gives
			// /app/conf/default.xml, so descName is default.xml, descDir is conf and configDir is
			// /app.
			int last = absDefaultWebxml.lastIndexOf(File.separator);
			descName = absDefaultWebxml.substring(last + 1);
			String temp = absDefaultWebxml.substring(0, last);

			last = temp.lastIndexOf(File.separator);
			descDir = temp.substring(last + 1);
			configDir = temp.substring(0, last);
		}
		JspConfigDescriptorImpl implDescriptor;
		try {
			WebAppDescriptor webAppDesc = ConfigUtil.readWebAppDescriptor(
					configDir, descDir, descName);
			implDescriptor = webAppDesc.getJspConfigDescriptor();
			// JspCServletContext keeps its descriptor private: set it in place
			Field descriptorField = JspCServletContext.class.getDeclaredField("jspConfigDescriptor");
			descriptorField.setAccessible(true);
			descriptorField.set(context, implDescriptor);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// The scanner is installed before the base call so that call finds it, and one already in
		// the context is kept.
		if (context.getAttribute(JarScanner.class.getName()) == null) {
			JarScannerImpl jarScanner = new JarScannerImpl(false);
			context.setAttribute(JarScanner.class.getName(), jarScanner);
		}

		super.initTldScanner(context, classLoader);
	}

	@Override
	protected void initServletContext(ClassLoader classLoader) throws JasperException, IOException {
		super.initServletContext(classLoader);
		context.setAttribute("jeus.servlet.jsp.WebinfFirst", Boolean.valueOf(isWebInfFirst));

		JspConfig jspConfig = null;
		// A JspConfig already in the context, such as one made by processFile, is reused.
		// Otherwise a new one is built, which needs classOutputDir to be set.
		if((jspConfig = (JspConfig) context.getAttribute(JspConfig.class.getName())) == null)
		{
			jspConfig = new JspConfig();
			jspConfig.setCompileOutputDir(classOutputDir.getAbsolutePath());
			jspConfig.setClasspath(getClassPath());
			jspConfig.setJavaCompiler(javaCompiler);
			context.setAttribute(JspConfig.class.getName(), jspConfig);
		}
		
		// Descriptor and system-property settings are applied to whichever JspConfig ended up in
		// the context.
		setOurProperties(getContextType(), jspConfig);
	}
	
	/**
	 * Compiles one page if it is out of date and adds its web mapping. The thread's context class
	 * loader is switched to the compile loader for the duration and restored afterwards.
	 */
	protected void processFile(String file) throws JasperException {
		if (log.isDebugEnabled()) {
			log.debug("Processing file: " + file);
		}

		ClassLoader originalClassLoader = null;
		try {
			// Same default as initScratchDir, except the directory is not created here.
			if (scratchDir == null) {
				String temp;
				if (isMapMode) {
					temp = uriRoot + "/WEB-INF/classes";
				} else {
					temp = uriRoot + "/WEB-INF/" + ".warjspwork";
				}

				scratchDir = (new File(temp)).getAbsoluteFile();
			}

			if (classOutputDir == null) {
					classOutputDir = scratchDir;
			}

			String jspUri = file.replace('\\', '/');
			JspCompilationContext clctxt = new JspCompilationContext(jspUri,
					this, context, null, rctxt);
			
			// Splits a dotted name at the last dot. For example, a.b.Foo becomes package a.b and
			// class Foo; a name with no dot keeps the whole name and uses Jasper's default JSP
			// package.
			String className = JspReloader.generateClassName(jspUri, isMapMode);
			
			String packageName = null;
			int lastIndex = className.lastIndexOf('.');
			if (lastIndex != -1) {
				packageName = className.substring(0, lastIndex);
				className = className.substring(lastIndex + 1);
			}
			
			if (packageName == null) {
				packageName = Constants.JSP_PACKAGE_NAME;
			}
			
			clctxt.setServletClassName(className);
			clctxt.setServletPackageName(packageName);

			// Covers pages processed before initServletContext stored a config; the values match
			// the ones built there.
			if (context.getAttribute(JspConfig.class.getName()) == null) {
				JspConfig jspConfig = new JspConfig();
				jspConfig.setCompileOutputDir(classOutputDir.getAbsolutePath());
				jspConfig.setClasspath(getClassPath());
				jspConfig.setJavaCompiler(javaCompiler);
				context.setAttribute(JspConfig.class.getName(), jspConfig);
			}

			originalClassLoader = Thread.currentThread()
					.getContextClassLoader();
			
			// initClassLoader assigns the loader field itself, so its return value is not needed
			// here.
			if (loader == null) {
				initClassLoader();
			}
			
			Thread.currentThread().setContextClassLoader(loader);

			clctxt.setClassLoader(loader);
			clctxt.setClassPath(classPath);

			org.apache.jasper.compiler.Compiler clc = clctxt.createCompiler();

			// If compile is set, check to make sure that a 'compile' is
			// necessary
			if (clc.isOutDated(compile)) {
				if (log.isDebugEnabled()) {
					log.debug(jspUri + " is out dated, compiling...");
				}
				clc.compile(compile, true);
			}

			generateWebMapping(file, clctxt);
			if (showSuccess) {
				log.info("Built File: " + file);
			}
		} catch (JasperException je) {
			// Walks the chain of nested JasperExceptions down to the deepest root cause. That
			// cause is logged separately only when it differs from the exception that was caught.
			Throwable rootCause = je;
			while (rootCause instanceof JasperException
					&& ((JasperException) rootCause).getRootCause() != null) {
				rootCause = ((JasperException) rootCause).getRootCause();
			}

			if (rootCause != je) {
				log.error(
						Localizer.getMessage("jspc.error.generalException",
								file), rootCause);
			}
			// With failOnError off, the page's error is only logged and processing goes on with
			// the remaining pages.
			if (getFailOnError()) {
				throw je;
			} else {
				log.error(je.getMessage());
			}
		} catch (Exception e) {
			// Any other exception is wrapped as a JasperException; a missing file is also logged
			// as a warning first.
			if ((e instanceof FileNotFoundException) && log.isWarnEnabled()) {
				log.warn(Localizer.getMessage("jspc.error.fileDoesNotExist",
						e.getMessage()));
			}

			throw new JasperException(e);
		} finally {
			// restore the ContextClassLoader
			if (originalClassLoader != null) {
				Thread.currentThread().setContextClassLoader(
						originalClassLoader);
			}
		}
	}

	/**
	 * Builds the compile class loader and the matching javac class path string. It stores both in
	 * inherited fields and also sets isWebInfFirst.
	 */
	protected ClassLoader initClassLoader() throws IOException {
		String currentClassPath = getClassPath();

		// list of urls.
		// System jar>common>app class > app lib jar > shared lib jar
		ArrayList<URL> systemURLs = new ArrayList<URL>();

		// setting java.class.path
		StringTokenizer tokenizer = new StringTokenizer(currentClassPath,
				File.pathSeparator);
		while (tokenizer.hasMoreTokens()) {
			String path = tokenizer.nextToken();
			try {
				File libFile = new File(path);
				// Allow paths that contain spaces
				systemURLs.add(libFile.toURI().toURL());
			} catch (IOException ioe) {
				// Can't happen, unless the tokenizer breaks
				throw new RuntimeException(ioe);
			}
		}
		
		// add the root class loader's class paths
		String rootClassPaths = RootClassLoaderHelper.getRootClassPaths();
		// Splits on the platform path separator as a regex; ":" and ";" have no special meaning in
		// a regex.
		String[] classpaths = rootClassPaths.split(System
				.getProperty("path.separator"));
		for (String classpath : classpaths) {
			File file = new File(classpath);
			systemURLs.add(file.toURI().toURL());
		}

		// application dependent:
		ArrayList<URL> appURLs = new ArrayList<URL>();
		File webappBase = new File(uriRoot);
		if (webappBase.exists()) {
			File file;

			file = new File(webappBase, "/WEB-INF/classes");

			// not sure that the add of 'classes' is needed
			try {
				if (file.exists()) {
					appURLs.add(file.getCanonicalFile().toURI().toURL());
				}
			} catch (IOException ioe) {
				// Can occur if disk is out of space or a symlink loop is
				// encountered. Given perviously file.exists() returned true 
				// conver to runtime error.
				throw new RuntimeException(ioe.toString());
			}
			
			// Adding lib jars
			File libDir = new File(webappBase, "/WEB-INF/lib");

			String sorting = System
					.getProperty("jeus.servlet.sortWebinfLibraries");
			
			// When the system property jeus.servlet.sortWebinfLibraries is name_asc, name_dsc,
			// time_asc or time_dsc, the jars are ordered by name or by modification time. Any
			// other value leaves the order returned by list().
			if (libDir.isDirectory()) {
				String[] libs = libDir.list();
				if (sorting != null) {
					List<String> sortedLibEntry = new ArrayList<String>(
							Arrays.asList(libs));

					if (sorting.equals("name_asc") || sorting.equals("name_dsc")) {
						if (sorting.equals("name_asc")) {
							Collections.sort(sortedLibEntry,
									new LibEntryAscCompareWithName());
						} else if (sorting.equals("name_dsc")) {
							Collections.sort(sortedLibEntry,
									new LibEntryDescCompareWithName());
						}
					} else if (sorting.equals("time_asc")
							|| sorting.equals("time_dsc")) {
						sortedLibEntry = new ArrayList<String>();

						File[] files = libDir.listFiles();
						if (sorting.equals("time_asc")) {
							Arrays.sort(files, new LibEntryAscCompareWithLMT());
						} else if (sorting.equals("time_dsc")) {
							Arrays.sort(files, new LibEntryDescCompareWithLMT());
						}
						for (File entry : files) {
							sortedLibEntry.add(entry.getName());
						}
					}
					libs = sortedLibEntry.toArray(new String[sortedLibEntry
							.size()]);
				}

				for (String lib : libs) {
					// Names shorter than five characters are skipped, since the shortest name with
					// a base and a .jar suffix is five, as in a.jar.
					if (lib.length() < 5) {
						continue;
					}

					String ext = lib.substring(lib.length() - 4);
					if (".jar".equalsIgnoreCase(ext)) {
						try {
							// Allow paths that contain spaces
							File libFile = new File(libDir, lib);
							appURLs.add(libFile.getAbsoluteFile().toURI()
									.toURL());
						} catch (IOException ioe) {
							// Can happen only if abs. path fails
							throw new RuntimeException(ioe.toString());
						}
					} else if (".tld".equalsIgnoreCase(ext)) {
						log.warn("TLD files should not be placed in "
								+ "/WEB-INF/lib");
					}
				}
			}
		}

		FileArchive fileArchive = new FileArchive(uriRoot);
		Manifest manifest = fileArchive.getManifest();
		if (manifest != null) {
			Attributes attribs = manifest.getMainAttributes();
			// Class-Path entries are relative to the web app root, or to its parent inside an EAR;
			// entries whose files do not exist are dropped.
			String manifestClassPaths = attribs.getValue(Attributes.Name.CLASS_PATH);
			if (manifestClassPaths != null) {
				List<String> pathList = StringUtil.parseAttributeInManifest(manifestClassPaths);
				String basePath = uriRoot;
				if (isBelongToEAR) {
					basePath += File.separator + "..";
				}

				for (String path : pathList) {
					File libFile = new File(basePath + File.separator + path);

					if (libFile.exists()) {
						appURLs.add(libFile.toURI().toURL());
					}
				}
			}
		}

		SharedLibraryManager sharedLibraryManager = SharedLibraryManager.getInstance();
		// Refreshed before lookups so the library definitions read are current.
		sharedLibraryManager.refresh();

		ContextType contextType = getContextType();
		if (contextType != null) {
			List<LibraryRefType> libRefs = contextType.getLibraryRef();
			for (LibraryRefType libRef : libRefs) {
				addSharedLibraries(appURLs, sharedLibraryManager, new SharedLibraryRef(libRef));
			}
		}

		// The jsf and jstl shared libraries are always added, after any libraries the descriptor
		// references.
		SharedLibraryRef ref = new SharedLibraryRef("jsf", null, null, false, false, false);
		addSharedLibraries(appURLs, sharedLibraryManager, ref);

		ref = new SharedLibraryRef("jstl", null, null, false, false, false);
		addSharedLibraries(appURLs, sharedLibraryManager, ref);

		boolean findMyselfFirst = false;

		if (contextType != null && contextType.isSetWebinfFirst() == true) {
			WebinfFirstType type = contextType.getWebinfFirst();
			isWebInfFirst = type.isEnabled();
		}

		List<URL> parentURLs = new ArrayList<URL>();

		ClassLoader parentLoader = Thread.currentThread()
				.getContextClassLoader();
		// The parent's URLs are copied in so they appear in the combined list and in the class
		// path string. An ArchiveArrayClassLoader also supplies the find-myself-first flag.
		if (parentLoader != null) {
			if (parentLoader instanceof ArchiveArrayClassLoader) {
				ArchiveArrayClassLoader archiveArrayClassLoader = (ArchiveArrayClassLoader) parentLoader;
				findMyselfFirst = archiveArrayClassLoader.isFindMyselfFirst();
				parentURLs.addAll(Arrays.asList(archiveArrayClassLoader
						.getClassPathAsUrl()));
			} else if (parentLoader instanceof URLClassLoader) {
				URLClassLoader urlClassLoader = (URLClassLoader) parentLoader;
				parentURLs.addAll(Arrays.asList(urlClassLoader.getURLs()));
			}
		}

		List<URL> allURLs = new ArrayList<URL>();

		// With webinf-first, app URLs come first, then parent and system in the order set by
		// findMyselfFirst; otherwise app URLs go last. For example, webinf-first off with
		// findMyselfFirst on gives parent, system, app.
		if (isWebInfFirst) {
			allURLs.addAll(appURLs);
			if (findMyselfFirst) {
				allURLs.addAll(parentURLs);
				allURLs.addAll(systemURLs);
			} else {
				allURLs.addAll(systemURLs);
				allURLs.addAll(parentURLs);
			}
		} else {
			if (findMyselfFirst) {
				allURLs.addAll(parentURLs);
				allURLs.addAll(systemURLs);
			} else {
				allURLs.addAll(systemURLs);
				allURLs.addAll(parentURLs);
			}
			allURLs.addAll(appURLs);
		}

		URL[] urlsAll = new URL[allURLs.size()];
		allURLs.toArray(urlsAll);

		loader = new URLClassLoader(urlsAll, parentLoader);

		// setting classpath information
		StringBuilder classPathBuilder = new StringBuilder();

		// The scratch directory must exist and lead the class path, so classes for pages compiled
		// earlier in the run are found.
		initScratchDir();
		classPathBuilder.append(scratchDir.getAbsolutePath());
		classPathBuilder.append(File.pathSeparator);

		for (URL url : allURLs) {
			// A jar URL path such as file:/lib/a.jar!/ is reduced to /lib/a.jar. URI.getPath then
			// decodes percent escapes, so /opt/my%20lib becomes /opt/my lib.
			String realPath = url.getFile();

			// strip a leading "file:" and a trailing "!/" from the URL path
			if (realPath.startsWith("file:")) {
				realPath = realPath.substring("file:".length());
			}

			if (realPath.endsWith("!/")) {
				realPath = realPath.substring(0, realPath.length() - 2);
			}

			// the URL path is percent-encoded: give the file system path
			classPathBuilder.append(URI.create(realPath).getPath()).append(File.pathSeparator);
		}
		this.setClassPath(classPathBuilder.toString());
		return loader;
	}
	
	

	/**
	 * Chooses the same default as processFile and also creates the directory tree; classOutputDir
	 * falls back to it when unset.
	 */
	private void initScratchDir() {
		if (scratchDir == null) {
			String temp;
			if (isMapMode) {
				temp = uriRoot + "/WEB-INF/classes";
			} else {
				temp = uriRoot + "/WEB-INF/" + ".warjspwork";
			}

			scratchDir = (new File(temp)).getAbsoluteFile();
			scratchDir.mkdirs();
		}
		if (classOutputDir == null) {
				classOutputDir = scratchDir;
		}
	}

	/**
	 * System properties give the starting values. Descriptor properties then override four of
	 * them, while the byte-order-mark flag comes only from its system property.
	 */
	private void setOurProperties(ContextType contextType, JspConfig jspConfig) {
		this.ignoreTagLibSetterNameCase = Boolean.getBoolean("jeus.servlet.jsp.ignore-taglib-setter-name-case");
		this.enforceParentPageEncoding = Boolean.getBoolean("jeus.servlet.jsp.enforce-parent-page-encoding-to-child");
		this.assureUTF8FileEncodingDetection = Boolean.getBoolean("jeus.servlet.jsp.assure-utf8-file-encoding-detection");
		this.preventByteOrderMarkJspFileByForcedResponseEncoding = Boolean.getBoolean("jeus.servlet.jsp.preventByteOrderMarkJspFileByForcedResponseEncoding");
		this.compileJavaConcurrently = Boolean.getBoolean("jeus.servlet.jsp.compile-java-source-concurrently");

		if (contextType != null) {
			if (contextType.isSetProperties()) {
				PropertiesType properties = contextType.getProperties();
				for (PropertyType propertyType : properties.getProperty()) {
					String key = propertyType.getKey();
					if (key.equals("jeus.servlet.jsp.ignore-taglib-setter-name-case")) {
						this.ignoreTagLibSetterNameCase = Boolean.parseBoolean(propertyType.getValue());
					} else if (key.equals("jeus.servlet.jsp.assure-utf8-file-encoding-detection")) {
						this.assureUTF8FileEncodingDetection = Boolean.parseBoolean(propertyType.getValue());
					} else if (key.equals("jeus.servlet.jsp.enforce-parent-page-encoding-to-child")) {
						this.enforceParentPageEncoding = Boolean.parseBoolean(propertyType.getValue());
					} else if (key.equals("jeus.servlet.jsp.compile-java-source-concurrently")) {
						this.compileJavaConcurrently = Boolean.parseBoolean(propertyType.getValue());
					}
				}
			}

			// Default and forced response encodings are copied only when present, so the JspConfig
			// values stay as they are otherwise.
			if (contextType.isSetEncoding() && contextType.getEncoding().isSetResponseEncoding()) {
				EncodingSubType responseEncoding = contextType.getEncoding().getResponseEncoding();

				if (responseEncoding.getDefault() != null) {
					jspConfig.setDefaultPageEncoding(responseEncoding.getDefault());
				}

				if (responseEncoding.getForced() != null) {
					jspConfig.setForcedPageEncoding(responseEncoding.getForced());
				}
			}

			if (contextType.isSetJspEngine()) {
				JspEngineType jspEngineType = contextType.getJspEngine();

				if (jspEngineType.isSetCompileEncoding()) {
					jspConfig.setCompileEncoding(jspEngineType.getCompileEncoding());
				}

				if (jspEngineType.isSetJavaCompiler()) {
					jspConfig.setJavaCompiler(jspEngineType.getJavaCompiler());
				}
				
				if (jspEngineType.isSetCompileOption()) {
					jspConfig.setCompileOption(jspEngineType.getCompileOption());
				}
			}
		}

		// concurrent compilation is turned off for the default or the java6 compiler
		if ((jspConfig.getJavaCompiler() == null || jspConfig.getJavaCompiler().equalsIgnoreCase("java6")) && compileJavaConcurrently) {
			compileJavaConcurrently = false;
		}
	}
	
	/**
	 * A missing descriptor returns null without caching, so later calls look for the file again;
	 * parse failures are rethrown unchecked.
	 */
	private ContextType getContextType() {
		if (this.contextType != null) {
			return this.contextType;
		}

		File jeusWebDD = new File(uriRoot + "/WEB-INF/jeus-web-dd.xml");

		if(!jeusWebDD.exists()) {
			return null;
		}
		
		try {
			JAXBContext jaxbctx = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD");
			Unmarshaller unmarshaller = jaxbctx.createUnmarshaller();
			JAXBElement<?> element = (JAXBElement<?>)unmarshaller.unmarshal(jeusWebDD);
			this.contextType = (ContextType) element.getValue();
		} catch(JAXBException e) {
			throw new RuntimeException(e);
		}
		
		return this.contextType;
	}
	/**
	 * Adds each class-path entry of the referenced shared library to the URL list and appends its
	 * canonical path to classPath; a null entry list adds nothing.
	 */
	private void addSharedLibraries(ArrayList<URL> urls, SharedLibraryManager libraryManager,
			SharedLibraryRef ref) {
		try {
			List<ClassPathEntry> entries = libraryManager.getClassPathEntries(ref);
			if (entries != null) {
				for (ClassPathEntry entry : entries) {
					// Allow paths that contain spaces
					File libFile = new File(entry.getPath());
					urls.add(libFile.toURI().toURL());
					this.classPath = this.classPath + File.pathSeparator + libFile.getCanonicalPath();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Sorts library file names by natural String order (name_asc).
	 */
	private class LibEntryAscCompareWithName implements Comparator<String> {
		@Override
		public int compare(String o1, String o2) {
			return o1.compareTo(o2);
		}
	}

	/**
	 * Reverse String order (name_dsc).
	 */
	private class LibEntryDescCompareWithName implements Comparator<String> {
		@Override
		public int compare(String o1, String o2) {
			return o2.compareTo(o1);
		}
	}

	/**
	 * Oldest last-modified time first (time_asc); files whose time cannot be read report 0 and
	 * sort first.
	 */
	private class LibEntryAscCompareWithLMT implements Comparator<File> {

		@Override
		public int compare(File o1, File o2) {
			Long val1 = Long.valueOf(o1.lastModified());
			Long val2 = Long.valueOf(o2.lastModified());

			return val1.compareTo(val2);
		}
	}

	/**
	 * Newest last-modified time first (time_dsc).
	 */
	private class LibEntryDescCompareWithLMT implements Comparator<File> {

		@Override
		public int compare(File o1, File o2) {
			Long val1 = Long.valueOf(o1.lastModified());
			Long val2 = Long.valueOf(o2.lastModified());

			return val2.compareTo(val1);
		}
	}

	@Override
	protected void initWebXml() throws JasperException {
		// Outside map mode the base method is never called, so no mapping file is set up.
		if (isMapMode) {
			if (webxmlFile == null) {
				// The map file defaults to WEB-INF/jeus_jspmap.xml, and a relative path is taken
				// from the web app root; either way full generation is forced.
				webxmlFile = uriRoot + File.separator + "WEB-INF" + File.separator + "jeus_jspmap.xml";
			} else if (new File(webxmlFile).isAbsolute() == false) {
				webxmlFile = uriRoot + File.separator + webxmlFile;
			}

			System.out.println("generating map file : absolute path = "
					+ webxmlFile);
			webxmlLevel = ALL_WEBXML;

			super.initWebXml();
		}
	}
	
	/**
	 * Also turns SMAP dumping on or off to match.
	 */
	public void setKeepGenerated(boolean keepGenerated) {
		setSmapDumped(keepGenerated);
		this.isKeepGenerated = keepGenerated;
	}
	
	public boolean getKeepGenerated() {
		return isKeepGenerated;
	}
	
	public boolean isIgnoreTagLibSetterNameCase() {
		return ignoreTagLibSetterNameCase;
	}
	
	public boolean getEnforceParentPageEncoding() {
		return enforceParentPageEncoding;
	}
	
	public boolean getAssureUTF8FileEncodingDetection() {
		return assureUTF8FileEncodingDetection;
	}

	public boolean isPreventByteOrderMarkJspFileByForcedResponseEncoding() {
		return preventByteOrderMarkJspFileByForcedResponseEncoding;
	}
	
	public void setMapMode(boolean mapMode) {
		this.isMapMode = mapMode;
	}
	
	public void setBelongToEAR(boolean belongToEAR) {
		this.isBelongToEAR = belongToEAR;
	}
	
	/**
	 * Sets the inherited threadCount, the number of threads the base compiler uses for pages.
	 */
	public void setConcurrencyLevel(int concurrencyLevel) {
		this.threadCount = concurrencyLevel;
	}
	
	public void setJavaCompiler(String javaCompiler) {
		this.javaCompiler = javaCompiler;
	}
	
	/**
	 * Returns the concurrent-compile flag as finally set by setOurProperties.
	 */
	public boolean getFork() {
		return compileJavaConcurrently;
	}
}
