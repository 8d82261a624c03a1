package com.cydevia.qcentre.factbase;

/**
 * An element of a factbase: an id, a type, a tag and named properties.
 */
public interface IBaseElement {

    /**
     * @return String Element id, unique within its factbase
     */
    String getId();

    /**
     * @return String Element type, e.g. "java-package"
     */
    String getType();

    /**
     * @return String Tag of the run that created the element
     */
    String getTag();

    /**
     * @return IBaseElement Parent element, or null for the root element
     */
    IBaseElement getParent();

    /**
     * @return IFactBase Factbase that holds the element
     */
    IFactBase getFactBase();

    /**
     * Detaches the element from its parent and makes it and its descendants unfindable in the
     * factbase. The element still lists its own children.
     */
    void dispose();

    /**
     * Sets a property, replacing one of the same name.
     * @param name String Property name
     * @param value Object Property value: a string, a list of strings or null
     */
    void setProperty(String name, Object value);

    /**
     * @param name String Property name
     * @return Object Value of the named property, or null when it is absent
     */
    Object getPropertyValue(String name);

    /**
     * Adds a property, replacing one of the same name.
     * @param property Property Property to add
     */
    void addProperty(Property property);

    /**
     * @param name String Property name
     * @return Property The named property, or null when it is absent
     */
    Property getProperty(String name);
}
