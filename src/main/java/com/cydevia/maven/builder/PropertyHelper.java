package com.cydevia.maven.builder;

import org.apache.maven.execution.MavenSession;

/**
 * Reads build properties.
 */
public class PropertyHelper {

    /**
     * Looks a property up in the session's user properties, then the current project's
     * properties, then the system properties.
     * @param session MavenSession Maven session, or null
     * @param name String Property name
     * @return String Property value, or null when it is unset or there is no session
     */
    public static String getProperty(MavenSession session, String name) {
        if (session == null) {
            return null;
        }
        String value = session.getUserProperties().getProperty(name);
        if (value == null && session.getCurrentProject() != null) {
            value = session.getCurrentProject().getProperties().getProperty(name);
        }
        if (value == null) {
            value = System.getProperty(name);
        }
        return value;
    }
}
