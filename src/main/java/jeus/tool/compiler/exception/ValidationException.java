/*
 * Defines a subclass of JeusException whose nine constructors each hand their arguments unchanged
 * to the matching superclass constructor.
 */
package jeus.tool.compiler.exception;

import jeus.util.JeusException;

public class ValidationException extends JeusException {
    public ValidationException(String msg) {
        super(msg);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }

    /**
     * From here on the overloads take an int message id instead of text; the Object and Object[]
     * forms differ only in how many values go with the id.
     */
    public ValidationException(int msgID) {
        super(msgID);
    }

    public ValidationException(int msgID, Throwable cause) {
        super(msgID, cause);
    }

    public ValidationException(int msgID, Object arg) {
        super(msgID, arg);
    }

    public ValidationException(int msgID, Object[] args) {
        super(msgID, args);
    }

    public ValidationException(int msgID, Object arg, Throwable cause) {
        super(msgID, arg, cause);
    }

    public ValidationException(int msgID, Object[] args, Throwable cause) {
        super(msgID, args, cause);
    }

    public ValidationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
