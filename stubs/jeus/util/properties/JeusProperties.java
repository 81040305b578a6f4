// Stand-in for JEUS's server properties: the domain name (system property jeus.domain.name), null when unset.
package jeus.util.properties;

public class JeusProperties {

	public static final String DOMAIN_NAME = System.getProperty("jeus.domain.name");
}
