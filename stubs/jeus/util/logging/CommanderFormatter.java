// Stand-in for JEUS's log formatter: one line a record, "[time][LEVEL] message", then the stack trace if any.
package jeus.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class CommanderFormatter extends Formatter {

	/**
	 * No property changes the one-line format here.
	 */
	public void setProperty(Map<String, String> properties) {
	}

	@Override
	public String format(LogRecord record) {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		writer.printf("[%1$tY.%1$tm.%1$td %1$tH:%1$tM:%1$tS][%2$s] %3$s%n", record.getMillis(),
				record.getLevel(), formatMessage(record));
		if (record.getThrown() != null) {
			record.getThrown().printStackTrace(writer);
		}
		writer.flush();
		return out.toString();
	}
}
