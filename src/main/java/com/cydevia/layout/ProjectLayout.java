package com.cydevia.layout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base directory and source directories of a project.
 */
public class ProjectLayout {

    private String basedir;

    private List sourceDirectories;

    private List testDirectories;

    /**
     * Constructor
     * @param basedir String Project base directory
     * @param sourceDirectories List Source directories relative to the base directory
     * @param testDirectories List Test directories relative to the base directory
     */
    public ProjectLayout(String basedir, List sourceDirectories, List testDirectories) {
        this.basedir = basedir;
        this.sourceDirectories = sourceDirectories;
        this.testDirectories = testDirectories;
    }

    /**
     * @param isTest boolean True for the test directories, false for the source directories
     * @return List New list of the directories that exist on disk, relative to the base directory
     */
    public List getExistingDirectories(boolean isTest) {
        List ret = new ArrayList();
        for (Iterator i = (isTest ? testDirectories : sourceDirectories).iterator(); i.hasNext();) {
            String directory = (String) i.next();
            if (new File(basedir, directory).isDirectory()) {
                ret.add(directory);
            }
        }
        return ret;
    }

    /**
     * @return boolean True if one of the source or test directories exists on disk
     */
    public boolean hasRealSourceDirectories() {
        return !getExistingDirectories(false).isEmpty() || !getExistingDirectories(true).isEmpty();
    }
}
