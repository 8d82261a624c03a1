package com.cydevia.qcentre.factbase;

/**
 * An element of the factbase tree.
 */
public interface IStructureElement extends IBaseElement {

    /**
     * @return IBaseElement Structural parent, or null for the root element
     */
    IBaseElement getStructuralParent();

    /**
     * @param type String Element type
     * @return IStructureElement[] Children of the given type, in creation order
     */
    IStructureElement[] listStrucureChildrenOfType(String type);
}
