/*
 * Runs bin/appcompiler as a separate process in a JUnit temporary folder and checks its exit code
 * and combined output for usage text, argument errors, system properties given by -D or a property
 * file, verbose logging, and a start that bypasses the bootstrap. Each test builds its inputs with
 * the Apps helpers. The folder root is the process's working directory, so the relative paths in
 * the arguments resolve there.
 */
package jeus.tool.compiler;

import static jeus.tool.compiler.Apps.appcompiler;
import static jeus.tool.compiler.Apps.entries;
import static jeus.tool.compiler.Apps.jar;
import static jeus.tool.compiler.Apps.webModule;
import static jeus.tool.compiler.Apps.write;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** appcompiler's options, errors and start. */
public class AppCompilerOptionsIT {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void usageWithNoArgumentAndWithH() throws Exception {
		// Both the empty argument list and -h must print the same usage text and exit with 0.
		for (String[] args : new String[][] { {}, { "-h" } }) {
			appcompiler(tmp.getRoot(), args).expect(0, "Usage: appcompiler [OPTIONS] <application-path>",
					"-deloldgen", "-ejbonly", "-jspmap", "-property <file-name>", "-D <property=value>");
		}
	}

	@Test
	public void eachArgumentErrorIsReportedWithExitOne() throws Exception {
		// A real web archive, so that the error in each case comes from the options and not from a
		// missing application.
		jar(webModule(tmp.newFolder("src")), new File(tmp.getRoot(), "app.war"));
		// An empty file, used only by the case where the client view name equals the application
		// name.
		write(tmp.getRoot(), "app.jar", "");
		// Each row holds the expected message first and then the arguments; e.g. the last row
		// passes "-j", "two", "app.war" and expects exit 1 with "[ERROR] " and
		// "NumberFormatException".
		String[][] cases = {
				{ "Unrecognized option: -foo", "-foo", "app.war" },
				{ "Please choose only one option", "-ejbonly", "-webonly", "app.war" },
				{ "Name of the target application or directory is omitted", "-keep" },
				{ "The filepath nope.war does not exist", "nope.war" },
				{ "SHOULD be an EJB archived file format(JAR)", "-client", "client.zip", "app.war" },
				{ "only a normal file name for the client view", "-client", "a" + File.separator + "c.jar", "app.war" },
				{ "SHOULD NOT be the same file name", "-client", "app.jar", "app.jar" },
				{ "\"-noaddfile\" option SHOULD be used with \"-client\" option.", "-noaddfile", "app.war" },
				{ "NumberFormatException", "-j", "two", "app.war" } };
		for (String[] c : cases) {
			// Drops the message at index 0, so args is one shorter than the row.
			String[] args = new String[c.length - 1];
			System.arraycopy(c, 1, args, 0, args.length);
			appcompiler(tmp.getRoot(), args).expect(1, "[ERROR] ", c[0]);
		}
	}

	@Test
	public void systemPropertiesOfDAndOfAPropertyFileTakeEffect() throws Exception {
		File war = jar(webModule(tmp.newFolder("src")), new File(tmp.getRoot(), "app.war"));
		jar(webModule(tmp.newFolder("src2")), new File(tmp.getRoot(), "other.war"));
		write(tmp.getRoot(), "debug.properties", "appcompiler.debug=true\n");

		// The "app" folder left beside the archive shows appcompiler.debug took effect. The class
		// under org/apache/jsp instead of jeus_jspwork shows jeus.servlet.jsp.noPackagePrefix took
		// effect. Both properties are given with -D, once joined and once as a separate argument.
		appcompiler(tmp.getRoot(), "-Dappcompiler.debug=true", "-D", "jeus.servlet.jsp.noPackagePrefix=true", "app.war").expect(0);
		// The same debug property, given this time through a property file, must leave the "other"
		// folder.
		appcompiler(tmp.getRoot(), "-property", "debug.properties", "other.war").expect(0);

		assertTrue(new File(tmp.getRoot(), "app").isDirectory());
		assertTrue(entries(war).contains("WEB-INF/.warjspwork/org/apache/jsp/index_jsp.class"));
		assertFalse(entries(war).contains("WEB-INF/.warjspwork/jeus_jspwork/index_jsp.class"));
		assertTrue(new File(tmp.getRoot(), "other").isDirectory());
	}

	@Test
	public void verboseShowsFinestLinesAndTheStackTrace() throws Exception {
		write(webModule(tmp.newFolder("app")), "bad.jsp", "<% int x = \"s\"; %>");

		// With -q the bad JSP ends the run with exit 1, and without -verbose no FINEST or TRACE
		// lines may appear.
		String quiet = appcompiler(tmp.getRoot(), "-q", "app").expect(1, "[CAUSE] ").output;
		assertFalse(quiet, quiet.contains("[FINEST]") || quiet.contains("[TRACE]"));
		appcompiler(tmp.getRoot(), "-verbose", "-q", "app").expect(1, "[FINEST] exploded application : true",
				"[TRACE] jeus.util.tool.CompilationException: Compile failed during compiling JSP files.");
	}

	@Test
	public void appCompilerStartedWithoutTheBootstrapStops() throws Exception {
		webModule(tmp.newFolder("app"));

		// Starts AppCompiler directly with the tool's jars on -cp, bypassing the bootstrap, which
		// must stop with exit 1 and this message.
		Apps.java(tmp.getRoot(), "jeus.tool.compiler.AppCompiler", "app").expect(1, "[ERROR] To prevent a "
				+ "ClassCastException, do not use any classpath other than bootstrap.jar for appcompilers.");
	}
}
