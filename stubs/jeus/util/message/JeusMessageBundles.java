// Stand-in for JEUS's message bundles: the text of a catalogue message, formatted with its arguments.
package jeus.util.message;

import jeus.util.logging.message.ErrorMsgManager;

public class JeusMessageBundles {

	public static String getMessage(int id, Object... args) {
		return ErrorMsgManager.getErrorStringMessage(id, args);
	}
}
