/*
 * Builds an EAR as a folder, optionally zipped, and runs appcompiler on it. The EAR holds a lib/
 * jar, a utility jar named by the web archive's manifest Class-Path, a web archive whose JSP calls
 * both jars, and an EJB jar. Compilation is detected by the presence of the index page's class
 * inside web.war. Entry sets taken before and after a run show what the tool leaves behind.
 */
package jeus.tool.compiler;

import static jeus.tool.compiler.Apps.appcompiler;
import static jeus.tool.compiler.Apps.entries;
import static jeus.tool.compiler.Apps.jar;
import static jeus.tool.compiler.Apps.javac;
import static jeus.tool.compiler.Apps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** EAR applications through bin/appcompiler. */
public class EarIT {

	/**
	 * Entry for the compiled index page, used as the mark that web.war was compiled.
	 */
	private static final String JSP_CLASS = "WEB-INF/.warjspwork/jeus_jspwork/index_jsp.class";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An EAR folder: web.war, whose JSP uses a class of lib/l.jar and one of
	 * util.jar (named by its manifest Class-Path), and ejb.jar, whose bean
	 * Hello has its class unless asked; with META-INF/application.xml naming
	 * the given war.
	 */
	private File ear(String name, String descriptorWarUri, boolean withMissingBean) throws Exception {
		File ear = tmp.newFolder(name);
		jar(javac(tmp.newFolder(), "pl.L", "public static String v() { return \"L\"; }"), new File(ear, "lib/l.jar"));
		jar(javac(tmp.newFolder(), "pu.U", "public static String v() { return \"U\"; }"), new File(ear, "util.jar"));
		jar(write(tmp.newFolder(), "index.jsp", "<%= pl.L.v() + pu.U.v() %>",
				"META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nClass-Path: util.jar\n\n"), new File(ear, "web.war"));
		// With withMissingBean the EJB folder gets only the descriptor, so pk.HelloBean, which the
		// descriptor names, has no class.
		File ejb = withMissingBean ? tmp.newFolder() : javac(tmp.newFolder(), "pk.HelloBean", "");
		jar(write(ejb, "META-INF/ejb-jar.xml", "<ejb-jar><enterprise-beans><session><ejb-name>Hello</ejb-name>"
				+ "<ejb-class>pk.HelloBean</ejb-class></session></enterprise-beans></ejb-jar>"), new File(ear, "ejb.jar"));
		// Passing null omits application.xml, so the tool must find the modules without it.
		if (descriptorWarUri != null) {
			write(ear, "META-INF/application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"5\">"
					+ "<module><ejb>ejb.jar</ejb></module><module><web><web-uri>" + descriptorWarUri
					+ "</web-uri><context-root>w</context-root></web></module></application>");
		}
		return ear;
	}

	private static boolean compiled(InputStream war) throws Exception {
		// Reads entries in sequence, so a war nested in the EAR can be checked straight from its
		// zip entry without extracting it. Closing the ZipInputStream closes the given stream too.
		ZipInputStream in = new ZipInputStream(war);
		try {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (entry.getName().equals(JSP_CLASS)) {
					return true;
				}
			}
			return false;
		} finally {
			in.close();
		}
	}

	private static boolean compiled(File war) throws Exception {
		return compiled(new FileInputStream(war));
	}

	@Test
	public void archivedEarIsWrittenAgainAndItsJspsSeeLibAndClassPathJars() throws Exception {
		File ear = jar(ear("src", "web.war", false), new File(tmp.getRoot(), "app.ear"));

		appcompiler(tmp.getRoot(), "-q", "app.ear").expect(0, "Compiling web module : web.war",
				"Compiling ejb module :ejb.jar");

		// The rewritten EAR keeps exactly its original entries. The temporary "app" and
		// "app_temp_" folders must be gone afterwards.
		assertEquals(new TreeSet<String>(Arrays.asList("META-INF/application.xml", "ejb.jar", "lib/l.jar",
				"util.jar", "web.war")), entries(ear));
		ZipFile zip = new ZipFile(ear);
		try {
			assertTrue(compiled(zip.getInputStream(zip.getEntry("web.war"))));
		} finally {
			zip.close();
		}
		assertFalse(new File(tmp.getRoot(), "app").exists());
		assertFalse(new File(tmp.getRoot(), "app_temp_").exists());
	}

	@Test
	public void explodedEarIsCompiledInPlace() throws Exception {
		File ear = ear("app", "web.war", false);
		TreeSet<String> files = entries(ear);

		appcompiler(tmp.getRoot(), "-q", "app").expect(0);

		assertTrue(compiled(new File(ear, "web.war")));
		// Only web.war's content changes, so the EAR folder's set of files stays the same.
		assertEquals(files, entries(ear));
	}

	@Test
	public void earWithoutApplicationXmlFindsItsModules() throws Exception {
		File ear = ear("app", null, true);
		jar(ear, new File(tmp.getRoot(), "app.ear"));

		// Without application.xml the web module is still found and compiled, and the missing bean
		// class then fails the run.
		appcompiler(tmp.getRoot(), "-q", "app.ear").expect(1, "Compiling web module : web.war", "Failed to compile.");
	}

	@Test
	public void ejbonlyAndWebonlyCompileOnlyThatKind() throws Exception {
		File webOnly = ear("web", "web.war", true);
		File ejbOnly = ear("ejb", "web.war", true);

		// Both EARs lack the bean class: -webonly skips the EJB module and exits 0. -ejbonly
		// compiles only that module and fails, leaving web.war uncompiled.
		appcompiler(tmp.getRoot(), "-webonly", "web").expect(0);
		appcompiler(tmp.getRoot(), "-ejbonly", "ejb").expect(1, "Failed to compile.");

		assertTrue(compiled(new File(webOnly, "web.war")));
		assertFalse(compiled(new File(ejbOnly, "web.war")));
	}

	@Test
	public void aModuleTheEarDoesNotHoldIsReported() throws Exception {
		ear("app", "nope.war", false);

		// The descriptor names nope.war, which the EAR folder does not hold.
		appcompiler(tmp.getRoot(), "app").expect(1,
				"Failed to find the [ nope.war ] WEB module in the [ app ] EAR application");
	}
}
