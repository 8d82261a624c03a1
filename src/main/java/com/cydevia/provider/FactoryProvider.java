package com.cydevia.provider;

/**
 * Holds the data provider factory and the storage folder of the current run.
 */
public class FactoryProvider {

    private static DataProviderFactory dataProviderFactory;

    private static String permanentStoragePath;

    /**
     * @param path String Folder of the permanent factbase storage
     */
    public static void initPermanentStorage(String path) {
        permanentStoragePath = path;
    }

    /**
     * @param permanent boolean True for the permanent storage, the one every run uses
     * @return String Folder of the permanent storage
     */
    public static String getStoragePath(boolean permanent) {
        return permanentStoragePath;
    }

    /**
     * @param factory DataProviderFactory Data provider factory of the current run
     */
    public static void setDataProviderFactory(DataProviderFactory factory) {
        dataProviderFactory = factory;
    }

    /**
     * @return DataProviderFactory Data provider factory of the current run
     */
    public static DataProviderFactory getDataProviderFactory() {
        return dataProviderFactory;
    }
}
