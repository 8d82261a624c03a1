package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.Property;

/**
 * Wraps an element and delegates every call to it, so all state lives in the wrapped element.
 */
public class BaseElementDecorator implements IBaseElement {

    /**
     * Wrapped element
     */
    protected IBaseElement element;

    /**
     * Constructor
     * @param element IBaseElement Element to wrap
     */
    public BaseElementDecorator(IBaseElement element) {
        this.element = element;
    }

    /**
     * @see IBaseElement#getId()
     */
    public String getId() {
        return element.getId();
    }

    /**
     * @see IBaseElement#getType()
     */
    public String getType() {
        return element.getType();
    }

    /**
     * @see IBaseElement#getTag()
     */
    public String getTag() {
        return element.getTag();
    }

    /**
     * @see IBaseElement#getParent()
     */
    public IBaseElement getParent() {
        return element.getParent();
    }

    /**
     * @see IBaseElement#getFactBase()
     */
    public IFactBase getFactBase() {
        return element.getFactBase();
    }

    /**
     * @see IBaseElement#dispose()
     */
    public void dispose() {
        element.dispose();
    }

    /**
     * @see IBaseElement#setProperty(String, Object)
     */
    public void setProperty(String name, Object value) {
        element.setProperty(name, value);
    }

    /**
     * @see IBaseElement#getPropertyValue(String)
     */
    public Object getPropertyValue(String name) {
        return element.getPropertyValue(name);
    }

    /**
     * @see IBaseElement#addProperty(Property)
     */
    public void addProperty(Property property) {
        element.addProperty(property);
    }

    /**
     * @see IBaseElement#getProperty(String)
     */
    public Property getProperty(String name) {
        return element.getProperty(name);
    }
}
