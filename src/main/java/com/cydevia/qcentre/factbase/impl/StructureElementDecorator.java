package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IStructureElement;

/**
 * Wraps a structure element and delegates every call to it.
 */
public class StructureElementDecorator extends BaseElementDecorator implements IStructureElement {

    /**
     * Constructor
     * @param structureElement IStructureElement Element to wrap
     */
    public StructureElementDecorator(IStructureElement structureElement) {
        super(structureElement);
    }

    /**
     * @return IStructureElement The wrapped element
     */
    public IStructureElement getStructureElement() {
        return (IStructureElement) element;
    }

    /**
     * @see IStructureElement#getStructuralParent()
     */
    public IBaseElement getStructuralParent() {
        return getStructureElement().getStructuralParent();
    }

    /**
     * @see IStructureElement#listStrucureChildrenOfType(String)
     */
    public IStructureElement[] listStrucureChildrenOfType(String type) {
        return getStructureElement().listStrucureChildrenOfType(type);
    }
}
