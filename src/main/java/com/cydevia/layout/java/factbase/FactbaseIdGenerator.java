/*
 * Builds the factbase id by appending a suffix to "layout-java", giving "layout-java-test" when
 * isTestFactbase is true and "layout-java-source" otherwise.
 */
package com.cydevia.layout.java.factbase;

public class FactbaseIdGenerator {
    public static final String FACTBASE_ID = "layout-java";
    public static final String SOURCE_FACTBASE_SUFFIX = "-source";
    public static final String TESTS_FACTBASE_SUFFIX = "-test";

    public static String getFactbaseID(boolean isTestFactbase) {
        String res = FACTBASE_ID;
        res += isTestFactbase?TESTS_FACTBASE_SUFFIX:SOURCE_FACTBASE_SUFFIX;
        return res;
    }
}
