package com.cydevia.qcentreinteraction.audit.model;

import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.layout.ProjectLayout;
import com.cydevia.layout.ProjectLayoutProvider;
import com.cydevia.provider.CydeviaDataProvider;
import com.cydevia.provider.DataProviderFactory;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.provider.SVNDataProvider;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

/**
 * Base of the operations run on a project: sets up configuration, layout and data providers,
 * then executes.
 */
public abstract class Executor {

    /**
     * Source settings key of the Subversion user name
     */
    public static final String SVN_USERNAME = "svn.username";

    /**
     * Source settings key of the Subversion password
     */
    public static final String SVN_PASSWORD = "svn.password";

    /**
     * Maven session, null outside Maven
     */
    protected MavenSession mavenSession;

    /**
     * Start time of the run
     */
    protected Date startTime;

    private String generalConfigurationPath;

    private boolean usesWorkingCopy;

    private String sourceSettingsPath;

    private String projectBaseDirectory;

    private String projectId;

    private List sourceDirectories;

    private List testDirectories;

    private Log log;

    private SVNDataProvider svnDataProvider;

    /**
     * Constructor
     * @param generalConfigurationPath String General configuration path
     * @param usesWorkingCopy boolean True if the executor reads the project's Subversion working copy
     * @param sourceSettingsPath String Path to source settings, or null
     * @param temporaryStoragePath String Kept for callers; has no effect
     * @param cydeviaProviderMode String Kept for callers; has no effect
     * @throws Exception Occurred exception
     */
    public Executor(String generalConfigurationPath, boolean usesWorkingCopy, String sourceSettingsPath,
            String temporaryStoragePath, String cydeviaProviderMode) throws Exception {
        this.generalConfigurationPath = generalConfigurationPath;
        this.usesWorkingCopy = usesWorkingCopy;
        this.sourceSettingsPath = sourceSettingsPath;
    }

    /**
     * Takes the project data from Maven.
     * @param project MavenProject Maven project
     * @param session MavenSession Maven session
     * @param log Log Maven log
     * @param startTime Date Start time of the run
     */
    public void setMavenData(MavenProject project, MavenSession session, Log log, Date startTime) {
        String basedir = project.getBasedir().getAbsolutePath();
        setProjectData(project.getGroupId() + ":" + project.getArtifactId(), basedir,
                getRelativePaths(basedir, project.getCompileSourceRoots()),
                getRelativePaths(basedir, project.getTestCompileSourceRoots()), log, startTime);
        this.mavenSession = session;
    }

    /**
     * Takes the project data.
     * @param projectId String Project id
     * @param baseDirectory String Project base directory
     * @param sourceDirectories List Source directories relative to the base directory, "/"-separated
     * @param testDirectories List Test directories relative to the base directory, "/"-separated
     * @param log Log Log of the run
     * @param startTime Date Start time of the run
     */
    public void setProjectData(String projectId, String baseDirectory, List sourceDirectories,
            List testDirectories, Log log, Date startTime) {
        this.projectId = projectId;
        this.projectBaseDirectory = baseDirectory;
        this.sourceDirectories = sourceDirectories;
        this.testDirectories = testDirectories;
        this.log = log;
        this.startTime = startTime;
    }

    private static List getRelativePaths(String basedir, List roots) {
        List ret = new ArrayList();
        for (Iterator i = roots.iterator(); i.hasNext();) {
            String root = new File((String) i.next()).getAbsolutePath();
            if (root.startsWith(basedir + File.separator)) {
                root = root.substring(basedir.length() + 1);
            }
            ret.add(Utils.normalizePath(root));
        }
        return ret;
    }

    /**
     * @return boolean False, with a warning, if the executor reads the working copy and the base
     *         directory is not one
     */
    public boolean canExecute() {
        if (usesWorkingCopy && !SVNDataProvider.isWorkingCopy(new File(projectBaseDirectory))) {
            log.warn("Project base directory " + projectBaseDirectory
                    + " is not a Subversion working copy, skipped");
            return false;
        }
        return true;
    }

    /**
     * Loads the general configuration and sets up the project layout and the data providers.
     * @throws Exception Occurred exception
     */
    public void init() throws Exception {
        ConfigurationProvider.init(generalConfigurationPath);
        ProjectLayoutProvider.getInstance().setCurrentProject(
                new ProjectLayout(projectBaseDirectory, sourceDirectories, testDirectories));
        Properties sourceSettings = ConfigurationProvider.loadProperties(sourceSettingsPath);
        svnDataProvider = new SVNDataProvider(sourceSettings.getProperty(SVN_USERNAME),
                sourceSettings.getProperty(SVN_PASSWORD));
        FactoryProvider.setDataProviderFactory(new DataProviderFactory(new CydeviaDataProvider(projectId),
                svnDataProvider, log));
    }

    /**
     * Executes the operation.
     * @throws Exception Occurred exception
     */
    public abstract void execute() throws Exception;

    /**
     * Releases the Subversion client.
     */
    public void close() {
        if (svnDataProvider != null) {
            svnDataProvider.dispose();
        }
    }

    /**
     * @return String Project base directory
     */
    protected String getProjectBaseDirectory() {
        return projectBaseDirectory;
    }
}
