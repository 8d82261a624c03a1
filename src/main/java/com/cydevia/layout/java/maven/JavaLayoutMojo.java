/*
 * Maven goal "layout" that builds a JavaLayout from the configured paths and provider mode, hands
 * it the project, session, logger and session start time, and runs init then execute only when
 * canExecute allows. A layout that was constructed is closed in every case. Any exception either
 * fails the build or, with buildFailureIgnore set, is only logged.
 */
package com.cydevia.layout.java.maven;

import com.cydevia.layout.java.JavaLayout;

import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

@Mojo(name = "layout")
public class JavaLayoutMojo
    extends AbstractMojo
{

    /**
     * Maven fills in project, session and local repository, and they are read-only to the user.
     * The remaining fields can be set in the plugin configuration or as -D properties under their
     * property names.
     */
    @Parameter(defaultValue = "${project}", readonly = true, required = true)
    protected MavenProject project;
    @Parameter(defaultValue = "${session}", readonly = true, required = true)
    protected MavenSession session;
    @Parameter(defaultValue = "${localRepository}", readonly = true)
    protected ArtifactRepository localRepository;
    @Parameter(property = "generalConfigurationPath")
    protected String generalConfigurationPath;
    @Parameter(property = "buildFailureIgnore")
    protected boolean buildFailureIgnore;
    @Parameter(property = "temporaryStoragePath")
    protected String temporaryStoragePath;
    @Parameter(property = "permanentStoragePath")
    private String permanentStoragePath;
    @Parameter(property = "sourceSettingsPath")
    protected String sourceSettingsPath;
    @Parameter(property = "cydeviaProviderMode")
    protected String cydeviaProviderMode;

    public void execute()
        throws MojoExecutionException, MojoFailureException
    {
        JavaLayout main = null;
        try
        {
            main = new JavaLayout(
                temporaryStoragePath,
                generalConfigurationPath,
                permanentStoragePath,
                sourceSettingsPath,
                cydeviaProviderMode);
            main.setMavenData(project, session, getLog(), session.getStartTime());
            if (main.canExecute())
            {
                main.init();
                main.execute();
            }
        }
        catch (Exception pe)
        {
            // With buildFailureIgnore the error is logged and the goal returns normally, so the
            // build goes on. Otherwise the cause is wrapped so Maven reports it as an execution
            // error.
            if (buildFailureIgnore)
            {
                getLog().error(pe);
            }
            else
            {
                throw new MojoExecutionException(pe.getMessage(), pe);
            }
        }
        finally
        {
            // main stays null if the constructor threw, so close runs only for a layout that was
            // created, including after a failed init or execute.
            if (main != null)
            {
                main.close();
            }
        }
    }

    protected String getLocalRepository()
    {
        return localRepository.getBasedir();
    }

}
