// Stand-in for JEUS's file log handler: writes each record to the file that the "pattern" property names.
package jeus.util.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class FileHandler extends StreamHandler {

	public void setProperty(Map<String, String> properties) throws IOException {
		setOutputStream(new FileOutputStream(properties.get("pattern")));
	}

	@Override
	public synchronized void publish(LogRecord record) {
		super.publish(record);
		flush();
	}
}
