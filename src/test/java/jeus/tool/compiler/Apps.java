/*
 * Builds small web, EJB and enterprise applications on disk as folders or zip archives, compiles
 * their Java classes with the system compiler, and runs bin/appcompiler or a java command with the
 * tool's jars as child processes. Every run returns a Run holding the exit code and the merged
 * output, which tests check with expect. The entries method lists the file names in a folder or an
 * archive in the same form, so tests can compare contents before and after a run. All paths to the
 * tools resolve against the test JVM's working directory.
 */
package jeus.tool.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

/**
 * The one helper of the end-to-end tests: builds small applications in a
 * folder and runs the tools' start commands on them, as a user does.
 */
final class Apps {

	/**
	 * Taken from user.dir, so the tests must run with the project root as their working directory.
	 */
	static final File PROJECT = new File(System.getProperty("user.dir"));
	static final String JSPC_CLASSPATH = new File(PROJECT, "target/appcompiler.jar") + File.pathSeparator
			+ new File(PROJECT, "target/lib/*");

	/** The exit code and the whole output (stdout and stderr) of a command. */
	static final class Run {
		final int exit;
		final String output;

		Run(int exit, String output) {
			this.exit = exit;
			this.output = output;
		}

		/**
		 * Fails with the whole output as message when the exit code differs, then requires each
		 * text as a substring; returns this so a caller can read output.
		 */
		Run expect(int expectedExit, String... texts) {
			assertEquals(output, expectedExit, exit);
			for (String text : texts) {
				assertTrue("no \"" + text + "\" in:\n" + output, output.contains(text));
			}
			return this;
		}
	}

	static Run appcompiler(File dir, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(PROJECT, "bin/appcompiler").getPath());
		command.addAll(Arrays.asList(args));
		return run(dir, command);
	}

	static Run java(File dir, String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", JSPC_CLASSPATH, mainClass));
		command.addAll(Arrays.asList(args));
		return run(dir, command);
	}

	static Run jspc(File dir, String... args) throws Exception {
		return java(dir, "jeus.tool.compiler.JspCPorted", args);
	}

	private static Run run(File dir, List<String> command) throws Exception {
		// Merges stderr into stdout so only one stream has to be read; closing the child's stdin
		// makes any read of input see end of stream.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		process.getOutputStream().close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[8192];
		// Reads the output to its end before waiting, so a child that fills the pipe cannot block
		// forever on writing.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		// waitFor returns false if the child has not ended within five minutes, which fails the
		// test.
		assertTrue("timed out: " + command, process.waitFor(5, TimeUnit.MINUTES));
		return new Run(process.exitValue(), out.toString("UTF-8"));
	}

	/** Writes the pairs of (path, content) under dir; returns dir. */
	static File write(File dir, String... pathsAndContents) throws IOException {
		// Arguments come in pairs, so the count must be even.
		for (int i = 0; i < pathsAndContents.length; i += 2) {
			File file = new File(dir, pathsAndContents[i]);
			// Creates the parent folders, so nested paths such as "sub/a.jsp" can be written.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), pathsAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return dir;
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Compiles "package p; public class Name { body }" into dir for each (qualified name, body) pair. */
	static File javac(File dir, String... namesAndBodies) throws IOException {
		// Sources go to a fresh temporary directory, so only class files, placed by -d, land in
		// dir.
		File sources = Files.createTempDirectory("src").toFile();
		dir.mkdirs();
		List<String> args = new ArrayList<String>(Arrays.asList("-d", dir.getPath()));
		for (int i = 0; i < namesAndBodies.length; i += 2) {
			String name = namesAndBodies[i];
			// The name needs a dot: "pk.HelloBean" gives path "pk/HelloBean.java" and the source
			// "package pk; public class HelloBean {  }".
			int dot = name.lastIndexOf('.');
			String path = name.replace('.', '/') + ".java";
			write(sources, path, "package " + name.substring(0, dot) + "; public class "
					+ name.substring(dot + 1) + " { " + namesAndBodies[i + 1] + " }");
			args.add(new File(sources, path).getPath());
		}
		// The compiler returns 0 only when every source compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		return dir;
	}

	/** Writes the files under dir as the archive target; returns target. */
	static File jar(File dir, File target) throws IOException {
		target.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
		try {
			// Starts with an empty name, so top-level entries carry no leading slash.
			addEntries(out, dir, "");
		} finally {
			out.close();
		}
		return target;
	}

	private static void addEntries(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			// Only files become entries and empty folders give none; e.g. dir/sub/a.jsp becomes
			// "sub/a.jsp".
			for (String child : file.list()) {
				addEntries(out, new File(file, child), name.isEmpty() ? child : name + "/" + child);
			}
		} else {
			out.putNextEntry(new ZipEntry(name));
			out.write(Files.readAllBytes(file.toPath()));
			out.closeEntry();
		}
	}

	/** The names of the files in an archive, or under a folder. */
	static TreeSet<String> entries(File archive) throws IOException {
		TreeSet<String> names = new TreeSet<String>();
		if (archive.isDirectory()) {
			// Strips the folder path and converts separators to '/', so a folder listing compares
			// equal to the listing of the same files in an archive.
			String base = archive.getPath() + File.separator;
			for (File file : Files.walk(archive.toPath()).map(p -> p.toFile()).toArray(File[]::new)) {
				if (file.isFile()) {
					names.add(file.getPath().substring(base.length()).replace(File.separatorChar, '/'));
				}
			}
			return names;
		}
		ZipFile zip = new ZipFile(archive);
		try {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				names.add(e.nextElement().getName());
			}
		} finally {
			zip.close();
		}
		return names;
	}

	/** A web module folder with two JSPs, one in a sub-folder, and a web.xml. */
	static File webModule(File dir) throws IOException {
		// index.jsp uses a page import and sub/a.jsp uses EL; they compile to index_jsp and
		// sub/a_jsp, which the tests look for.
		return write(dir, "index.jsp", "<%@ page import=\"java.util.Date\" %><html><%= new Date() %></html>",
				"sub/a.jsp", "<html>${1 + 2}</html>",
				"WEB-INF/web.xml", "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"/>");
	}
}
