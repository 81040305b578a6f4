// Stand-in for JEUS's tool exception: a compilation that failed.
package jeus.util.tool;

import jeus.util.JeusException;

public class CompilationException extends JeusException {

	public CompilationException(String msg) {
		super(msg);
	}

	public CompilationException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
