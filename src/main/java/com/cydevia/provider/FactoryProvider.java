package com.cydevia.provider;

/**
 * Holds the data provider factory and the storage folders of the current run.
 */
public class FactoryProvider {

    private static DataProviderFactory dataProviderFactory;

    private static String permanentStoragePath;

    private static String temporaryStoragePath;

    /**
     * @param path String Folder of the permanent factbase storage
     */
    public static void initPermanentStorage(String path) {
        permanentStoragePath = path;
    }

    /**
     * @param path String Folder of the temporary factbase storage
     */
    public static void initTemporaryStorage(String path) {
        temporaryStoragePath = path;
    }

    /**
     * @param permanent boolean True for the permanent storage, false for the temporary one
     * @return String Folder of the storage
     */
    public static String getStoragePath(boolean permanent) {
        return permanent ? permanentStoragePath : temporaryStoragePath;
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
