package com.cydevia.svn;

/**
 * An entry changed between two revisions of a directory.
 */
public class CompareItem {

    private String path;

    private int operation;

    private boolean directory;

    /**
     * Constructor
     * @param path String Path relative to the compared directory
     * @param operation int 0 - added, 2 - deleted, 1 - modified
     * @param directory boolean True if the entry is a directory
     */
    public CompareItem(String path, int operation, boolean directory) {
        this.path = path;
        this.operation = operation;
        this.directory = directory;
    }

    /**
     * @return String Path relative to the compared directory
     */
    public String getPath() {
        return path;
    }

    /**
     * @return int 0 - added, 2 - deleted, 1 - modified
     */
    public int getOperation() {
        return operation;
    }

    /**
     * @return boolean True if the entry is a directory
     */
    public boolean isDirectory() {
        return directory;
    }

    /**
     * @return String Path, operation and kind of the entry
     */
    public String toString() {
        return "[path: " + path + ", operation: " + operation + ", directory: " + directory + "]";
    }
}
