/*
 * Builds the testing factbase id: "layout-java-for-testing" plus "-test" for a test factbase, else
 * "-source", e.g. "layout-java-for-testing-source".
 */
package com.cydevia.layout.java.factbase;

public class FactbaseForTestingIdGenerator {
    protected static final String FACTBASE_ID = "layout-java-for-testing";
    protected static final String SOURCE_FACTBASE_SUFFIX = "-source";
    protected static final String TESTS_FACTBASE_SUFFIX = "-test";

    public static String getFactbaseID(boolean isTestFactbase) {
        String res = FACTBASE_ID;
        res += isTestFactbase?TESTS_FACTBASE_SUFFIX:SOURCE_FACTBASE_SUFFIX;
        return res;
    }
}
