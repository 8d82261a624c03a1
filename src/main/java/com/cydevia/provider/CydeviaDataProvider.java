package com.cydevia.provider;

/**
 * Data of the project being processed.
 */
public class CydeviaDataProvider {

    private String projectId;

    /**
     * Constructor
     * @param projectId String Project id
     */
    public CydeviaDataProvider(String projectId) {
        this.projectId = projectId;
    }

    /**
     * @return String Project id
     */
    public String getProjectId() {
        return projectId;
    }
}
