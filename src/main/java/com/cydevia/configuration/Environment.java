package com.cydevia.configuration;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base directory and start time of the current run.
 */
public class Environment {

    private static Environment instance;

    private String basedir;

    private Date startTime;

    private Environment(String basedir, Date startTime) {
        this.basedir = basedir;
        this.startTime = startTime;
    }

    /**
     * Sets up the environment of the current run.
     * @param basedir String Project base directory
     * @param startTime Date Start time of the run
     */
    public static void init(String basedir, Date startTime) {
        instance = new Environment(basedir, startTime);
    }

    /**
     * @return Environment The current run's environment
     */
    public static Environment getInstance() {
        return instance;
    }

    /**
     * @return String Project base directory
     */
    public String getBasedir() {
        return basedir;
    }

    /**
     * @return String Label of this run, made from its start time
     */
    public String getTag() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss").format(startTime);
    }

    /**
     * @return Date Start time of the run
     */
    public Date getCurrentDate() {
        return startTime;
    }
}
