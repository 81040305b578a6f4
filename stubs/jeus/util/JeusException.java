// Stand-in for JEUS's checked exception: its text is given, or taken from the message catalogue by id.
package jeus.util;

import jeus.util.logging.message.ErrorMsgManager;

public class JeusException extends Exception {

	public JeusException(String msg) {
		super(msg);
	}

	public JeusException(Throwable cause) {
		super(cause);
	}

	public JeusException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public JeusException(int msgID) {
		super(ErrorMsgManager.getErrorStringMessage(msgID));
	}

	public JeusException(int msgID, Throwable cause) {
		super(ErrorMsgManager.getErrorStringMessage(msgID), cause);
	}

	public JeusException(int msgID, Object arg) {
		super(ErrorMsgManager.getErrorStringMessage(msgID, new Object[] { arg }));
	}

	public JeusException(int msgID, Object[] args) {
		super(ErrorMsgManager.getErrorStringMessage(msgID, args));
	}

	public JeusException(int msgID, Object arg, Throwable cause) {
		super(ErrorMsgManager.getErrorStringMessage(msgID, new Object[] { arg }), cause);
	}

	public JeusException(int msgID, Object[] args, Throwable cause) {
		super(ErrorMsgManager.getErrorStringMessage(msgID, args), cause);
	}
}
