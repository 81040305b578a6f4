// Stand-in for JEUS's unchecked exception; nothing here throws it, AppCompiler only catches it.
package jeus.util;

public class JeusRuntimeException extends RuntimeException {
}
