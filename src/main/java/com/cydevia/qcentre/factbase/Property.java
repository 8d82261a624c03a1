package com.cydevia.qcentre.factbase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named value of an element. It may hold nested properties.
 */
public class Property implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Object value;

    private List properties = new ArrayList();

    /**
     * Constructor
     * @param name String Property name
     * @param value Object Property value: a string, a list of strings or null
     */
    public Property(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return String Property name
     */
    public String getName() {
        return name;
    }

    /**
     * @return Object Property value
     */
    public Object getValue() {
        return value;
    }

    /**
     * Adds a nested property.
     * @param name String Nested property name
     * @param value Object Nested property value
     */
    public void setProperty(String name, Object value) {
        properties.add(new Property(name, value));
    }

    /**
     * @return Property[] Nested properties in insertion order
     */
    public Property[] getProperties() {
        return (Property[]) properties.toArray(new Property[properties.size()]);
    }
}
