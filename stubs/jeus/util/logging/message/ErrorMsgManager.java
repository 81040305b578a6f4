// Stand-in for JEUS's message catalogue registry: gives each catalogue message an id and formats its text.
package jeus.util.logging.message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ErrorMsgManager {

	private static final Map<Integer, String> messages = new HashMap<Integer, String>();
	private static int nextId = 1;

	/**
	 * Gives every "public static int NAME" field of the catalogue a distinct
	 * id and keeps its NAME_MSG text.
	 */
	public static synchronized void init(Class<?> catalogue) {
		try {
			for (Field field : catalogue.getFields()) {
				int modifiers = field.getModifiers();
				if (field.getType() == int.class && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
					int id = nextId++;
					field.setInt(null, id);
					messages.put(id, (String) catalogue.getField(field.getName() + "_MSG").get(null));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("malformed message catalogue " + catalogue.getName(), e);
		}
	}

	/**
	 * Returns the text of the message, formatted with the arguments.
	 */
	public static synchronized String getErrorStringMessage(int id, Object... args) {
		String message = messages.get(id);
		if (message == null || args == null || args.length == 0) {
			return message;
		}
		return MessageFormat.format(message, args);
	}
}
