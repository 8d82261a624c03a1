package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Factbase that indexes its attached elements by id.
 */
public class FactBase implements IFactBase, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Type of the root element
     */
    public static final String TYPE_ROOT = "root";

    private String factbaseId;

    private String projectId;

    private String tag;

    private Map elements = new HashMap();

    private StructureElement rootElement;

    /**
     * Constructor. Creates the root element.
     * @param factbaseId String Factbase id
     * @param projectId String Project id
     * @param tag String Tag of the current run
     */
    public FactBase(String factbaseId, String projectId, String tag) {
        this.factbaseId = factbaseId;
        this.projectId = projectId;
        this.tag = tag;
        rootElement = new StructureElement(factbaseId, TYPE_ROOT, tag, null, this);
    }

    void register(StructureElement element) {
        elements.put(element.getId(), element);
    }

    void unregister(StructureElement element) {
        // A disposed element may share its id with the element that replaced it.
        if (elements.get(element.getId()) == element) {
            elements.remove(element.getId());
        }
    }

    /**
     * @see IFactBase#getRootElement()
     */
    public IStructureElement getRootElement() {
        return rootElement;
    }

    /**
     * @see IFactBase#findElement(String)
     */
    public IBaseElement findElement(String id) {
        return (IBaseElement) elements.get(id);
    }

    /**
     * @see IFactBase#setTag(String)
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @see IFactBase#getFactbaseId()
     */
    public String getFactbaseId() {
        return factbaseId;
    }

    /**
     * @see IFactBase#setFactbaseId(String)
     */
    public void setFactbaseId(String factbaseId) {
        this.factbaseId = factbaseId;
    }

    /**
     * @see IFactBase#getProjectId()
     */
    public String getProjectId() {
        return projectId;
    }
}
