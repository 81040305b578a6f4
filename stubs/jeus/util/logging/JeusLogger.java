// Stand-in for JEUS's logger: a java.util.logging Logger that also logs catalogue messages by id.
package jeus.util.logging;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import jeus.util.logging.message.ErrorMsgManager;

public class JeusLogger extends Logger {

	protected JeusLogger(String name) {
		super(name, null);
	}

	/**
	 * Returns the logger of that name, registered with the LogManager so that
	 * it inherits the level of its parents.
	 */
	public static synchronized Logger getLogger(String name) {
		LogManager manager = LogManager.getLogManager();
		Logger logger = manager.getLogger(name);
		if (logger == null) {
			logger = new JeusLogger(name);
			manager.addLogger(logger);
		}
		return logger;
	}

	/**
	 * Makes the logger of that name write to the console, one line a record,
	 * at INFO until its level is set otherwise.
	 */
	public static synchronized Logger createDefaultConsoleJeusLogger(String name) {
		Logger logger = getLogger(name);
		Handler handler = new ConsoleHandler();
		handler.setLevel(Level.ALL);
		handler.setFormatter(new CommanderFormatter());
		logger.addHandler(handler);
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.INFO);
		return logger;
	}

	public void log(Level level, int msgId) {
		log(level, ErrorMsgManager.getErrorStringMessage(msgId));
	}

	public void log(Level level, int msgId, Object arg) {
		log(level, ErrorMsgManager.getErrorStringMessage(msgId, new Object[] { arg }));
	}

	public void log(Level level, int msgId, Throwable thrown) {
		log(level, ErrorMsgManager.getErrorStringMessage(msgId), thrown);
	}

	public void log(Level level, int msgId, Object arg, Throwable thrown) {
		log(level, ErrorMsgManager.getErrorStringMessage(msgId, new Object[] { arg }), thrown);
	}
}
