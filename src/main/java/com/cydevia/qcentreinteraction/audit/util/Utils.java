package com.cydevia.qcentreinteraction.audit.util;

/**
 * Path helpers.
 */
public class Utils {

    /**
     * Joins two paths with one "/".
     * @param first String Leading path
     * @param second String Trailing path
     * @return String Joined path
     */
    public static String appendFilePaths(String first, String second) {
        if (first.endsWith("/")) {
            first = first.substring(0, first.length() - 1);
        }
        if (second.startsWith("/")) {
            second = second.substring(1);
        }
        return first + "/" + second;
    }

    /**
     * @param path String Path
     * @return String The path with "\" replaced by "/"
     */
    public static String normalizePath(String path) {
        return path.replace('\\', '/');
    }
}
