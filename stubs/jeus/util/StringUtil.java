// Stand-in for JEUS's string helpers that AppCompiler and JspCPorted call.
package jeus.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	/**
	 * Replaces every character that cannot stand in a Java identifier with '_'.
	 */
	public static String replaceToValidClassName(String name) {
		StringBuilder sb = new StringBuilder(name);
		for (int i = 0; i < sb.length(); i++) {
			if (!Character.isJavaIdentifierPart(sb.charAt(i))) {
				sb.setCharAt(i, '_');
			}
		}
		return sb.toString();
	}

	/**
	 * Splits a manifest Class-Path value on blanks.
	 */
	public static List<String> parseAttributeInManifest(String value) {
		List<String> paths = new ArrayList<String>();
		for (String path : value.trim().split("\\s+")) {
			if (!path.isEmpty()) {
				paths.add(path);
			}
		}
		return paths;
	}
}
