package com.cydevia.qcentreinteraction;

import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;

/**
 * Loads stored factbases.
 */
public class FactBaseRepositoryHelper {

    private static final FactBaseRepositoryHelper INSTANCE = new FactBaseRepositoryHelper();

    /**
     * @return FactBaseRepositoryHelper The helper
     */
    public static FactBaseRepositoryHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param factbaseId String Factbase id
     * @param projectId String Project id
     * @param tag String Not used
     * @param permanent boolean True to load from the permanent storage, the one every run uses
     * @return IFactBase The stored factbase, or null when none is stored
     * @throws Exception Occurred exception
     */
    public IFactBase loadCurrentLevelRemoteFactbase(String factbaseId, String projectId, String tag,
            boolean permanent) throws Exception {
        return FactBaseRepositoryProvider.getFactBaseRepository(permanent).loadFactBase(factbaseId, projectId);
    }
}
