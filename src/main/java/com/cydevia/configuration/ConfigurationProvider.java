package com.cydevia.configuration;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * General configuration, read from a properties file.
 */
public class ConfigurationProvider {

    /**
     * Key of the independent projects setting
     */
    public static final String INDEPENDENT_PROJECTS = "independentProjects";

    private static ConfigurationProvider instance = new ConfigurationProvider(new Properties());

    private Properties properties;

    private ConfigurationProvider(Properties properties) {
        this.properties = properties;
    }

    /**
     * Loads the general configuration. Without a path every setting takes its default.
     * @param path String Path to the general configuration file, or null
     * @throws Exception Occurred exception
     */
    public static void init(String path) throws Exception {
        instance = new ConfigurationProvider(loadProperties(path));
    }

    /**
     * @param path String Path to a properties file, or null
     * @return Properties Properties of the file, none without a path
     * @throws Exception Occurred exception
     */
    public static Properties loadProperties(String path) throws Exception {
        Properties properties = new Properties();
        if (path != null) {
            InputStream in = new FileInputStream(path);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        return properties;
    }

    /**
     * @return ConfigurationProvider The loaded configuration
     */
    public static ConfigurationProvider getInstance() {
        return instance;
    }

    /**
     * @return boolean True if root package ids carry their source folder path, false by default
     */
    public boolean isIndependentProjects() {
        return Boolean.valueOf(properties.getProperty(INDEPENDENT_PROJECTS, "false")).booleanValue();
    }
}
