package com.cydevia.provider;

import com.cydevia.layout.ProjectLayoutProvider;

import java.util.List;

import org.apache.maven.plugin.logging.Log;

/**
 * Gives the data providers, directories and log of the current run.
 */
public class DataProviderFactory {

    private CydeviaDataProvider cydeviaDataProvider;

    private SVNDataProvider svnDataProvider;

    private Log logger;

    /**
     * Constructor
     * @param cydeviaDataProvider CydeviaDataProvider Project data
     * @param svnDataProvider SVNDataProvider Subversion data
     * @param logger Log Log of the run
     */
    public DataProviderFactory(CydeviaDataProvider cydeviaDataProvider, SVNDataProvider svnDataProvider,
            Log logger) {
        this.cydeviaDataProvider = cydeviaDataProvider;
        this.svnDataProvider = svnDataProvider;
        this.logger = logger;
    }

    /**
     * @return List New list of the current project's source directories that exist
     */
    public List getSourceDirectories() {
        return ProjectLayoutProvider.getInstance().getCurrentProject().getExistingDirectories(false);
    }

    /**
     * @return List New list of the current project's test directories that exist
     */
    public List getTestDirectories() {
        return ProjectLayoutProvider.getInstance().getCurrentProject().getExistingDirectories(true);
    }

    /**
     * @return CydeviaDataProvider Project data
     */
    public CydeviaDataProvider getCydeviaDataProvider() {
        return cydeviaDataProvider;
    }

    /**
     * @return SVNDataProvider Subversion data
     */
    public SVNDataProvider getSVNDataProvider() {
        return svnDataProvider;
    }

    /**
     * @return Log Log of the run
     */
    public Log getLogger() {
        return logger;
    }
}
