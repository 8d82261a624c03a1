package com.cydevia.qcentre.factbase;

/**
 * A stored tree of elements that belongs to one project.
 */
public interface IFactBase {

    /**
     * @return IStructureElement Root element of the tree
     */
    IStructureElement getRootElement();

    /**
     * @param id String Element id
     * @return IBaseElement Attached element with the given id, or null
     */
    IBaseElement findElement(String id);

    /**
     * @param tag String Tag of the current run
     */
    void setTag(String tag);

    /**
     * @return String Factbase id
     */
    String getFactbaseId();

    /**
     * @param factbaseId String Factbase id
     */
    void setFactbaseId(String factbaseId);

    /**
     * @return String Id of the project the factbase belongs to
     */
    String getProjectId();
}
