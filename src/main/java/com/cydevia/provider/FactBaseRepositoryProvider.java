package com.cydevia.provider;

/**
 * Gives the factbase repositories.
 */
public class FactBaseRepositoryProvider {

    /**
     * @param permanent boolean True for the permanent storage, the one every run uses
     * @return FactBaseRepository Repository over the storage folder
     */
    public static FactBaseRepository getFactBaseRepository(boolean permanent) {
        return new FactBaseRepository(FactoryProvider.getStoragePath(permanent));
    }
}
