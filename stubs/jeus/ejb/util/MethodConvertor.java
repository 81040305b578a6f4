// Stand-in for JEUS's EJB name helpers: drops the slashes of a name.
package jeus.ejb.util;

public class MethodConvertor {

	public static String removeSlash(String name) {
		return name.replace("/", "");
	}
}
