/*
 * Runs the JspCPorted class directly with java and the tool's jars on web module folders. It
 * checks the usage text and -uriroot compiling every page into WEB-INF/.warjspwork. It also checks
 * -d with named pages writing elsewhere, map mode output, a -defaultwebxml jsp-config, -j threads
 * and an unknown option.
 */
package jeus.tool.compiler;

import static jeus.tool.compiler.Apps.entries;
import static jeus.tool.compiler.Apps.jspc;
import static jeus.tool.compiler.Apps.read;
import static jeus.tool.compiler.Apps.webModule;
import static jeus.tool.compiler.Apps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jspc command. */
public class JspcIT {

	private static final String WORK = "WEB-INF/.warjspwork/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void usageWithNoArgument() throws Exception {
		jspc(tmp.getRoot()).expect(0, "Usage: jspc <options> [--] <jsp files>");
	}

	@Test
	public void urirootCompilesEveryJspAndDAndNamedPagesNarrowIt() throws Exception {
		File app = webModule(tmp.newFolder("app"));

		// Without -d the output goes inside app. The second run compiles only sub/a.jsp into out.
		jspc(tmp.getRoot(), "-uriroot", "app").expect(0);
		jspc(tmp.getRoot(), "-uriroot", "app", "-d", "out", "sub/a.jsp").expect(0);

		assertTrue(entries(app).containsAll(Arrays.asList(WORK + ".precompiled_result_file",
				WORK + "jeus_jspwork/index_jsp.class", WORK + "jeus_jspwork/sub/a_jsp.class")));
		// out holds the result file plus the class and source of sub/a.jsp only, with nothing for
		// index.jsp.
		assertEquals(new TreeSet<String>(Arrays.asList(".precompiled_result_file", "jeus_jspwork/sub/a_jsp.class",
				"jeus_jspwork/sub/a_jsp.java")), entries(new File(tmp.getRoot(), "out")));
	}

	@Test
	public void mapmodeWritesTheMapFileOrTheWebxmlFile() throws Exception {
		File app = webModule(tmp.newFolder("app"));
		File other = webModule(tmp.newFolder("other"));

		// Map mode puts classes under WEB-INF/classes and the mapping in WEB-INF/jeus_jspmap.xml.
		// With -webxml the mapping goes to the given file instead, and no jeus_jspmap.xml is made.
		jspc(tmp.getRoot(), "-mapmode", "-uriroot", "app").expect(0);
		jspc(tmp.getRoot(), "-mapmode", "-webxml", "WEB-INF/m.xml", "-uriroot", "other").expect(0);

		assertTrue(entries(app).contains("WEB-INF/classes/jeus_jspwork/sub/a_jsp.class"));
		assertTrue(read(new File(app, "WEB-INF/jeus_jspmap.xml")).contains("<url-pattern>/sub/a.jsp</url-pattern>"));
		assertTrue(read(new File(other, "WEB-INF/m.xml")).contains("<servlet-class>jeus_jspwork.index_jsp</servlet-class>"));
		assertFalse(new File(other, "WEB-INF/jeus_jspmap.xml").exists());
	}

	@Test
	public void defaultwebxmlJspConfigIsTheOneApplied() throws Exception {
		// %s receives the el-ignored value; the app's own web.xml uses false, so the EL is
		// evaluated and its literal text is absent from the generated source.
		String group = "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><jsp-config><jsp-property-group>"
				+ "<url-pattern>*.jsp</url-pattern><el-ignored>%s</el-ignored></jsp-property-group></jsp-config></web-app>";
		File app = write(tmp.newFolder("app"), "index.jsp", "A${1 + 2}", "WEB-INF/web.xml", String.format(group, "false"));
		File source = new File(app, WORK + "jeus_jspwork/index_jsp.java");

		jspc(tmp.getRoot(), "-uriroot", "app").expect(0);
		assertFalse(read(source).contains("A${1 + 2}"));
		// The default web.xml sets el-ignored to true, and the literal then stays in the source
		// under out. This shows the default's jsp-config is the one applied.
		write(tmp.getRoot(), "conf/default/web.xml", String.format(group, "true"));
		jspc(tmp.getRoot(), "-defaultwebxml", new File(tmp.getRoot(), "conf/default/web.xml").getPath(),
				"-uriroot", "app", "-d", "out").expect(0);

		assertTrue(read(new File(tmp.getRoot(), "out/jeus_jspwork/index_jsp.java")).contains("A${1 + 2}"));
	}

	@Test
	public void threadsAndAnUnknownOption() throws Exception {
		File app = webModule(tmp.newFolder("app"));

		jspc(tmp.getRoot(), "-j", "2", "-uriroot", "app").expect(0);
		assertTrue(entries(app).contains(WORK + "jeus_jspwork/sub/a_jsp.class"));
		Apps.Run run = jspc(tmp.getRoot(), "-bogus", "-uriroot", "app");
		// Only a nonzero exit is required, not a particular code.
		assertNotEquals(0, run.exit);
		assertTrue(run.output, run.output.contains("Unrecognized option: -bogus"));
	}
}
