// Stand-in for JEUS's I/O helpers: closes a stream and ignores a failure.
package jeus.util.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
