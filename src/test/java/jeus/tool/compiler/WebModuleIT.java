/*
 * Runs bin/appcompiler on web modules, archived or as folders, and checks the files they hold
 * afterwards. The checks cover the compiled servlet classes, JSP map mode, keeping or only
 * generating sources, JSP compile errors with and without -q, and the class path a JSP sees. The
 * class path includes WEB-INF, -clp and a shared library. A last test covers the JEUS descriptor
 * made for a web services descriptor.
 */
package jeus.tool.compiler;

import static jeus.tool.compiler.Apps.appcompiler;
import static jeus.tool.compiler.Apps.entries;
import static jeus.tool.compiler.Apps.jar;
import static jeus.tool.compiler.Apps.javac;
import static jeus.tool.compiler.Apps.read;
import static jeus.tool.compiler.Apps.webModule;
import static jeus.tool.compiler.Apps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Web modules through bin/appcompiler. */
public class WebModuleIT {

	private static final String WORK = "WEB-INF/.warjspwork/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void archivedWarIsWrittenAgainWithItsServletClasses() throws Exception {
		File war = jar(webModule(tmp.newFolder("src")), new File(tmp.getRoot(), "app.war"));

		appcompiler(tmp.getRoot(), "app.war").expect(0);

		// The rewritten war holds its three original files plus the result file and two classes,
		// with no .java sources, and no extracted "app" folder remains.
		assertEquals(new TreeSet<String>(Arrays.asList("WEB-INF/web.xml", "index.jsp", "sub/a.jsp",
				WORK + ".precompiled_result_file", WORK + "jeus_jspwork/index_jsp.class",
				WORK + "jeus_jspwork/sub/a_jsp.class")), entries(war));
		assertFalse(new File(tmp.getRoot(), "app").exists());
	}

	@Test
	public void explodedModuleIsCompiledInPlace() throws Exception {
		File module = webModule(tmp.newFolder("app"));

		appcompiler(tmp.getRoot(), "app").expect(0);

		assertTrue(entries(module).containsAll(Arrays.asList(WORK + ".precompiled_result_file",
				WORK + "jeus_jspwork/index_jsp.class", WORK + "jeus_jspwork/sub/a_jsp.class")));
	}

	@Test
	public void jspmapPutsClassesInWebInfClassesAndMapsEachJsp() throws Exception {
		File module = webModule(tmp.newFolder("app"));

		appcompiler(tmp.getRoot(), "-jspmap", "app").expect(0);

		TreeSet<String> files = entries(module);
		assertTrue(files.containsAll(Arrays.asList("WEB-INF/classes/jeus_jspwork/index_jsp.class",
				"WEB-INF/classes/jeus_jspwork/sub/a_jsp.class")));
		// In map mode the precompiled result file is not written.
		assertFalse(files.contains(WORK + ".precompiled_result_file"));
		// Whitespace is removed, so the checks do not depend on how the map file is laid out.
		String map = read(new File(module, "WEB-INF/jeus_jspmap.xml")).replaceAll("\\s", "");
		assertTrue(map, map.contains("<servlet-name>jeus_jspwork.sub.a_jsp</servlet-name><url-pattern>/sub/a.jsp</url-pattern>"));
		assertTrue(map, map.contains("<servlet-class>jeus_jspwork.index_jsp</servlet-class>"));
	}

	@Test
	public void genjavaonlyGivesSourcesAndKeepKeepsThemBesideTheClasses() throws Exception {
		File only = webModule(tmp.newFolder("only"));
		File kept = webModule(tmp.newFolder("kept"));

		appcompiler(tmp.getRoot(), "-genjavaonly", "only").expect(0);
		// -keep keeps the sources beside the classes; the thread count, compiler and batch options
		// only have to be accepted.
		appcompiler(tmp.getRoot(), "-keep", "-j", "2", "-javacompiler", "javac", "-batch", "kept").expect(0);

		assertTrue(entries(only).contains(WORK + "jeus_jspwork/index_jsp.java"));
		assertFalse(entries(only).contains(WORK + "jeus_jspwork/index_jsp.class"));
		assertTrue(entries(kept).containsAll(Arrays.asList(WORK + "jeus_jspwork/sub/a_jsp.java",
				WORK + "jeus_jspwork/sub/a_jsp.class")));
	}

	@Test
	public void aJspThatDoesNotCompileIsReportedAndStopsTheRunWithQ() throws Exception {
		write(webModule(tmp.newFolder("app")), "bad.jsp", "<% int x = \"s\"; %>");

		// Without -q a JSP compile error is printed but the run still exits 0; with -q the same
		// error ends it with exit 1.
		appcompiler(tmp.getRoot(), "app").expect(0, "/bad.jsp", "Type mismatch");
		appcompiler(tmp.getRoot(), "-q", "app").expect(1, "/bad.jsp",
				"[ERROR] Compile failed during compiling JSP files.");
	}

	@Test
	public void aJspSeesWebInfClassesLibJarsClpAndSharedLibraries() throws Exception {
		File module = tmp.newFolder("app");
		javac(new File(module, "WEB-INF/classes"), "pa.A", "public static String v() { return \"A\"; }");
		jar(javac(tmp.newFolder("b"), "pb.B", "public static String v() { return \"B\"; }"),
				new File(module, "WEB-INF/lib/b.jar"));
		jar(javac(tmp.newFolder("c"), "pc.C", "public static String v() { return \"C\"; }"),
				new File(tmp.getRoot(), "c.jar"));
		jar(javac(tmp.newFolder("d"), "pd.D", "public static String v() { return \"D\"; }"),
				new File(tmp.getRoot(), "home/lib/shared/mylib/d.jar"));
		// The page calls classes from four places: WEB-INF/classes, a WEB-INF/lib jar, c.jar given
		// by -clp, and d.jar in shared library mylib, which jeus-web-dd.xml references.
		write(module, "index.jsp", "<%= pa.A.v() + pb.B.v() + pc.C.v() + pd.D.v() %>",
				"WEB-INF/jeus-web-dd.xml", "<jeus-web-dd xmlns=\"http://www.tmaxsoft.com/xml/ns/jeus\">"
						+ "<library-ref><library-name>mylib</library-name></library-ref>"
						+ "<webinf-first>true</webinf-first></jeus-web-dd>");

		// Without -clp and jeus.home the run fails, and its output must name pd.D.
		appcompiler(tmp.getRoot(), "-q", "app").expect(1, "pd.D");
		// jeus.home is relative to the working directory, so mylib resolves to
		// home/lib/shared/mylib.
		appcompiler(tmp.getRoot(), "-q", "-clp", "c.jar", "-D", "jeus.home=home", "app").expect(0);

		assertTrue(entries(module).contains(WORK + "jeus_jspwork/index_jsp.class"));
	}

	@Test
	public void webServicesDescriptorGetsAJeusWebServicesDescriptor() throws Exception {
		File module = write(webModule(tmp.newFolder("app")), "WEB-INF/webservices.xml",
				"<webservices xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"1.4\"/>");

		appcompiler(tmp.getRoot(), "app").expect(0);

		assertTrue(read(new File(module, "WEB-INF/jeus-webservices-dd.xml")).contains("<jeus-webservices-dd"));
	}
}
