// Stand-in for JEUS's JSP compile failure; AppCompiler only catches it.
package jeus.servlet.jsp.compiler;

import jeus.util.tool.CompilationException;

public class CompileFailedException extends CompilationException {

	public CompileFailedException(String msg) {
		super(msg);
	}
}
