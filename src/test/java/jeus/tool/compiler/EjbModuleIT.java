/*
 * Builds an EJB module folder with a descriptor and compiled bean classes, and runs appcompiler on
 * it in archived and exploded form. The tests check the failure for a bean without a class, the
 * error report written when a system property asks for it, the removal of old generated classes by
 * -deloldgen, and that the client view options are accepted. The old class names come from
 * AppCompiler's private naming methods, called through reflection, so the test follows whatever
 * names those methods give.
 */
package jeus.tool.compiler;

import static jeus.tool.compiler.Apps.appcompiler;
import static jeus.tool.compiler.Apps.entries;
import static jeus.tool.compiler.Apps.jar;
import static jeus.tool.compiler.Apps.javac;
import static jeus.tool.compiler.Apps.read;
import static jeus.tool.compiler.Apps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import jeus.deploy.deployer.EJBModuleDeployer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** EJB modules through bin/appcompiler. */
public class EjbModuleIT {

	/**
	 * Given with -D, it makes a failed run write <application>_error.log in the working directory.
	 */
	private static final String REPORT = "jeus.app.compiler.errorReport=true";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An EJB module folder: bean Hello with its class, and bean Gone whose class is missing when asked. */
	private File ejbModule(String name, boolean withMissingBean) throws Exception {
		// Only pk.HelloBean is compiled; pk.GoneBean is named in the descriptor but never has a
		// class.
		File module = javac(tmp.newFolder(name), "pk.HelloBean", "");
		return write(module, "META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\">"
				+ "<enterprise-beans><session><ejb-name>Hello</ejb-name><ejb-class>pk.HelloBean</ejb-class></session>"
				+ (withMissingBean ? "<message-driven><ejb-name>Gone</ejb-name><ejb-class>pk.GoneBean</ejb-class>"
						+ "</message-driven>" : "") + "</enterprise-beans></ejb-jar>");
	}

	@Test
	public void beansReachTheEngineAndAMissingBeanClassIsReported() throws Exception {
		jar(ejbModule("src", true), new File(tmp.getRoot(), "ejb.jar"));
		ejbModule("exploded", true);

		// Without the property no report is written, and no extracted "ejb" folder is left either.
		appcompiler(tmp.getRoot(), "ejb.jar").expect(1, "[ERROR] Failed to compile.");
		assertFalse(new File(tmp.getRoot(), "ejb").exists());
		assertFalse(new File(tmp.getRoot(), "ejb_error.log").exists());

		appcompiler(tmp.getRoot(), "-D", REPORT, "ejb.jar").expect(1, "[ERROR] Failed to compile.");
		String report = read(new File(tmp.getRoot(), "ejb_error.log"));
		// The report must name only the bean whose class is missing.
		assertTrue(report, report.contains("[ Gone ]") && !report.contains("Hello"));
		assertFalse(new File(tmp.getRoot(), "ejb").exists());

		appcompiler(tmp.getRoot(), "-D", REPORT, "exploded").expect(1, "[ERROR] Failed to compile.");
		assertTrue(read(new File(tmp.getRoot(), "exploded_error.log")).contains("[ Gone ]"));
	}

	@Test
	public void deloldgenRemovesTheOldGeneratedClassesOnly() throws Exception {
		File archived = ejbModule("ejb", false);
		File exploded = ejbModule("exploded", false);
		// Records the module's own files before the old generated files are added, so each run
		// must leave exactly these.
		TreeSet<String> own = entries(archived);
		for (String name : oldGenerationNames("ejb")) {
			write(archived, name, "old");
		}
		for (String name : oldGenerationNames("exploded")) {
			write(exploded, name, "old");
		}
		jar(archived, new File(tmp.getRoot(), "ejb.jar"));

		appcompiler(tmp.getRoot(), "-deloldgen", "ejb.jar").expect(0);
		appcompiler(tmp.getRoot(), "-deloldgen", "exploded").expect(0);

		assertEquals(own, entries(new File(tmp.getRoot(), "ejb.jar")));
		assertEquals(own, entries(exploded));
	}

	/** The old impl, skel and stub class files of bean Hello, named by AppCompiler's own code. */
	private static List<String> oldGenerationNames(String applicationName) throws Exception {
		// Puts a deployer carrying the application name into the compiler's private deployer field
		// before the private naming methods are called reflectively.
		AppCompiler compiler = new AppCompiler();
		EJBModuleDeployer deployer = new EJBModuleDeployer(null);
		deployer.setApplicationName(applicationName);
		Field field = AppCompiler.class.getDeclaredField("deployer");
		field.setAccessible(true);
		field.set(compiler, deployer);
		Method five = AppCompiler.class.getDeclaredMethod("get5ImplClassName", String.class, String.class, String.class);
		Method four = AppCompiler.class.getDeclaredMethod("get4ImplClassName", String.class, String.class,
				String.class, boolean.class);
		five.setAccessible(true);
		four.setAccessible(true);
		List<String> names = new ArrayList<String>();
		// Four postfixes, each with three names (one from get5ImplClassName, and two from
		// get4ImplClassName with true and false) and three suffixes, give 4 × 3 × 3 = 36 paths
		// under pk/.
		for (String postfix : Arrays.asList("HomeImpl", "ObjectImpl", "LocalHomeImpl", "LocalObjectImpl")) {
			for (Object name : Arrays.asList(five.invoke(compiler, "pk", "Hello", postfix),
					four.invoke(compiler, "pk", "Hello", postfix, true), four.invoke(compiler, "pk", "Hello", postfix, false))) {
				for (String suffix : Arrays.asList(".class", "_Skel.class", "_Stub.class")) {
					names.add("pk/" + name + suffix);
				}
			}
		}
		return names;
	}

	@Test
	public void clientViewOptionsRunThrough() throws Exception {
		jar(ejbModule("src", false), new File(tmp.getRoot(), "ejb.jar"));

		// Both runs, with and without -noaddfile, need only exit 0; their output is not checked.
		appcompiler(tmp.getRoot(), "-client", "client.jar", "ejb.jar").expect(0);
		appcompiler(tmp.getRoot(), "-client", "client.jar", "-noaddfile", "ejb.jar").expect(0);
	}
}
