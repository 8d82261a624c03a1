package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Element of a factbase tree. It holds all element state; decorators only wrap it.
 */
public class StructureElement implements IStructureElement, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String type;

    private String tag;

    private StructureElement parent;

    private FactBase factBase;

    private Map properties = new LinkedHashMap();

    private List children = new ArrayList();

    /**
     * Constructor. The element is attached to the parent and registered in the factbase.
     * @param id String Element id
     * @param type String Element type
     * @param tag String Tag of the current run
     * @param parent StructureElement Parent element, null for the root element
     * @param factBase FactBase Factbase that holds the element
     */
    public StructureElement(String id, String type, String tag, StructureElement parent, FactBase factBase) {
        this.id = id;
        this.type = type;
        this.tag = tag;
        this.parent = parent;
        this.factBase = factBase;
        if (parent != null) {
            parent.children.add(this);
        }
        factBase.register(this);
    }

    /**
     * @see IBaseElement#getId()
     */
    public String getId() {
        return id;
    }

    /**
     * @see IBaseElement#getType()
     */
    public String getType() {
        return type;
    }

    /**
     * @see IBaseElement#getTag()
     */
    public String getTag() {
        return tag;
    }

    /**
     * @see IBaseElement#getParent()
     */
    public IBaseElement getParent() {
        return parent;
    }

    /**
     * @see IStructureElement#getStructuralParent()
     */
    public IBaseElement getStructuralParent() {
        return parent;
    }

    /**
     * @see IBaseElement#getFactBase()
     */
    public IFactBase getFactBase() {
        return factBase;
    }

    /**
     * @see IBaseElement#dispose()
     */
    public void dispose() {
        if (parent != null) {
            parent.children.remove(this);
        }
        unregister();
    }

    private void unregister() {
        factBase.unregister(this);
        for (Iterator i = children.iterator(); i.hasNext();) {
            ((StructureElement) i.next()).unregister();
        }
    }

    /**
     * @see IStructureElement#listStrucureChildrenOfType(String)
     */
    public IStructureElement[] listStrucureChildrenOfType(String type) {
        List ret = new ArrayList();
        for (Iterator i = children.iterator(); i.hasNext();) {
            StructureElement child = (StructureElement) i.next();
            if (child.type.equals(type)) {
                ret.add(child);
            }
        }
        return (IStructureElement[]) ret.toArray(new IStructureElement[ret.size()]);
    }

    /**
     * @see IBaseElement#setProperty(String, Object)
     */
    public void setProperty(String name, Object value) {
        addProperty(new Property(name, value));
    }

    /**
     * @see IBaseElement#getPropertyValue(String)
     */
    public Object getPropertyValue(String name) {
        Property property = getProperty(name);
        return property == null ? null : property.getValue();
    }

    /**
     * @see IBaseElement#addProperty(Property)
     */
    public void addProperty(Property property) {
        properties.put(property.getName(), property);
    }

    /**
     * @see IBaseElement#getProperty(String)
     */
    public Property getProperty(String name) {
        return (Property) properties.get(name);
    }
}
