package com.cydevia.layout;

/**
 * Holds the layout of the project being processed.
 */
public class ProjectLayoutProvider {

    private static final ProjectLayoutProvider INSTANCE = new ProjectLayoutProvider();

    private ProjectLayout currentProject;

    /**
     * @return ProjectLayoutProvider The provider
     */
    public static ProjectLayoutProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return ProjectLayout Layout of the current project
     */
    public ProjectLayout getCurrentProject() {
        return currentProject;
    }

    /**
     * @param currentProject ProjectLayout Layout of the current project
     */
    public void setCurrentProject(ProjectLayout currentProject) {
        this.currentProject = currentProject;
    }
}
