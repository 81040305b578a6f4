/*
 * Compiles an application given on the command line (an EAR, EJB jar or WAR, either archived or
 * exploded): EJB modules go through an EJBModuleDeployer, JSPs through JspCPorted, and web service
 * artifacts through EWSProvider. main runs a fixed order: checkArguments, setEnvironment,
 * preCompile, compile. Each step reads fields set by the earlier ones, such as isEarApp,
 * isExploded and deployer. Archived inputs are extracted into working directories beside the
 * input, compiled there, repacked under the original file name, and the working directories are
 * then deleted. Bean failures only set isFailed, which checkFail turns into a
 * CompilationException, and main ends every failure with exit status 1.
 */
package jeus.tool.compiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.JeusDeploymentException;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.ArchiveHelper;
import jeus.deploy.archivist.FileArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.InputJarArchive;
import jeus.deploy.deployer.EARDeployer;
import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.deploy.deployer.description.type.ClassLoading;
import jeus.deploy.deployer.description.type.JeusModuleType;
import jeus.deploy.io.ApplicationDeploymentDescriptorFile;
import jeus.deploy.io.WebDeploymentDescriptorFile;
import jeus.deploy.io.runtime.WebRuntimeDDFile;
import jeus.deploy.util.ApplicationTypeJaxbHelper;
import jeus.deploy.util.ClassPathProcessor;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.ejb.EJBEngine;
import jeus.ejb.ejbserver.FailedBeanInfo;
import jeus.ejb.metadata.BeanInfo;
import jeus.ejb.util.MethodConvertor;
import jeus.management.j2ee.DeploymentContext;
import jeus.management.j2ee.DeploymentException;
import jeus.management.j2ee.EJBModule;
import jeus.server.Server;
import jeus.server.classloader.ApplicationRootClassLoader;
import jeus.server.classloader.RootClassLoader;
import jeus.server.classloader.RootClassLoaderHelper;
import jeus.service.archive.ArchiveArrayClassLoader;
import jeus.servlet.jsp.compiler.CompileFailedException;
import jeus.tool.compiler.exception.ValidationException;
import jeus.util.JeusException;
import jeus.util.JeusRuntimeException;
import jeus.util.StringUtil;
import jeus.util.file.FileNameUtils;
import jeus.util.file.FileUtils;
import jeus.util.io.IOUtil;
import jeus.util.logging.CommanderFormatter;
import jeus.util.logging.FileHandler;
import jeus.util.logging.JeusLogger;
import jeus.util.logging.message.ErrorMsgManager;
import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_AppCompiler;
import jeus.util.message.JeusMessage_EJB;
import jeus.util.properties.JeusAppProperties;
import jeus.util.properties.JeusBootstrapProperties;
import jeus.util.properties.JeusProperties;
import jeus.util.tool.CompilationException;
import jeus.webservices.spi.EWSProvider;
import jeus.xml.binding.j2ee.ApplicationType;
import jeus.xml.binding.j2ee.ObjectFactory;
import jeus.xml.binding.j2ee.PathType;
import jeus.xml.binding.j2ee.WebAppType;
import jeus.xml.binding.j2ee.WebType;
import jeus.xml.binding.jeusDD.ContextType;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * This class is responsible for performing following compilation tasks.
 * <ol>
 * <li>This compiler generates EJB interface impl, skel and stub classes if the
 * application contains ejb component.
 * <li>This compiler generates JSP servlet classes if the application contains
 * web component.
 * <li>This compiler generates web service artifacts for web components that
 * contain web services descriptors.
 * </ol>
 */
public final class AppCompiler {

	/**
	 * System property name; when Boolean.getBoolean reports it true, compileWeb keeps the
	 * extracted WAR working directory instead of deleting it.
	 */
	private static final String PROP_DEBUG = "appcompiler.debug";

	/**
	 * Option names for Apache Commons CLI. Each one is both the flag text after '-' and the key
	 * checkArguments reads it back by, so renaming a constant changes the command line.
	 */
	private static final String OPTION_NAME_VERBOSE = "verbose";
	private static final String OPTION_NAME_KEEP = "keep";
	private static final String OPTION_NAME_JSPMAP = "jspmap";
	/**
	 * Takes an integer argument; a non-numeric value becomes a ValidationException, and the level
	 * reaches the JSP compiler only when this option was given.
	 */
	private static final String OPTION_NAME_CONCURRENCY_LEVEL = "j";
	private static final String OPTION_NAME_BATCH = "batch";
	private static final String OPTION_NAME_GEN_JAVA_ONLY = "genjavaonly";
	private static final String OPTION_NAME_JAVA_COMPILER = "javacompiler";
	private static final String OPTION_NAME_QUIT_ON_ERROR = "q";
	/**
	 * Accepted only together with -client; checkArguments rejects it otherwise.
	 */
	private static final String OPTION_NAME_NO_ADD_FILE = "noaddfile";
	private static final String OPTION_NAME_DELETE_OLD_GENERATION = "deloldgen";
	private static final String OPTION_NAME_HELP = "h";
	/**
	 * May be repeated; each value is property=value, or a bare name that maps to an empty value.
	 */
	private static final String OPTION_NAME_SYSTEM_PROPERTY = "D";
	private static final String OPTION_NAME_PROPERTY_FILE = "property";

	/**
	 * specify the client view file name which is an EJB archived file format(JAR) to contain interfaces and stub files
	 * to be generated. This option is used only for an EJB application or an EAR application which has EJB modules in it.
	 * Client view file name SHOULD NOT be the same file name of the target application file or directory,
	 * and the client view file will be crated in the same directory where the target application exists.
	 */
	private static final String OPTION_NAME_CLIENT_VIEW_FNAME = "client";
	private static final String OPTION_NAME_EJB_JAR_PATH = "ejbjar";
	private static final String OPTION_NAME_JEUS_EJB_DD_PATH = "jeusejbdd";
	/**
	 * When given, it takes precedence over a positional application path.
	 */
	private static final String OPTION_NAME_TARGET_FILE_PATH = "target";
	/**
	 * Mutually exclusive with -webonly; either one filters the EAR module list in
	 * getModulesForEarApp and generateExplodedEarFiles.
	 */
	private static final String OPTION_NAME_EJB_ONLY = "ejbonly";
	private static final String OPTION_NAME_WEB_ONLY = "webonly";
	/**
	 * Value is a list of paths joined by the platform path separator, handed to
	 * AppCompilerBootstrapper.addClassPath in setEnvironment.
	 */
	private static final String OPTION_NAME_CLASSPATH = "clp";
	private static final String EXECUTION_PROGRAM_NAME = "appcompiler";


	/**
	 * Platform file separator, used to build paths by string concatenation throughout this class.
	 */
	private static final String fs = System.getProperty("file.separator");
	/**
	 * Shared by all instances; compileEjb temporarily attaches a file handler to it for error
	 * reports.
	 */
	private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.tool.appcompiler");
	/**
	 * Static, so setConsole on any instance redirects printMessage output for all instances; a
	 * null value silences printMessage.
	 */
	private static PrintStream console = System.out;

	/**
	 * Created last in setEnvironment, after the root class loader has been prepared.
	 */
	private EJBEngine engine;
	/**
	 * Built once by preCompile and reused for every module in a run; compileEjb reconfigures it
	 * per module, and removeOldStubSkel reads the bean list left by its latest compile.
	 */
	private EJBModuleDeployer deployer;
	/**
	 * Set by preCompile from the input path and read by compile, compileWeb and the cleanup
	 * methods to choose extraction and repacking steps.
	 */
	private boolean isEarApp;
	private boolean isExploded;
	/**
	 * Set by compileEjb when any bean fails and never reset, so it spans all modules of a run
	 * until checkFail throws.
	 */
	private boolean isFailed;

	/**
	 * a path to original ejb-jar.xml location, if not null that is used instead of META-INF/ejb-jar.xml;
	 */
	private String ejbJarPath;

	/**
	 * a path to original jeus-ejb-dd.xml location, if not null that is used instead of META-INF/jeus-ejb-dd.xml;
	 */
	private String jeusEjbDDPath;

	/**
	 * the file name of client jar archive to contain client stubs and/or remote interfaces.
	 */
	private String clientViewFileName;

	/**
	 * a path to target file or directory generated by tool.
	 */
	private String targetFilePath;

	/**
	 * Flags filled in by checkArguments from the matching options; each defaults to false when its
	 * option is absent.
	 */
	private boolean isVerbose;

	private boolean isKeepGenerated;

	private boolean isJspMap;

	private boolean isBatch;

	private boolean noAddFile;

	private boolean deleteOldGeneration;

	private boolean quitOnError;

	/**
	 * When true, the JSP compiler is told not to compile the generated sources (setCompile
	 * receives the negation).
	 */
	private boolean generateJavaSourceOnly;
	/**
	 * Meaningful only when isConcurrencyLevelSet is true; otherwise the JSP compiler is left with
	 * its own setting.
	 */
	private int concurrencyLevel;
	private boolean isConcurrencyLevelSet;

	/**
	 * Null unless -javacompiler is given; passed unchanged to the JSP compiler.
	 */
	private String javaCompiler;

	private boolean isEjbOnly;
	private boolean isWebOnly;

	// classpath
	private String classpath;

	/**
	 * The parsed application.xml, or one built from the EAR contents when that file is absent;
	 * loaded at most once by getModulesForEarApp or getApplicationTypeJaxb, then read by
	 * generateExplodedEarFiles.
	 */
	ApplicationType applicationType;

	/**
	 * Entry point of the appcompiler tool.
	 * <pre>
	 * [OPTIONS] &lt;application-path&gt;
	 * </pre>
	 */
	public static void main(String[] argv) {
		long start;

		// Start time for the elapsed-milliseconds message logged on success.
		start = System.currentTimeMillis();

		try {
			// The console logger must exist before anything logs; if it cannot be created, the run
			// ends with status 1.
			JeusLogger.createDefaultConsoleJeusLogger("jeus");
		} catch (Exception e1) {
			printError("Failed to create the default console logger.");
			e1.printStackTrace();
			System.exit(1);
		}

		AppCompiler appC = new AppCompiler();

		// With no arguments, usage is printed and main returns without calling System.exit.
		if (argv.length == 0){
			appC.printHelp();
			return;
		}

		// checkArguments returns false only for -h; parse and validation problems arrive as
		// exceptions and end the run with status 1.
		try {
			// Check command line arguments
			// Check arguments meets minimum requirements to run AppCompiler
			if (!appC.checkArguments(argv)) {
				appC.printHelp();
				return;
			}

		} catch (Exception e) {
			printError(e.getMessage());
			System.exit(1);
		}

		// Verbosity is applied after argument parsing, so it affects environment setup and
		// compilation but not parsing.
		if (appC.isVerbose()) {
			JeusLogger.getLogger("jeus").setLevel(Level.FINEST);
		}

		// Must run before preCompile: the root class loader prepared here is what
		// Server.getRootClassLoader later hands to the EAR class loader.
		try {
			// Initialize this environment
			appC.setEnvironment();
		} catch (Exception e) {
			printError("Failed to initialize for compilation.", true, e);
			System.exit(1);
		}

		// preCompile opens the input to classify it and builds the deployer; compile then branches
		// on those results.
		try {
			File targetFile = appC.preCompile();
			// Compile application including all EJB modules, JSPs, Servlets java files.
			appC.compile(targetFile);
		} catch (ValidationException e) {
			// A ValidationException prints only its message; a CompilationException adds a trace
			// in verbose mode or a cause chain otherwise; any other exception always prints a full
			// trace.
			printError(e.getMessage());
			System.exit(1);
		} catch (CompilationException e) {
			printError(appC.isVerbose(), e);
			System.exit(1);
		} catch (Exception e) {
			printError(true, e);
			System.err
					.println("(This might be an internal error, please report if it is.)");
			System.exit(1);
		}

		// Reached only when compilation finished without an exception.
		if (logger.isLoggable(JeusMessage_EJB.EJB_44_LEVEL))
			logger.log(JeusMessage_EJB.EJB_44_LEVEL,
					JeusMessage_EJB.EJB_44, (System.currentTimeMillis() - start));
	}

	/**
	 * Prints usage wrapped at 80 columns, listing every option from getOptions.
	 */
	private void printHelp(){
		String cmdLineSyntax = "appcompiler [OPTIONS] <application-path>";
		String header = "compile application to generate EJB interface impl, skel and stub classes, JSP servlet classes and web service endpoints for the application.\n\nOPTIONS";

		HelpFormatter formatter = new HelpFormatter();
		formatter.setSyntaxPrefix("Usage: ");
		formatter.printHelp(80, cmdLineSyntax, header, getOptions(), null);
	}

	@SuppressWarnings("unused")
	private String getDescription() {
		return "compile application to generate EJB interface impl, skel and stub classes, JSP servlet classes and web service endpoints for the application.";
	}

	/**
	 * Builds a new option set on each call, so checkArguments parses against the same definitions
	 * printHelp shows. OptionBuilder keeps static state, which each chain consumes with create;
	 * options made with hasArg take one argument, while plain Option entries are flags.
	 */
	@SuppressWarnings("static-access")
	private Options getOptions()
	{
		Options options = new Options();

		options.addOption(new Option(OPTION_NAME_VERBOSE, "set verbose mode (loglevel: FINEST)"));
		options.addOption(new Option(OPTION_NAME_KEEP, "keep the generated artifacts; jspc always keep them"));
		options.addOption(new Option(OPTION_NAME_JSPMAP, "generate jeus_jspmap.xml file in WEB-INF"));

		options.addOption(OptionBuilder.withArgName("concurrency-level").hasArg().withDescription("concurrency level of jspc").create(OPTION_NAME_CONCURRENCY_LEVEL));
		options.addOption(new Option(OPTION_NAME_BATCH, "compile applications in batch mode. without this option, compile applications in each mode"));
		options.addOption(new Option(OPTION_NAME_GEN_JAVA_ONLY, "if you want generate java sources only"));

		options.addOption(OptionBuilder.withArgName("java-compiler").hasArg().withDescription("Specifiy java compiler to use.").create(OPTION_NAME_JAVA_COMPILER));

		options.addOption(new Option(OPTION_NAME_QUIT_ON_ERROR, "stop compilation on compile error"));

		options.addOption(new Option(OPTION_NAME_NO_ADD_FILE, "DO NOT add the generated impl, skel, and stub files to the application file(directory). This option is available only if the client option is also provided."));
		options.addOption(new Option(OPTION_NAME_DELETE_OLD_GENERATION, "remove old version of application's impl, skel and stub files"));

		options.addOption(new Option(OPTION_NAME_HELP, "print help page"));
		options.addOption(OptionBuilder.withArgName("property=value").hasArg().withDescription("set system property. This option can be used more than once.").create(OPTION_NAME_SYSTEM_PROPERTY));
		options.addOption(OptionBuilder.withArgName("file-name").hasArg().withDescription("set system properties from the specified system property file.").create(OPTION_NAME_PROPERTY_FILE));
		options.addOption(OptionBuilder.withArgName("clientview_filename").hasArg().withDescription("specify the client view file name which is an EJB archived file format(JAR) to contain interfaces and stub files to be generated. This option is used only for an EJB application or an EAR application which has EJB modules in it. Client view file name SHOULD NOT be the same file name of the target application file or directory, and the client view file will be crated in the same directory where the target application exists.").create(OPTION_NAME_CLIENT_VIEW_FNAME));

		options.addOption(OptionBuilder.withArgName("ejb-jar.xml_path").hasArg().withDescription("specify the path to ejb-jar.xml file which the EJB application will use").create(OPTION_NAME_EJB_JAR_PATH));
		options.addOption(OptionBuilder.withArgName("jeus-ejb-dd.xml_path").hasArg().withDescription("specify the path to jeus-ejb-dd.xml file which the EJB application will use").create(OPTION_NAME_JEUS_EJB_DD_PATH));

		options.addOption(OptionBuilder.withArgName("application-path").hasArg().withDescription("specify the target application (EAR, EJB, WAR) file path or directory path to make EJB interface impl, skel and stub classes, jsp servlets and web service endpoints for application.").create(OPTION_NAME_TARGET_FILE_PATH));

		options.addOption(new Option(OPTION_NAME_EJB_ONLY, "compile ejb modules only in EAR"));
		options.addOption(new Option(OPTION_NAME_WEB_ONLY, "compile web modules only in EAR"));

		options.addOption(OptionBuilder.withArgName("class-path").hasArg().withDescription("specify the libraries to compile target application. They can be a directory or a file and when a list of paths exist, individual file or directory path is separated by separator char. The char is ; on Windows and : on Unix.").create(OPTION_NAME_CLASSPATH));

		return options;
	}

	/**
	 * check command line arguments.
	 */
	private boolean checkArguments(String[] args)
			throws ValidationException {
		// create the command line parser
		CommandLineParser parser = new PosixParser();
		CommandLine cmdLine = null;
		// PosixParser leaves non-option tokens in getArgs, and those supply the positional
		// application path below.
		try {
			// parse the command line arguments
			cmdLine = parser.parse(getOptions(), args);
		} catch (ParseException e) {
			throw new ValidationException("Exception in parsing arguments: "
					+ e.getMessage());
		}

		// check help page
		if (cmdLine.hasOption(OPTION_NAME_HELP)) {
			// Help is honoured before any option is applied or validated, as long as parsing
			// itself succeeded.
			return false;
		}

		// set the system properties of the property file, then those of -D
		Properties properties = new Properties();
		// The property file is loaded first and -D values are set on top, so -D wins for the same
		// key; the merged set is copied into the system properties in one step.
		if (cmdLine.hasOption(OPTION_NAME_PROPERTY_FILE)) {
			try {
				InputStream in = new FileInputStream(cmdLine.getOptionValue(OPTION_NAME_PROPERTY_FILE));
				try {
					properties.load(in);
				} finally {
					IOUtil.closeSilently(in);
				}
			} catch (IOException e) {
				throw new ValidationException(e.toString());
			}
		}
		if (cmdLine.hasOption(OPTION_NAME_SYSTEM_PROPERTY)) {
			for (String property : cmdLine.getOptionValues(OPTION_NAME_SYSTEM_PROPERTY)) {
				// Splits on the first '=': 'a=b=c' gives key 'a' and value 'b=c', while 'flag'
				// gives key 'flag' with an empty value.
				int index = property.indexOf('=');
				if (index < 0) {
					properties.setProperty(property, "");
				} else {
					properties.setProperty(property.substring(0, index), property.substring(index + 1));
				}
			}
		}
		System.getProperties().putAll(properties);

		if (cmdLine.hasOption(OPTION_NAME_VERBOSE)) {
			isVerbose = true;
		}
		if (cmdLine.hasOption(OPTION_NAME_KEEP)) {
			isKeepGenerated = true;
		}
		if (cmdLine.hasOption(OPTION_NAME_JSPMAP)) {
			isJspMap = true;
		}
		if (cmdLine.hasOption(OPTION_NAME_CONCURRENCY_LEVEL)) {

			try {
				isConcurrencyLevelSet = true;
				concurrencyLevel = Integer.parseInt(cmdLine
						.getOptionValue(OPTION_NAME_CONCURRENCY_LEVEL));
			} catch (NumberFormatException e) {
				throw new ValidationException(e.toString());
			}

		}
		if (cmdLine.hasOption(OPTION_NAME_BATCH)) {
			isBatch = true;
		}

		// Batch mode is published as the system property jeus.app.compiler.mode=batch; without
		// -batch nothing is set.
		setBatchProperty(isBatch);

		if (cmdLine.hasOption(OPTION_NAME_GEN_JAVA_ONLY)) {
			// Generate java source only
			generateJavaSourceOnly = true;
		}
		if (cmdLine.hasOption(OPTION_NAME_JAVA_COMPILER)) {
			javaCompiler = cmdLine
					.getOptionValue(OPTION_NAME_JAVA_COMPILER);
		}

		if (cmdLine.hasOption(OPTION_NAME_QUIT_ON_ERROR)) {
			quitOnError = true;
		}

		if (cmdLine.hasOption(OPTION_NAME_NO_ADD_FILE)) {
			noAddFile = true;
		}
		if (cmdLine.hasOption(OPTION_NAME_DELETE_OLD_GENERATION)) {
			deleteOldGeneration = true;
		}

		if (cmdLine.hasOption(OPTION_NAME_CLIENT_VIEW_FNAME)) {
			clientViewFileName = cmdLine
					.getOptionValue(OPTION_NAME_CLIENT_VIEW_FNAME);
		}
		if (cmdLine.hasOption(OPTION_NAME_EJB_JAR_PATH)) {
			ejbJarPath = cmdLine.getOptionValue(OPTION_NAME_EJB_JAR_PATH);
		}
		if (cmdLine.hasOption(OPTION_NAME_JEUS_EJB_DD_PATH)) {
			jeusEjbDDPath = cmdLine.getOptionValue(OPTION_NAME_JEUS_EJB_DD_PATH);
		}
		if (cmdLine.hasOption(OPTION_NAME_TARGET_FILE_PATH)) {
			targetFilePath = cmdLine.getOptionValue(OPTION_NAME_TARGET_FILE_PATH);
		}

		isEjbOnly = cmdLine.hasOption(OPTION_NAME_EJB_ONLY);
		isWebOnly = cmdLine.hasOption(OPTION_NAME_WEB_ONLY);

		if (isWebOnly & isEjbOnly) {
			throw new ValidationException("Please choose only one option, [-ejb-only] or [-web-only].");
		}

		// For example : appcompiler target/test.war or appcompiler.bat target\test.war
		String[] leftOver = cmdLine.getArgs();
		// Only the first positional argument is used, and only when -target was absent; any
		// further positionals are ignored.
		if (leftOver.length > 0 && targetFilePath == null) {
			targetFilePath = leftOver[0];
		}

		// Check if application or directory are omitted
		if (targetFilePath == null) {
			throw new ValidationException(
					"Name of the target application or directory is omitted");
		}

		File targetFile = new File(targetFilePath);
		// The target must exist. The client-view checks that follow require a name ending in
		// lowercase '.jar', containing no File.separator and differing from the target's own name,
		// and -noaddfile requires -client.
		if (!targetFile.exists())
			throw new ValidationException(ErrorMsgManager.getErrorStringMessage(
					JeusMessage_AppCompiler._0038, targetFilePath));


		// The client view file name SHOULD be an EJB archived file format(JAR).
		if (clientViewFileName != null && !clientViewFileName.endsWith(".jar"))
			throw new ValidationException(
					"The client view file name SHOULD be an EJB archived file format(JAR).");

		// In the client view mode, only a normal file name is allowed
		if (clientViewFileName != null
				&& clientViewFileName.contains(File.separator))
			throw new ValidationException(
					"We support only a normal file name for the client view file name.");

		// NO_ADD_FILE mode is available in the client view mode.
		if (noAddFile && clientViewFileName == null)
			throw new ValidationException(
					"\"-noaddfile\" option SHOULD be used with \"-client\" option.");

		// client view file name SHOULD NOT be the same file name of the
		// target application file or directory.
		if (clientViewFileName != null
				&& clientViewFileName.equals(targetFile.getName()))
			throw new ValidationException(
					"client view file name SHOULD NOT be the same file name of the target application file or directory.");

		// The class path is not validated here; setEnvironment skips it when it is null or empty.
		if (cmdLine.hasOption(OPTION_NAME_CLASSPATH)) {
			classpath = cmdLine.getOptionValue(OPTION_NAME_CLASSPATH);
		}

		return true;
	}

	/**
	 * Method to initialize this environment for compilation.
	 *
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void setEnvironment() throws Exception {
		// Collects URLs from -clp; with no class path the URL array stays empty.
		List<URL> urls = new ArrayList<URL>();

		if (classpath != null) {
			if (!classpath.isEmpty()) {

				AppCompilerBootstrapper.addClassPath(classpath, urls);
			}
		}

		URL[] libURL = new URL[urls.size()];
		libURL = urls.toArray(libURL);

		// the class loader of this class is used as the root class loader
		RootClassLoaderHelper.loader = AppCompiler.class.getClassLoader();
		// The loader of this class becomes the root loader. The casts below require it to be a
		// RootClassLoader; a ClassCastException is rewrapped below with a hint about
		// bootstrap.jar.
		RootClassLoaderHelper.inServer = true;

		// The context loader is set to the same root loader object, so domain libraries and -clp
		// URLs added to it afterwards are visible through the context loader too.
		Thread.currentThread().setContextClassLoader(RootClassLoaderHelper.loader);

		try {
			// Domain application libraries are added only when a domain name is configured.
			if (JeusProperties.DOMAIN_NAME != null) {
				RootClassLoaderHelper.addDomainApplicationLibsToRootCL(
						JeusProperties.DOMAIN_NAME,
						(RootClassLoader) RootClassLoaderHelper.loader);
			}

			// A new ApplicationRootClassLoader, parented by the root loader, is registered as its
			// engine container loader before the -clp URLs are appended.
			ApplicationRootClassLoader loader = new ApplicationRootClassLoader(RootClassLoaderHelper.loader);

			((RootClassLoader) RootClassLoaderHelper.loader).setEngineContainerClassLoader(loader);
			((RootClassLoader) RootClassLoaderHelper.loader).addClassPath(libURL);

			URL[] srcURL = ((RootClassLoader) RootClassLoaderHelper.loader).getURLs();

			StringBuilder sb = new StringBuilder();
			// The class path listing is logged at SEVERE so it shows without -verbose, but only
			// when the bootstrap print-classpath property is on.
			if (JeusBootstrapProperties.PRINT_CLASSPATH) {
				sb.append("JEUS RootClassLoader Class Paths. \n");
				for (int i = 0; i < srcURL.length; i++) {
					URL url = srcURL[i];
					sb.append("jeus classpath : ").append(url).append("\n");
				}

				logger.log(Level.SEVERE, sb.toString());
			}

			// Runs after every URL has been added to the root loader.
			Server.initRootClassLoader();

		} catch (Exception e) {
			// ClassCastException and JeusException are rewrapped with a hint about the class path;
			// other exceptions pass through unchanged.
			if ((e instanceof ClassCastException) || (e instanceof JeusException)) {
				throw new CompilationException(
						"To prevent a ClassCastException, do not use any classpath other than bootstrap.jar for appcompilers.", e);
			}
			throw e;
		}

		engine = new EJBEngine(false);
	}

	private File preCompile() throws CompilationException, ValidationException, JeusDeploymentException {
		// You can provide either the application directory or file
		File targetFile = new File(targetFilePath);
		// Same existence check and message as in checkArguments.
		if (!targetFile.exists()) {
			throw new ValidationException(ErrorMsgManager.getErrorStringMessage(JeusMessage_AppCompiler._0038, targetFilePath));
		}

		// check whether application is exploded or archived
		isExploded = targetFile.isDirectory();

		// A directory is opened as a FileArchive and a file as an InputJarArchive, and
		// ModuleTypeResolver decides EAR from either; any other module type, WAR included, leaves
		// isEarApp false.
		try {
			if (isExploded) {
				FileArchive tempArchive = FileArchiveFactory.openArchiveStatic(targetFile);
				isEarApp = ModuleTypeResolver.getModuleType(tempArchive) == ModuleType.EAR;
			} else {
				InputJarArchive tempArchive = new InputJarArchive();
				tempArchive.open(targetFile);
				isEarApp = ModuleTypeResolver.getModuleType(tempArchive) == ModuleType.EAR;
			}
		} catch (IOException ioe) {
			throw new CompilationException("Exception occured during opening the EAR module", ioe);
		}

		// The EJBModule MBean and the deployer refer to each other, so both links are set before
		// the deployer is configured.
		EJBModule mbean = new EJBModule(null, false);
		deployer = new EJBModuleDeployer(mbean);
		mbean.setDeployer(deployer);
		deployer.setApplicationPath(targetFile.getAbsolutePath());
		// Only EAR or EJB is chosen here. A standalone WAR is also marked EJB, but compile sends
		// it to compileWeb, which reads isEarApp rather than this type.
		deployer.setApplicationType(isEarApp ? JeusModuleType.EAR
				: JeusModuleType.EJB);
		deployer.setApplicationName(ApplicationTypeJaxbHelper.getAppNameFromAbsolutepath(targetFile
				.getAbsolutePath()));
		deployer.setDirectoryModeApplication(isExploded);

		// Class loading follows the default class-loading property, compared case-insensitively
		// with ISOLATED; any other value means SHARED.
		boolean isolated = (JeusAppProperties.DEFAULT_CLASSLOADING.equalsIgnoreCase("ISOLATED"));
		// Even if you set isolate mode, the earclassloader will not be created in case of non-earapp.
		deployer.setClassLoading(isolated ? ClassLoading.ISOLATED : ClassLoading.SHARED);

		deployer.setCompileOnlyMode(true);
		deployer.setNoaddfile(noAddFile);

		if (logger.isLoggable(JeusMessage_EJB.EJB_32_LEVEL))
			logger.log(JeusMessage_EJB.EJB_32_LEVEL, JeusMessage_EJB.EJB_32, targetFilePath);

		if (logger.isLoggable(JeusMessage_EJB.EJB_36_LEVEL))
			logger.log(JeusMessage_EJB.EJB_36_LEVEL, JeusMessage_EJB.EJB_36, String.valueOf(isKeepGenerated));

		if (logger.isLoggable(JeusMessage_EJB.EJB_37_LEVEL))
			logger.log(JeusMessage_EJB.EJB_37_LEVEL, JeusMessage_EJB.EJB_37, String.valueOf(isEarApp));

		if (logger.isLoggable(JeusMessage_EJB.EJB_38_LEVEL))
			logger.log(JeusMessage_EJB.EJB_38_LEVEL, JeusMessage_EJB.EJB_38, ejbJarPath);

		if (logger.isLoggable(JeusMessage_EJB.EJB_39_LEVEL))
			logger.log(JeusMessage_EJB.EJB_39_LEVEL, JeusMessage_EJB.EJB_39, jeusEjbDDPath);

		if (logger.isLoggable(JeusMessage_EJB.EJB_40_LEVEL))
			logger.log(JeusMessage_EJB.EJB_40_LEVEL, JeusMessage_EJB.EJB_40, String.valueOf(isExploded));

		return targetFile;
	}

	@SuppressWarnings("unchecked")
	private void compile(File file) throws CompilationException {
		// Splits the absolute path at the last separator: '/apps/crm.ear' gives fileName 'crm.ear'
		// and earDir '/apps'. The parent directory becomes homeArchive, so all extraction and
		// repacking happens beside the input.
		String path = file.getAbsolutePath();
		int pathIndex = path.lastIndexOf(fs);
		String fileName, earDir;
		if (pathIndex >= 0) {
			fileName = path.substring(pathIndex + 1);
			earDir = path.substring(0, pathIndex);
		} else {
			fileName = path;
			earDir = "";
		}

		FileArchive homeArchive = null;
		try {
			homeArchive = FileArchiveFactory.openArchiveStatic(earDir);
		} catch (IOException e) {
			throw new CompilationException("Failed to open file " + earDir, e);
		}

		String moduleName;
		// An archived name needs an extension: 'crm.ear' gives moduleName 'crm'; a name with no
		// '.' makes substring throw StringIndexOutOfBoundsException.
		if (isExploded) {
			moduleName = fileName;
		} else {
			moduleName = fileName.substring(0, fileName.lastIndexOf("."));
		}

		// EAR
		if (isEarApp) {

			// moduleName is passed on as the application name of the EAR.
			compileEarApp(homeArchive, fileName, moduleName);
		// archived standalone module
		} else if (!isExploded) {
			// WAR
			if (fileName.toLowerCase().endsWith(".war")) {
				// Extension checks ignore case. An archived file ending in neither .war nor .jar
				// compiles nothing but still reaches deleteWebserviceWar.
				compileWeb(fileName, homeArchive, isExploded);
			} else if (fileName.toLowerCase().endsWith(".jar")) {
				// standalone ejb module.
				setBatchProperty(isBatch);
				// Standalone EJB: an empty report prefix, and isStandaloneEJB true so the
				// deployer's module name is left alone; checkFail then throws if any bean failed.
				compileEjb(fileName, // ejbName
						homeArchive, // homeArchive
						isExploded, // isExploded
						"", true);
				checkFail();
			}

			// Removes a '<name>_ws' directory beside a .jar input; other names are left alone.
			deleteWebserviceWar(fileName, homeArchive);
		} else {
			// an exploded module with WEB-INF is a web module
			File webinfDir = new File(homeArchive.getArchiveUri() + fs + fileName, "WEB-INF");
			// An exploded directory with a WEB-INF subdirectory is treated as a web module; any
			// other exploded non-EAR directory is compiled as an EJB module.
			if (webinfDir.exists()) {
				compileWeb(fileName, homeArchive, isExploded);
			} else {
				setBatchProperty(isBatch);
				compileEjb(fileName, // ejbName
						homeArchive, // homeArchive
						isExploded, // isExploded
						"", true);
				checkFail();
			}

		}
	}

	private void compileEarApp(FileArchive homeArchive, String fileName, String appName)
			throws CompilationException {

		// Name of the second extraction, used as an untouched base when repacking: for appName
		// 'crm' it is 'crm_temp_'.
		String earTemp = appName + "_temp_";
		InputJarArchive earArchive = null;
		String extractDirForArchivedEAR = null;
		try {
			FileArchive earFileArchive;
			// If EAR is archived, extract it.
			// extractDirForArchivedEAR ==> ex.) "crmEar" for crmEar.ear
			if (!isExploded) {

				extractDirForArchivedEAR = FileNameUtils.getExtractDirNameUsedByTool(fileName);
				earArchive = extractArchivedEarApp(homeArchive, fileName, extractDirForArchivedEAR, earTemp);
				// Even for an archived EAR, the work happens on the extracted directory, which
				// becomes earFileArchive.
				earFileArchive = (FileArchive) homeArchive.getEmbeddedArchive(extractDirForArchivedEAR);
			} else {
				earFileArchive = (FileArchive) homeArchive.getEmbeddedArchive(fileName);
			}

			// The isolation choice is recomputed and applied both to the EAR class loader and to
			// the deployer.
			boolean isolated = (JeusAppProperties.DEFAULT_CLASSLOADING.equalsIgnoreCase("ISOLATED"));
			// Building the loader also validates and extracts the modules and caches
			// applicationType, which generateExplodedEarFiles relies on later.
			ArchiveArrayClassLoader earClassLoader = makeEarClassLoaderForEarApp(homeArchive, appName, earFileArchive, isolated);
			deployer.setClassLoading(isolated ? ClassLoading.ISOLATED : ClassLoading.SHARED);
			deployer.setApplicationClassLoader(earClassLoader);

			deployer.setEARDeployer(new EARDeployer(null));

			// Compile each module in Ear Application.

			compileModules(homeArchive, appName, fileName, earArchive, earFileArchive, earTemp, earClassLoader);

		} catch (Exception e) {
			// On failure, only an archived EAR's working and temp directories are removed; an
			// exploded EAR is left as it is. Cleanup errors are logged, and the original exception
			// is still thrown.
			if (!isExploded) {
				try {
					// delete the temporarily extracted directory "crmEar"
					homeArchive.deleteEntry(extractDirForArchivedEAR);

					// delete temporarily extracted File "crmEar_temp_"
					homeArchive.deleteEntry(earTemp);
				} catch (IOException ioe) {
					if (logger.isLoggable(JeusMessage_EJB.EJB_45_LEVEL))
						logger.log(JeusMessage_EJB.EJB_45_LEVEL,
								JeusMessage_EJB.EJB_45, ioe);
				}
			}

			// A CompilationException passes through unchanged; any other exception is wrapped with
			// the application name.
			if (e instanceof CompilationException) {
				throw (CompilationException) e;
			} else {
				throw new CompilationException(
						"Exception occured during compiling EAR application "
								+ appName + ".", e);
			}
		}
	}

	/**
	 * Extracts the archived EAR into the given directory and into a temporary
	 * copy, and returns the EAR archive.
	 */
	private InputJarArchive extractArchivedEarApp(FileArchive homeArchive,
			String fileName, String directory, String earTemp)
			throws CompilationException{
		InputJarArchive earArchive = null;

		try {

			// Each target directory is deleted before extraction, so files left by an earlier run
			// don't mix into the new tree.
			earArchive = homeArchive.getEmbeddedJarArchive(fileName);

			// extract whole EAR files
			homeArchive.deleteEntry(directory);
			earArchive.extractArchive(homeArchive, directory);

			// copy File For later use(removing unnecessary files).
			homeArchive.deleteEntry(earTemp);
			// The same EAR is extracted twice: 'directory' is compiled in place, while earTemp
			// stays untouched until deleteTemporaryFileForArchivedEAR copies the changed modules
			// into it and repacks it.
			earArchive.extractArchive(homeArchive, earTemp);
			return earArchive;

		} catch (IOException e) {
			throw new CompilationException("Exception occurred during extraction of the file "
					+ fileName, e);
		} finally {
			try {
				// The archive is closed here, so the caller gets back a closed archive, which
				// later serves only to delete the original EAR file.
				if (earArchive != null)
					earArchive.close();
			} catch (IOException e) {
				if (logger.isLoggable(JeusMessage_EJB.EJB_47_LEVEL))
					logger.log(JeusMessage_EJB.EJB_47_LEVEL,
							JeusMessage_EJB.EJB_47, e);
			}
		}
	}

	/**
	 * This method makes all the modules and resources in the ear application classpath.
	 */
	private ArchiveArrayClassLoader makeEarClassLoaderForEarApp(FileArchive homeArchive,
			String appName, FileArchive earFileArchive, boolean isolated)
			throws Exception {
		// The list is filtered by -ejbonly or -webonly, so modules left out are neither extracted
		// nor put on the class path.
		List<jeus.xml.binding.j2ee.ModuleType> modules = getModulesForEarApp(earFileArchive);
		ArrayList<AbstractArchive> classpathArrayList = makeClasspathForEarApp(modules, homeArchive,
				appName, earFileArchive);

		// The loader is parented by Server.getRootClassLoader, prepared in setEnvironment, and
		// receives the archives in the order makeClasspathForEarApp built them.
		return ArchiveArrayClassLoader.createClassLoader(appName,
				classpathArrayList
						.toArray(new AbstractArchive[classpathArrayList.size()]),
				Server.getRootClassLoader(), isolated,
				DeploymentContext.GRACEFUL_REDEPLOYMENT_STATUS.NONE, true);
	}

	private List<jeus.xml.binding.j2ee.ModuleType> getModulesForEarApp(FileArchive earFileArchive)
			throws CompilationException{

		ApplicationDeploymentDescriptorFile appDescfile = new ApplicationDeploymentDescriptorFile();

		// applicationType is loaded only while it is null, so later calls reuse the first result;
		// when application.xml is missing, a descriptor is built from the EAR contents.
		try {
			if (applicationType == null) {
				if (appDescfile.existsDescriptorFile(earFileArchive)) {
					applicationType = (ApplicationType) appDescfile.getDeploymentDescriptor(earFileArchive);

				} else {
					// application.xml이 없을 시 생성.
					applicationType = ApplicationTypeJaxbHelper.makeApplicationInfo(earFileArchive);
				}
			}
		} catch (Exception e) {
			// Any failure while loading the descriptor is wrapped, keeping its message.
			throw new CompilationException(e.getMessage(), e);
		}

		List<jeus.xml.binding.j2ee.ModuleType> modules = new ArrayList<jeus.xml.binding.j2ee.ModuleType>();
		List<jeus.xml.binding.j2ee.ModuleType> moduleTypeListInApp = applicationType.getModule();

		// With -ejbonly only entries with an ejb element remain, and with -webonly only those with
		// a web element; otherwise the descriptor's own list object is returned, not a copy.
		if (isEjbOnly) {
			for (jeus.xml.binding.j2ee.ModuleType moduleType : moduleTypeListInApp) {
				if (moduleType.isSetEjb())
					modules.add(moduleType);
			}
		} else if (isWebOnly) {
			// If -web-only option is provided
			for (jeus.xml.binding.j2ee.ModuleType moduleType : moduleTypeListInApp) {
				if (moduleType.isSetWeb())
					modules.add(moduleType);
			}
		} else {
			modules = moduleTypeListInApp;
		}

		return modules;
	}

	/**
	 * Returns the cached applicationType, loading it the same way getModulesForEarApp does when it
	 * is still null.
	 */
	private ApplicationType getApplicationTypeJaxb(FileArchive earFileArchive)
			throws CompilationException{

		ApplicationDeploymentDescriptorFile appDescfile = new ApplicationDeploymentDescriptorFile();

		try {
			if (applicationType == null) {
				if (appDescfile.existsDescriptorFile(earFileArchive)) {
					applicationType = (ApplicationType) appDescfile.getDeploymentDescriptor(earFileArchive);
				} else {
					applicationType = ApplicationTypeJaxbHelper.makeApplicationInfo(earFileArchive);
				}
			}
		} catch (Exception e) {
			throw new CompilationException(e.getMessage(), e);
		}

		return applicationType;
	}

	/**
	 * This method make files and directory in EAR/META-INF/classpath to base
	 * classpath for EAR and make file list which will be compiled Base
	 * classpath includes EJB Directory or File that includes *Home class
	 * Following operation is performed for each EJB file.(for EAR only) 1.
	 * check existence of specified module 2. Extract File to module's name 3.
	 * Find additional resources to make classpath and make classpath list
	 */
	private ArrayList<AbstractArchive> makeClasspathForEarApp(
			List<jeus.xml.binding.j2ee.ModuleType> modules,
			FileArchive homeArchive,
			String appName,
			FileArchive earFileArchive) throws CompilationException {

		ArrayList<AbstractArchive> classPathArchiveList = new ArrayList<AbstractArchive>();
		// Check existence of specified module. If not, throw an exception

		for (jeus.xml.binding.j2ee.ModuleType moduleType : modules) {
			// The first pass only validates: every non-blank ejb path or web-uri must exist in the
			// EAR, or a CompilationException names the path and application; blank paths are
			// skipped.
			PathType ejbPathType = moduleType.getEjb();
			if (ejbPathType != null) {
				String ejbPath = ejbPathType.getValue();
				if (ejbPath == null || ejbPath.trim().equalsIgnoreCase("")) {
				} else {
					boolean isEjbExist;
					try {
						// A SecurityException from the lookup is also reported as a
						// CompilationException.
						isEjbExist = earFileArchive.contains(ejbPath);
					} catch (SecurityException se) {
						throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
								JeusMessage_AppCompiler._0049, new Object[] {ejbPath, appName}),se);

					}
					if (!isEjbExist) {
						throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
								JeusMessage_AppCompiler._0050, new Object[] {ejbPath, appName}));
					}
				}
			}

			WebType webType = moduleType.getWeb();
			if (webType != null) {
				PathType webPathType = webType.getWebUri();
				if (webPathType != null) {
					String webPath = webPathType.getValue();
					// if no value is set
					if (webPath == null || webPath.trim().equalsIgnoreCase("")) {
					} else {
						boolean isWebExist;
						try {
							isWebExist = earFileArchive.contains(webPath);
						} catch (SecurityException se) {
							throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
									JeusMessage_AppCompiler._0051, new Object[] {webPath, appName}), se);
						}
						// Throw exception if specified module does not exist
						if (!isWebExist) {
							throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
									JeusMessage_AppCompiler._0052, new Object[] {webPath, appName}));
						}
					}
				}
			}
		}

		// jarFileArchiveList holds module directories whose class path references are resolved at
		// the end; extractedFileArchiveList holds extraction directories to delete if this method
		// fails.
		ArrayList<FileArchive> jarFileArchiveList = new ArrayList<FileArchive>();
		ArrayList<FileArchive> extractedFileArchiveList = new ArrayList<FileArchive>();
		try {
			for (jeus.xml.binding.j2ee.ModuleType moduleType : modules) {
				// Extract EAR/ejbModule whether the ejbModule is exploded or
				// not

				PathType modulePath = moduleType.getEjb();
				if (modulePath != null) {
					String ejbUriInStandardDd = modulePath.getValue();
					String clientViewDirectory = null;

					// An archived ejb module is extracted inside the EAR, and its working
					// directory is the URI without '.jar', so 'lib/crm.jar' is read from
					// 'lib/crm'.
					boolean ejbExploded = FileNameUtils.isExploded(earFileArchive.getArchiveUri(),
							ejbUriInStandardDd);

					if (!ejbExploded) {

						try {
							extractedFileArchiveList.add(ArchiveHelper.extractArchive(earFileArchive, ejbUriInStandardDd, ".jar"));
						} catch (UnsupportedOperationException usoe) {
							if (logger.isLoggable(JeusMessage_AppCompiler._0053_LEVEL)) {
								logger.log(JeusMessage_AppCompiler._0053_LEVEL,
										JeusMessage_AppCompiler._0053, ejbUriInStandardDd);
							}
							// An extraction failure is logged with the module URI and rethrown to
							// the outer handler, which deletes the extractions made so far.
							throw usoe;
						} catch (IOException ioe) {
							if (logger.isLoggable(JeusMessage_AppCompiler._0053_LEVEL)) {
								logger.log(JeusMessage_AppCompiler._0053_LEVEL,
										JeusMessage_AppCompiler._0053, ejbUriInStandardDd);
							}
							throw ioe;
						}
					}

					FileArchive ejbFileArchive = null;
					FileArchive clientViewFileArchive = null;
					try {
						// If ejb module is not exploded, the file name of the
						// fileArchive does not have '.jar' extension.
						// To make classpath, we should add '.jar' extension for
						// the ejb module name.
						if (ejbExploded) {
							ejbFileArchive = (FileArchive) earFileArchive.getEmbeddedArchive(ejbUriInStandardDd);
						} else {
 							// ex.) crm.jar => crm
							ejbFileArchive = (FileArchive) earFileArchive.getEmbeddedArchive(
									FileNameUtils.getPathWithoutExtension(ejbUriInStandardDd, ".jar"));
						}
						// Each ejb module joins the class path in descriptor order and is also
						// queued for class path processing.
						classPathArchiveList.add(ejbFileArchive);

						// ejbClient Directory
						if (clientViewDirectory != null) {
							clientViewFileArchive = (FileArchive) earFileArchive.getEmbeddedArchive(clientViewDirectory);

	 						boolean contains = classPathArchiveList.contains(clientViewFileArchive);
							if (!contains) {
								classPathArchiveList.add(clientViewFileArchive);
							}
						}
						jarFileArchiveList.add(ejbFileArchive);
						// continue skips the web check, so an entry that has an ejb element is
						// never also handled as a web module.
						continue;

					} catch (IOException ex) {
						// On failure, any partly opened archives are closed before the exception
						// is rethrown; errors while closing are only logged.
						if (logger.isLoggable(JeusMessage_AppCompiler._0054_LEVEL)) {
							if (ejbFileArchive == null && clientViewFileArchive == null) {
								logger.log(JeusMessage_AppCompiler._0054_LEVEL,
												JeusMessage_AppCompiler._0054, ejbUriInStandardDd);
							} else if (ejbFileArchive != null && clientViewFileArchive == null) {
								logger.log(JeusMessage_AppCompiler._0055_LEVEL,
												JeusMessage_AppCompiler._0055, clientViewDirectory);
							}
						}

						try {
							if (ejbFileArchive != null)
								ejbFileArchive.close();
						} catch (IOException ioe) {
							if (logger.isLoggable(JeusMessage_AppCompiler._0056_LEVEL)) {
								logger.log(JeusMessage_AppCompiler._0056_LEVEL,
										JeusMessage_AppCompiler._0056, ioe);
							}
						}

						try {
							if (clientViewFileArchive != null)
								clientViewFileArchive.close();
						} catch (IOException ioe2) {
							if (logger.isLoggable(JeusMessage_AppCompiler._0057_LEVEL)) {
								logger.log(JeusMessage_AppCompiler._0057_LEVEL,
										JeusMessage_AppCompiler._0057, ioe2);
							}
						}
						throw ex;
					}
				}

				WebType web = moduleType.getWeb();
				if (web != null) {
					modulePath = web.getWebUri();
					// A web element without a web-uri is skipped.
					if (modulePath == null) {
						continue;
					}

					String webUriInStandardDd = modulePath.getValue();
					boolean warExploded = FileNameUtils.isExploded(earFileArchive.getArchiveUri(),
							webUriInStandardDd);

					// An archived WAR is extracted to the URI without '.war', the same way as an
					// ejb module.
					if (!warExploded) {
						try {
							// Extract .war file to classpath with a different name.
							// Delete original war file name after a war file rebuild.
							extractedFileArchiveList.add(ArchiveHelper.extractArchive(earFileArchive, webUriInStandardDd, ".war"));
						} catch (UnsupportedOperationException usoe) {
							if (logger.isLoggable(JeusMessage_AppCompiler._0058_LEVEL)) {
								logger.log(JeusMessage_AppCompiler._0058_LEVEL,
										JeusMessage_AppCompiler._0058, webUriInStandardDd);
							}
							throw usoe;
						} catch (IOException ioe) {
							if (logger.isLoggable(JeusMessage_AppCompiler._0058_LEVEL)) {
								logger.log(JeusMessage_AppCompiler._0058_LEVEL,
										JeusMessage_AppCompiler._0058, webUriInStandardDd);
							}
							throw ioe;
						}
					}

					FileArchive webFileArchive = null;
					try {
						if (warExploded) {
							webFileArchive = (FileArchive) earFileArchive
									.getEmbeddedArchive(webUriInStandardDd);
						} else {
							webFileArchive = (FileArchive) earFileArchive
								.getEmbeddedArchive(
										FileNameUtils
												.getPathWithoutExtension(
														webUriInStandardDd, ".war"));
						}
						classPathArchiveList.add(webFileArchive);
						jarFileArchiveList.add(webFileArchive);

					} catch (IOException ex) {
						if (logger.isLoggable(JeusMessage_AppCompiler._0059_LEVEL)) {
							logger.log(JeusMessage_AppCompiler._0059_LEVEL,
									JeusMessage_AppCompiler._0059, webUriInStandardDd);
						}

						try {
							if (webFileArchive != null)
								webFileArchive.close();
						} catch (IOException ioe) {
							if (logger.isLoggable(JeusMessage_AppCompiler._0060_LEVEL)) {
								logger.log(JeusMessage_AppCompiler._0060_LEVEL,
										JeusMessage_AppCompiler._0060, ioe);
							}
						}
						throw ex;
					}
				}
			}
		} catch (UnsupportedOperationException usoe) {
			// Any extraction or lookup failure deletes every module extracted so far before being
			// wrapped; a JeusRuntimeException is reported as a module missing from
			// application.xml.
			deleteTemporaryExtractedModuleDirectoryForEarApp(extractedFileArchiveList);
			throw new CompilationException("Failed to extract the archive file.", usoe);
		} catch (IOException ioe) {
			deleteTemporaryExtractedModuleDirectoryForEarApp(extractedFileArchiveList);
			throw new CompilationException("Failed to extract the archive file.",ioe);
		} catch (JeusRuntimeException jre) {
			deleteTemporaryExtractedModuleDirectoryForEarApp(extractedFileArchiveList);
			throw new CompilationException("Failed to find the module in application.xml",jre);
		}

		ApplicationType applicationTypeJaxb = getApplicationTypeJaxb(earFileArchive);

		// add the application libraries to the classpath list
		try {
			// Application libraries are appended after the modules; IOException and
			// DeploymentException from this step are ignored, so compilation continues without
			// those libraries.
			EARDeployer earDeployer = new EARDeployer(null);
			earDeployer.putAppLibraries(earFileArchive, classPathArchiveList,
					earFileArchive.getPermissionCollection(), applicationTypeJaxb);
		} catch (IOException e) {
			// ignore
		} catch (DeploymentException e) {
			// ignore
		}

		try {
			// The class path references of each module are resolved against the EAR and appended
			// to the same list; an IOException deletes the extractions and aborts.
			for (AbstractArchive jarFileArchive : jarFileArchiveList) {
				ClassPathProcessor.processClassPath(jarFileArchive, classPathArchiveList,
						earFileArchive.getPermissionCollection(), earFileArchive);
			}
		} catch (IOException ioe) {
			if (logger.isLoggable(JeusMessage_AppCompiler._0063_LEVEL)) {
				logger.log(JeusMessage_AppCompiler._0063_LEVEL,
						JeusMessage_AppCompiler._0063);
			}
			deleteTemporaryExtractedModuleDirectoryForEarApp(extractedFileArchiveList);
			throw new CompilationException("Failed to make classpath from jar file archives.",ioe);
		}

		return classPathArchiveList;
	}

	/**
	 * Deletes the temporarily extracted module directories.
	 */
	private void deleteTemporaryExtractedModuleDirectoryForEarApp(ArrayList<FileArchive> extractedFileArchiveList){
		boolean isDelete = false;
		// A null or empty list does nothing. Every directory is tried even if an earlier delete
		// failed, and failures are only logged by file name.
		if(extractedFileArchiveList != null && extractedFileArchiveList.size() >= 1){
			for (FileArchive extractedFileArchive : extractedFileArchiveList){
				isDelete = extractedFileArchive.delete();

				if(!isDelete){
					if(logger.isLoggable(JeusMessage_AppCompiler._0065_LEVEL)){
						logger.log(JeusMessage_AppCompiler._0065_LEVEL,
								JeusMessage_AppCompiler._0065, FileNameUtils.getFileNameFromPath(extractedFileArchive.getArchiveUri()));
					}
				}
			}
		}
	}

	/**
	 * Compile each module in Ear Application
	 */
	private void compileModules(FileArchive homeArchive, String moduleName, String fileName,
			InputJarArchive earArchive, FileArchive earFileArchive, String earTemp,
			ArchiveArrayClassLoader earClassLoader) throws Exception {
		// Stays null if generateExplodedEarFiles throws, in which case an archived EAR is not
		// repacked.
		List<String> changedModuleList = null;
		ClassLoader prevLoader = Thread.currentThread().getContextClassLoader();
		// Modules compile with the EAR loader as context loader; the previous loader is restored
		// in finally.
		Thread.currentThread().setContextClassLoader(earClassLoader);
		try {
			changedModuleList = generateExplodedEarFiles(moduleName, earFileArchive);
			// checkFail runs inside the try, so the finally block still repacks or cleans up
			// before the failure propagates.
			checkFail();
		} finally {
			Thread.currentThread().setContextClassLoader(prevLoader);
			// File copy which has been changed for EAR module
			if (!isExploded) {
				// Archived EAR module
				if (changedModuleList != null && changedModuleList.size() > 0) {
					// An archived EAR is rebuilt only when at least one module was compiled; an
					// exploded EAR always has its per-module working directories removed, using
					// the same filtered module list.
					deleteTemporaryFileForArchivedEAR(homeArchive, fileName,
							earArchive, earFileArchive, changedModuleList,
							earTemp, earClassLoader);
				}
			} else {
				// Exploded EAR module
				deleteTemporaryFileForExplodedEAR(earFileArchive, getModulesForEarApp(earFileArchive));
			}
		}
	}

	/**
	 * Delete temporary files for archived EAR module compilation.
	 */
	private void deleteTemporaryFileForArchivedEAR(FileArchive homeArchive,
			String fileName, InputJarArchive earArchive,
			FileArchive earFileArchive,
			List<String> changedModuleList, String earTemp,
			ArchiveArrayClassLoader earClassLoader) {
		try {
			// tempArchive is the untouched second extraction. Only the changed modules are copied
			// into it, so other working directories in the compiled tree never reach the repacked
			// EAR.
			FileArchive tempArchive = (FileArchive) homeArchive.getEmbeddedArchive(earTemp);

			// A name equal to the client view file name is skipped, which leaves the client jar
			// out of the rebuilt EAR.
			for (String name : changedModuleList) {

				// Compiled module file can be WAR/JAR/RAR type file or directory.
				if (name.equals(clientViewFileName))
					continue;

				File subModule = new File(earFileArchive.getArchiveUri() + fs + name);

				// Exploded modules are copied as whole directories, archived ones as single
				// entries through streams closed in finally.
				if (subModule.isDirectory()) {
					// copy from original Ear file to temp file
					FileUtils.copy(earFileArchive.getArchiveUri() + fs + name,
							tempArchive.getArchiveUri() + fs + name);
				} else {
					InputStream is = null;
					OutputStream os = null;
					try {
						is = earFileArchive.getEntry(name);
						os = tempArchive.addEntry(name);
						ArchiveHelper.copy(is, os);
					} finally {
						IOUtil.closeSilently(is);
						IOUtil.closeSilently(os);
					}
				}
			}
			// The original EAR file is deleted before tempArchive is jarred under the same name,
			// and then both working trees are removed; the loader is cleared before the directory
			// it reads from is deleted.
			earArchive.delete();
			tempArchive.jarArchive(homeArchive, fileName);
			tempArchive.delete();
			earClassLoader.clear();
			earFileArchive.delete();
		} catch (IOException ioe) {
			// An IOException is only logged; the steps after the failing one are not run.
			if (logger.isLoggable(JeusMessage_AppCompiler._0066_LEVEL)) {
				logger.log(JeusMessage_AppCompiler._0066_LEVEL,
						JeusMessage_AppCompiler._0066, deployer.getModuleUri(),
						ioe);
			}
		}
	}

	/**
	 * When EAR application exploded, delete temporary directories of exploded
	 * EJB module files. To make an exploded EJB directory(ex. crm) reusable,
	 * the temporary directories should be deleted after finishing the work.
	 * ex.) Original Module <ejb-uri>crm_ear/crm.jar</ejb-uri> <ejb-uri> crm2</ejb-uri>
	 *
	 * @param earFileArchive
	 *            FileArchive
	 * @param moduleList
	 *            modules of the application
	 */
	private void deleteTemporaryFileForExplodedEAR(
			FileArchive earFileArchive,
			List<jeus.xml.binding.j2ee.ModuleType> moduleList) {
		// even if there are no modules, no exception is thrown
		if(moduleList == null || moduleList.size() < 1){
			return;
		}

		// Holds the URI being processed, so the log message can name it.
		String moduleUri = "";
		try {
			for (jeus.xml.binding.j2ee.ModuleType moduleType : moduleList) {
				PathType modulePath = moduleType.getEjb();
				if (modulePath != null) {
					moduleUri = modulePath.getValue();
					// For an archived ejb module 'x/crm.jar', the working directory (URI without
					// '.jar', passed through makeFriendlyFileName) and the tool's extraction
					// directory are both deleted, plus the client view entry when -client was
					// given.
					if (!FileNameUtils.isExploded(earFileArchive
							.getArchiveUri(), moduleUri)) {
						// Ex. crm_ear/crm.jar => crm
						earFileArchive.deleteEntry(FileNameUtils
								.makeFriendlyFileName(FileNameUtils
										.getPathWithoutExtension(moduleUri,
												".jar")));
						// Ex. extracted crm.jar entry => crm.jar
						// This happens if moduleUri ends with extension
						// except '.jar' extension
						earFileArchive.deleteEntry(FileNameUtils
								.getExtractDirNameUsedByTool(moduleUri));
						// delete the client view entry
						if (clientViewFileName != null) {
							earFileArchive.deleteEntry(FileNameUtils
									.makeFriendlyFileName(clientViewFileName));
						}
					}
					// For exploded module directory
					else {
						// For an exploded ejb directory, a sibling entry named '<uri>.jar' is
						// removed.
						earFileArchive.deleteEntry(moduleUri + ".jar");
					}
				} else {
					// Web modules are checked only when there is no ejb element; an archived WAR
					// loses its extraction directory.
					WebType web = moduleType.getWeb();
					if (web != null) {
						modulePath = web.getWebUri();
						if (modulePath != null) {
							moduleUri = modulePath.getValue();
							if (!FileNameUtils.isExploded(earFileArchive
									.getArchiveUri(), moduleUri)) {
								earFileArchive.deleteEntry(FileNameUtils
										.getPathWithoutExtension(moduleUri,
												".war"));
							}
						}
					}
				}
			}

		} catch (IOException e) {
			// One try wraps the whole loop, so the first IOException skips all remaining modules.
			if (logger.isLoggable(JeusMessage_EJB.EJB_46_LEVEL)) {
				logger.log(JeusMessage_EJB.EJB_46_LEVEL,
						JeusMessage_EJB.EJB_46, moduleUri, e);
			}
		}
	}

	/**
	 * Throws once isFailed is set; since the flag is never reset, a failure in one module makes
	 * every later checkFail in the run throw.
	 */
	private void checkFail() throws CompilationException {
		if (isFailed) {
			throw new CompilationException("Failed to compile.");
		}
	}

	/**
	 * For 'crm.jar' in directory D, deletes the archive at D/crm_ws; IOException while opening or
	 * deleting is ignored.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private void deleteWebserviceWar(String fileName, FileArchive homeArchive) {
		String earDir = homeArchive.getArchiveUri();
		try {
			// remove the "_ws" directory of the ejb module
			if (fileName.endsWith(".jar")) {
				String javaFileHome = FileNameUtils
						.getPathWithoutExtension(fileName, ".jar");
				AbstractArchive archive = FileArchiveFactory
						.openArchiveStatic(earDir + File.separator
								+ javaFileHome + "_ws");
				archive.delete();
			}

		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * Compiles an ejb module.
	 *
	 * @param ejbUriInStandardDd
	 *            uri of the ejb module
	 * @param homeFileArchive
	 *            archive that contains the ejb module
	 * @param isExploded
	 *            whether the ejb module is exploded
	 * @param reportFilePrefix
	 *            prefix of the error report file name
	 * @param isStandaloneEJB
	 *            whether the ejb module is a standalone module
	 * @return list of additional module uris
	 */
	@SuppressWarnings("unused")
	private List compileEjb(String ejbUriInStandardDd, FileArchive homeFileArchive,
			boolean isExploded, String reportFilePrefix, boolean isStandaloneEJB)
			throws CompilationException {

		// Exploded modules use the URI as module name, archived ones drop the extension. In an EAR
		// named 'crm', the module 'crm-ejb.jar' writes its report to 'crm_crm-ejb_error.log'.
		String moduleName = null;
		if (isExploded) {
			moduleName = ejbUriInStandardDd;
		} else {
			moduleName = FileNameUtils.getFileNameWithoutExtension(ejbUriInStandardDd);
		}

		String reportFileName = reportFilePrefix + moduleName + "_error.log";

		// Per-module settings on the shared deployer; the module name is set only inside an EAR,
		// so a standalone module leaves it unchanged.
		deployer.setClientViewPath(clientViewFileName);
		deployer.setKeepGenerated(isKeepGenerated);
		if(!isStandaloneEJB){
			deployer.setModuleName(moduleName);
		}

		FileArchive rootArchive;
		if (isExploded) {
			try {
				rootArchive = (FileArchive) homeFileArchive.getEmbeddedArchive(ejbUriInStandardDd);
			} catch (IOException e) {
				throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
						JeusMessage_AppCompiler._0068, ejbUriInStandardDd), e);
			}
		} else {
			InputJarArchive inputArchive = null;

			// An archived module is extracted beside itself into the tool's extraction directory,
			// after any earlier copy is deleted; the deployer compiles against that directory.
			try {
				inputArchive = homeFileArchive.getEmbeddedJarArchive(ejbUriInStandardDd);
			} catch (IOException e) {
				throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
						JeusMessage_AppCompiler._0068, ejbUriInStandardDd), e);
			}

			// A null archive for the URI is reported with its own message, separate from I/O
			// failures.
			if (inputArchive == null) {
				throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
						JeusMessage_AppCompiler._0069, ejbUriInStandardDd));
			}
			try {
				String extractDir = FileNameUtils.getExtractDirNameUsedByTool(ejbUriInStandardDd);
				homeFileArchive.deleteEntry(extractDir);
				inputArchive.extractArchive(homeFileArchive, extractDir);
				rootArchive = (FileArchive) homeFileArchive.getEmbeddedArchive(extractDir);
			} catch (IOException e) {
				throw new CompilationException(ErrorMsgManager.getErrorStringMessage(
						JeusMessage_AppCompiler._0068, ejbUriInStandardDd), e);
			}
		}

		deployer.setDeploymentRootArchive(rootArchive);

		try {
			// Beans that failed come back in failedBeans and only set isFailed; callers decide
			// through checkFail when to stop.
			FailedBeanInfo[] failedBeans = deployer.compile(
					homeFileArchive, ejbUriInStandardDd);

			// Old generated classes are removed after this compile, using the bean list it
			// produced.
			if (deleteOldGeneration) {
				removeOldStubSkel(homeFileArchive, ejbUriInStandardDd, isExploded);
			}

			// Only the exact string 'true' enables the per-module error log, and the handler is
			// attached only while failed bean names are logged; without it, any failed bean still
			// sets isFailed.
			if (JeusAppProperties.APP_COMPILER_ERROR_REPORT.equals("true")) {
				FileHandler fileHandler = new FileHandler();
				CommanderFormatter formatter = new CommanderFormatter();
				formatter.setProperty(Collections.emptyMap());
				fileHandler.setFormatter(formatter);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("pattern", reportFileName);
				fileHandler.setProperty(map);

				logger.addHandler(fileHandler);
				for (int i = 0; i < failedBeans.length; i++) {
					if (logger.isLoggable(JeusMessage_EJB.EJB_48_LEVEL)) {
						logger.log(JeusMessage_EJB.EJB_48_LEVEL,
								JeusMessage_EJB.EJB_48,
								failedBeans[i].getBeanName());
					}
					isFailed = true;
				}
				logger.removeHandler(fileHandler);
			} else if (failedBeans.length > 0) {
				isFailed = true;
			}
		} catch (IOException e) {
			throw new CompilationException(
					JeusMessageBundles.getMessage(JeusMessage_AppCompiler._0070,
							new Object[] { deployer.getModuleName() }), e);
		} catch (JeusDeploymentException e) {
			throw new CompilationException(
					JeusMessageBundles.getMessage(JeusMessage_AppCompiler._0071,
							new Object[] { e.getModuleName() }), e);
		}

		// generateExplodedEarFiles records these URIs among the modules to copy into the repacked
		// EAR.
		return deployer.getAdditionalModuleUris();
	}

	/**
	 * This method compiles the jsp pages.
	 *
	 * @param warFileName warFileName
	 * @throws CompilationException
	 */
	@SuppressWarnings("deprecation")
	private void compileWeb(String warFileName,
			FileArchive homeArchive, boolean isExploded)
			throws CompilationException {

		// Stays null for exploded WARs, so the finally block deletes only an extraction this call
		// made.
		FileArchive rootArchive = null;
		try {
			String contextDir;
			if (!isExploded) {
				InputJarArchive inputArchive = null;
				try {
					inputArchive = homeArchive.getEmbeddedJarArchive(warFileName);
				} catch (IOException e) {
					throw new CompilationException(JeusMessageBundles.getMessage(
							JeusMessage_AppCompiler._0068,
							new Object[] { warFileName }), e);
				}

				if (inputArchive == null) {
					throw new CompilationException(JeusMessageBundles.getMessage(
							JeusMessage_AppCompiler._0069,
							new Object[] { warFileName }));
				}

				// An archived WAR is extracted beside itself, replacing any previous extraction;
				// the input archive is closed in finally even when extraction fails.
				try {
					contextDir = FileNameUtils
							.getExtractDirNameUsedByTool(warFileName);
					homeArchive.deleteEntry(contextDir);
					inputArchive.extractArchive(homeArchive, contextDir);
					rootArchive = (FileArchive) homeArchive
							.getEmbeddedArchive(contextDir);
				} catch (IOException e) {
					throw new CompilationException(JeusMessageBundles.getMessage(
							JeusMessage_AppCompiler._0072,
							new Object[] { warFileName }), e);
				} finally {
					try {
						inputArchive.close();
					} catch (IOException e) {
						// ignore
					}
				}
			} else {
				contextDir = warFileName;
			}

			// contextDir becomes an absolute path under homeArchive in both cases, and it is the
			// JSP compiler's root.
			contextDir = homeArchive
					.getArchiveUri() + File.separator + contextDir;

			AbstractArchive archive = null;
			try {
				archive = FileArchiveFactory
						.openArchiveStatic(contextDir);
			} catch (IOException e) {
				throw new CompilationException(JeusMessageBundles.getMessage(
						JeusMessage_AppCompiler._0068, new Object[]{contextDir}), e);
			}

			// Jasper properties are set statically before the compiler is created; each setter
			// below takes a field from checkArguments.
			JspCPorted.setJasperProperties();
			JspCPorted jspc = new JspCPorted();

			jspc.setKeepGenerated(isKeepGenerated);

			jspc.setMapMode(isJspMap);

			jspc.setFailOnError(quitOnError);

			jspc.setCompile(!generateJavaSourceOnly);

			jspc.setJavaCompiler(javaCompiler);

			jspc.setUriroot(contextDir);
			jspc.setBelongToEAR(isEarApp);

			if (isVerbose) {
				jspc.setVerbose(1);
			}

			if (isConcurrencyLevelSet) {
				jspc.setConcurrencyLevel(concurrencyLevel);
			}

			ClassLoader prevLoader = Thread.currentThread()
					.getContextClassLoader();

			try {
				// Inside an EAR the JSPs compile with the EAR class loader as context loader; when
				// the deployer has no application loader, the current one stays in place.
				if (deployer.getApplicationClassLoader() != null) {
					Thread.currentThread().setContextClassLoader(
							deployer.getApplicationClassLoader());
				}
				jspc.execute();

			} catch (Exception e) {
				throw new CompilationException(JeusMessageBundles.getMessage(
						JeusMessage_AppCompiler._0073 ), e);
			} finally {
				Thread.currentThread().setContextClassLoader(prevLoader);
			}

			// Web service generation runs only when WEB-INF/webservices.xml exists and a provider
			// is available; the runtime web services descriptor is written first if the archive
			// lacks it.
			String webservices = contextDir + File.separator + "WEB-INF" + File.separator + "webservices.xml";
			File wsfile = new File(webservices);
			if (wsfile.exists()) {
				EWSProvider provider = EWSProvider.getProvider();
				if (provider != null) {
					try {
						if (!archive.contains("WEB-INF/jeus-webservices-dd.xml")) {
							provider.writeJeusWebservicesDD(archive);
						}
						provider.generateService(archive, null, false, isKeepGenerated, null, null);
					} catch (Exception e) {
						throw new CompilationException(JeusMessageBundles
								.getMessage(JeusMessage_AppCompiler._0074), e);
					}
				}
			}

			WebDeploymentDescriptorFile webXmlFile = new WebDeploymentDescriptorFile();
			WebAppType webApp = null;

			WebRuntimeDDFile webDDFile = new WebRuntimeDDFile(null);
			ContextType webDD = null;

			// ddExist is true if either web.xml or the runtime web descriptor exists; a missing
			// one is then replaced by an empty object, so generateWSStub always receives both.
			boolean ddExist = false;
			try {
				if(webXmlFile.existsDescriptorFile(archive)) {
					webApp = (WebAppType) webXmlFile.getDeploymentDescriptor(archive);
					ddExist = true;
				}
				if(webDDFile.existsDescriptorFile(archive)) {
					webDD = (ContextType) webDDFile.getDeploymentDescriptor(archive);
					ddExist = true;
				}
			} catch (Exception e) {
				throw new CompilationException(JeusMessageBundles.getMessage(JeusMessage_AppCompiler._0075,
						new Object[]{archive.getArchiveUri()}), e);
			}

			if (ddExist) {
				if (webApp == null) {
					ObjectFactory objectFactory = new ObjectFactory();
					webApp = objectFactory.createWebAppType();
				}
				if (webDD == null) {
					jeus.xml.binding.jeusDD.ObjectFactory objectFactory = new jeus.xml.binding.jeusDD.ObjectFactory();
					webDD = objectFactory.createContextType();
				}

				EWSProvider provider = EWSProvider.getProvider();
				if (provider != null) {
					try {
						provider.generateWSStub(archive, webApp, webDD, contextDir, false, isKeepGenerated);
					} catch (Exception e) {
						throw new CompilationException(JeusMessageBundles.getMessage(JeusMessage_AppCompiler._0076,
								new Object[]{webApp.getId()}), e);
					}
				}
			}

			// An archived WAR is repacked from contextDir under its original file name.
			if (!isExploded) {
				FileArchive destArchive = null;
				try {
					destArchive = new FileArchive(contextDir);
					destArchive.jarArchive(homeArchive, warFileName);
				} catch (IOException e) {
					throw new CompilationException(JeusMessageBundles.getMessage(
							JeusMessage_AppCompiler._0077,
							new Object[] { warFileName }), e);
				}
			} else {
				// For an exploded WAR inside an EAR, a sibling '<dir>_war' directory is deleted;
				// IOException is ignored.
				if (isEarApp) {
					FileArchive destArchive = null;
					try {
						destArchive = new FileArchive(contextDir + "_war");
						destArchive.delete();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		} finally {
			// The extraction directory is removed unless -Dappcompiler.debug=true is set.
			if (!isExploded && !Boolean.getBoolean(PROP_DEBUG) && rootArchive != null) {
				rootArchive.delete();
			}
		}
	}

	/**
	 * This method is used to compile the modules in the EAR application package
	 *
	 * @param earModuleName : name of the ear module
	 * @param earFileArchive : the archive that points to the ear file
	 * @return : list of uris of compiled modules
	 * @throws CompilationException
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> generateExplodedEarFiles(
			String earModuleName,
			FileArchive earFileArchive)
			throws CompilationException {
		ApplicationDeploymentDescriptorFile appDescFile = new ApplicationDeploymentDescriptorFile();

		// modules that will be compiled
		List<jeus.xml.binding.j2ee.ModuleType> modules = new ArrayList<jeus.xml.binding.j2ee.ModuleType>();

		// Relies on applicationType having been loaded while the EAR class loader was built; the
		// filtering repeats getModulesForEarApp's rules.
		List<jeus.xml.binding.j2ee.ModuleType> moduleTypeListInApp = applicationType.getModule();
		if (isEjbOnly) {
			for (jeus.xml.binding.j2ee.ModuleType moduleType : moduleTypeListInApp) {
				if (moduleType.isSetEjb())
					modules.add(moduleType);
			}
		} else if (isWebOnly) {
			for (jeus.xml.binding.j2ee.ModuleType moduleType : moduleTypeListInApp) {
				if (moduleType.isSetWeb())
					modules.add(moduleType);
			}
		} else {
			modules = moduleTypeListInApp;
		}

		ArrayList<String> changedModuleList = new ArrayList<String>();

		// Modules are compiled in descriptor order; an entry with an ejb element is handled only
		// as ejb.
		for (jeus.xml.binding.j2ee.ModuleType moduleType : modules) {
			PathType pathType = moduleType.getEjb();
			if (pathType != null) {
				String ejbUriInStandardDd = pathType.getValue();
				boolean isExplodedEJB = FileNameUtils.isExploded(earFileArchive.getArchiveUri(), ejbUriInStandardDd);
				List additionalModuleList = null;

				logger.info("Compiling ejb module :" + ejbUriInStandardDd);

				try {
					// per one module
					setBatchProperty(isBatch);

					// The report prefix is the EAR module name plus '_', and isStandaloneEJB false
					// makes compileEjb set the deployer's module name.
					additionalModuleList = compileEjb(
							ejbUriInStandardDd, // ejbModuleName
							earFileArchive, // home
							isExplodedEJB, earModuleName + "_",false);

				} catch (CompilationException e) {
					// Without -q the error is printed and the next module is compiled; the URI is
					// still added to the changed list below.
					if (quitOnError) {
						throw e;
					} else {
						printError(isVerbose, e);
					}
				}

				if (additionalModuleList != null) {
					for (int j = 0; j < additionalModuleList.size(); j++) {
						String additionalModuleUri = (String) additionalModuleList.get(j);
						// Additional modules are recorded by file name only, taken from the end of
						// their URI.
						changedModuleList.add(FileNameUtils.getFileNameFromPath(additionalModuleUri));
					}
				}
				changedModuleList.add(ejbUriInStandardDd);
			} else {
				WebType webType = moduleType.getWeb();
				if (webType != null) {
					pathType = webType.getWebUri();
					if (pathType != null) {
						String warFileName = pathType.getValue();
						logger.info("Compiling web module : " + warFileName);

						try {
							compileWeb(warFileName, earFileArchive,
									FileNameUtils.isExploded(earFileArchive.getArchiveUri(), warFileName));
						} catch (CompileFailedException cfe) {
							// Only CompileFailedException is caught here, and it is rethrown only
							// under -q; other exceptions from compileWeb end the loop.
							if (quitOnError) {
								throw cfe;
							}
						}

						changedModuleList.add(warFileName);
					}
				}
			}
		}

		return changedModuleList;
	}

	/**
	 * Only ever sets the property and never clears it, so once batch mode is on, repeated calls
	 * change nothing.
	 */
	private void setBatchProperty(boolean isBatch) {
		if (isBatch) {
			System.setProperty("jeus.app.compiler.mode", "batch");
		}
	}

	/**
	 * Remove old version of application's impl, skel and stub files.
	 *
	 * @param homeArchive
	 * @param moduleUri - Standard DD URI of Module
	 * @param isExploded - Boolean value for isExploded
	 *
	 * @return Returns true if (Standard) removing files succeeds
	 * @throws IOException
	 */

	private boolean removeOldStubSkel(FileArchive homeArchive, String moduleUri, boolean isExploded)
			throws IOException, CompilationException {

		FileArchive compiledAppHome = null;
		// Used only for archived modules, as the extraction directory that is later repacked and
		// deleted.
		String rootPath = FileNameUtils.getExtractDirNameUsedByTool(moduleUri);

		// to make file archive
		if (isExploded) {
			compiledAppHome = (FileArchive) homeArchive.getEmbeddedArchive(moduleUri);
		} else {
			// The archived module is extracted again, replacing any earlier extraction, and the
			// input archive is closed even if extraction fails.
			InputJarArchive archive = homeArchive.getEmbeddedJarArchive(moduleUri);
			if (archive == null) {
				throw new CompilationException(JeusMessageBundles.getMessage(JeusMessage_AppCompiler._0068,
						new Object[] { moduleUri }));
			}

			try {
				homeArchive.deleteEntry(rootPath);
				archive.extractArchive(homeArchive, rootPath);

				compiledAppHome = (FileArchive) homeArchive
						.getEmbeddedArchive(rootPath);
			} finally {
				archive.close();
			}
		}

		// With no beans, nothing is deleted and false is returned before the repack and cleanup
		// steps.
		List<BeanInfo> infoList = deployer.getBeanList();
		if (infoList.size() == 0)
			return false;

		for (int i = 0; i < infoList.size(); i++) {
			String fullBeanClassName = infoList.get(i).getBeanClassFullName();
			String beanName = infoList.get(i).getBeanName();

			// The package comes from the bean class name: 'a.b.FooBean' gives 'a.b' and, on Unix,
			// directory 'a/b'; with no dot (index -1) or a leading dot, the whole name serves as
			// the package.
			int index = fullBeanClassName.lastIndexOf('.');

			String classPackageName;
			if (index > 0) {
				classPackageName = fullBeanClassName.substring(0, index);
			} else {
				classPackageName = fullBeanClassName;
			}

			// GENERATION STYLE == 5
			String homeImplNameFor5 = get5ImplClassName(classPackageName,
					beanName, "HomeImpl");
			// Each style has four base names, and each is deleted bare, as _Skel and as _Stub: 12
			// entries per style and 36 per bean across the three styles below.
			String implNameFor5 = get5ImplClassName(classPackageName, beanName,
					"ObjectImpl");
			String localHomeImplNameFor5 = get5ImplClassName(classPackageName,
					beanName, "LocalHomeImpl");
			String localImplNameFor5 = get5ImplClassName(classPackageName,
					beanName, "LocalObjectImpl");

			String moduleDir = classPackageName.replace(".", fs);

			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor5 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor5 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor5 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor5 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor5 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor5 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor5 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor5 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor5 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor5 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor5 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor5 + "_Stub.class");
			// GENERATION STYLE == 4, if case sensitive
			String homeImplNameFor4 = get4ImplClassName(classPackageName,
					beanName, "HomeImpl", true);
			String implNameFor4 = get4ImplClassName(classPackageName, beanName,
					"ObjectImpl", true);
			String localHomeImplNameFor4 = get4ImplClassName(classPackageName,
					beanName, "LocalHomeImpl", true);
			String localImplNameFor4 = get4ImplClassName(classPackageName,
					beanName, "LocalObjectImpl", true);

			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor4 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor4 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor4 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor4 + "_Stub.class");
			// GENERATION STYLE == 4, if case INsensitive
			homeImplNameFor4 = get4ImplClassName(classPackageName, beanName,
					"HomeImpl", false);
			// The caseSensitive=false variant of the same four base names appends a hash of the
			// qualified name.
			implNameFor4 = get4ImplClassName(classPackageName, beanName,
					"ObjectImpl", false);
			localHomeImplNameFor4 = get4ImplClassName(classPackageName,
					beanName, "LocalHomeImpl", false);
			localImplNameFor4 = get4ImplClassName(classPackageName, beanName,
					"LocalObjectImpl", false);

			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor4 + ".class");
			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor4 + "_Skel.class");
			compiledAppHome.deleteEntry(moduleDir + fs + homeImplNameFor4 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + implNameFor4 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localHomeImplNameFor4 + "_Stub.class");
			compiledAppHome.deleteEntry(moduleDir + fs + localImplNameFor4 + "_Stub.class");
		}

		// An archived module is repacked under its original URI and its extraction directory
		// removed.
		if (!isExploded) {
			compiledAppHome.jarArchive(homeArchive, moduleUri);
			homeArchive.deleteEntry(rootPath);
		}

		return true;
	}

	/**
	 * Returns ImplClass name for compiling for specified style
	 */
	private String get5ImplClassName(String classPackageName, String beanName,
			String postfix) {
		// The hash covers package, bean name, unique module name and postfix, but the visible name
		// uses only the bean name and postfix, so the module part survives only inside the hash.
		String implClassName = MethodConvertor.removeSlash(beanName) + "_"
				+ get5UniqueModuleName(deployer);
		implClassName = StringUtil.replaceToValidClassName(implClassName);

		implClassName += postfix;
		int hashCode = (classPackageName + "." + implClassName).hashCode();
		implClassName = StringUtil.replaceToValidClassName(MethodConvertor
				.removeSlash(beanName))
				+ postfix;
		// Masking with 0x7FFFFFFF clears the sign bit, so a hash of -5 becomes 2147483643 and the
		// suffix is all digits.
		implClassName = implClassName + (hashCode & 0x7FFFFFFF);
		// For example, 'AccountBeanLocalHomeImpl' (24 characters) plus a 10-digit hash gives 34
		// characters; check5ImplName keeps the last 25, cutting the front of the bean name while
		// the hash stays intact.
		implClassName = check5ImplName(implClassName);
		return implClassName;
	}

	private String get5UniqueModuleName(EJBModuleDeployer ejbModuleDeployer) {
		// A standalone module (the deployer reports no app module name) uses the application name;
		// otherwise the deployer's module name is joined around the _$MODULE$_ marker.
		String appModuleName = ejbModuleDeployer.getModuleName();
		String appName = ejbModuleDeployer.getModuleName();
		if (!ejbModuleDeployer.isSetAppModuleName()) {
			// it's standalone ejb module
			appName = ejbModuleDeployer.getApplicationName();
		} else {
			appName = appName + "_$MODULE$_" + appModuleName;
		}
		return appName;
	}

	/*
	 * if name length is greater than 25, only the last 25 characters are kept;
	 * if the name does not start with a valid identifier character, it is
	 * prepended by character 'a'
	 */
	private String check5ImplName(String name) {
		// Input always ends in hash digits, so it is never empty. If the kept tail starts with a
		// digit, 'a' is prepended, giving 26 characters.
		if (name.length() > 25) {
			name = name.substring(name.length() - 25);
		}

		char head = name.charAt(0);
		if (!Character.isJavaIdentifierStart(head)) {
			name = "a" + name;
		}

		return name;
	}

	/**
	 * Returns ImplClass name for compiling for specified style
	 * @param caseSensitive
	 *            if false, appends a hash of the qualified name
	 */
	private String get4ImplClassName(String classPackageName, String beanName,
			String postfix, boolean caseSensitive) {
		// Builds '<bean>_<module><postfix>' with slashes removed, trims it with check4ImplName,
		// and for caseSensitive false appends the non-negative hash of '<package>.<trimmed name>';
		// because the hash comes after trimming, the result can exceed 63 characters.
		String name = MethodConvertor.removeSlash(MethodConvertor
				.removeSlash(beanName)
				+ "_" + deployer.getModuleName())
				+ postfix;
		name = check4ImplName(name);

		return name
				+ ((caseSensitive) ? "" : (Integer
						.toString((classPackageName + "." + name).hashCode()
								& 0x7FFFFFFF)));
	}

	/*
	 * if name length is greater than 63, only the last 63 characters are kept;
	 * if the name does not start with a valid identifier character, it is
	 * prepended by character 'a'
	 */
	private String check4ImplName(String name) {
		// Keeps the last 63 characters; the postfix means the name is never empty, so charAt(0)
		// always has a character to read.
		if (name.length() > 63) {
			name = name.substring(name.length() - 63);
		}

		char head = name.charAt(0);
		if (!Character.isJavaIdentifierStart(head)) {
			name = "a" + name;
		}

		return name;
	}

	/**
	 * Replaces the static console shared by every instance.
	 */
	public void setConsole(PrintStream otherConsole) {
		console = otherConsole;
	}

	void printMessage(String message) {
		printMessage(message, null);
	}

	void printMessage(Exception e) {
		printMessage(null, e);
	}

	/**
	 * A null console prints nothing; otherwise the message comes before the stack trace, and each
	 * is printed only if non-null.
	 */
	void printMessage(String message, Exception e) {
		if (console != null) {
			if (message != null)
				console.println(message);

			if (e != null)
				e.printStackTrace(console);
		}
	}

	/**
	 * Error output goes straight to standard error with an [ERROR] prefix, bypassing both console
	 * and the logger.
	 */
	private static void printError(String msg) {
		System.err.println("[ERROR] " + msg);
	}

	private static void printError(String msg, boolean isVerbose, Throwable e) {
		System.err.println("[ERROR] " + msg);
		printError(isVerbose, e);
	}


	/**
	 * Prints the error message, with the stack trace in verbose mode or the
	 * chain of causes otherwise.
	 */
	private static void printError(boolean isVerbose, Throwable e) {
		// In non-verbose mode each cause is printed on its own [CAUSE] line, following getCause
		// until it returns null.
		System.err.println("[ERROR] " + e.getMessage());
		if (isVerbose) { // print all stack traces when verbose option is set
			System.err.print("[TRACE] ");
			e.printStackTrace();
		} else { // print all cause error message when verbose option is not set
			Throwable cause;
			for (cause = e.getCause(); cause != null; cause = cause.getCause()) {
				System.err.println("[CAUSE] " + cause.toString() + " : "+ cause.getMessage());
			}
		}
	}

	/**
	 * Read by main after checkArguments to raise the log level and to choose how much error detail
	 * to print.
	 */
	public boolean isVerbose() {
		return isVerbose;
	}
}
