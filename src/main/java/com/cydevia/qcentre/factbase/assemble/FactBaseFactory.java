package com.cydevia.qcentre.factbase.assemble;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.FactBase;
import com.cydevia.qcentre.factbase.impl.StructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

/**
 * Creates factbases and their elements.
 */
public class FactBaseFactory {

    private static final FactBaseFactory INSTANCE = new FactBaseFactory();

    /**
     * @return FactBaseFactory The factory
     */
    public static FactBaseFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a factbase with a root element.
     * @param factbaseId String Factbase id
     * @param projectId String Project id
     * @param tag String Tag of the current run
     * @return IFactBase New factbase
     */
    public IFactBase createFactBase(String factbaseId, String projectId, String tag) {
        return new FactBase(factbaseId, projectId, tag);
    }

    /**
     * Creates an element as the last child of the parent, findable by id in the parent's
     * factbase.
     * @param id String Element id
     * @param provider String Provider that creates the element, not kept
     * @param type String Element type
     * @param tag String Tag of the current run
     * @param parent IStructureElement Parent element, possibly decorated
     * @return IStructureElement New element
     */
    public IStructureElement createStructureElement(String id, String provider, String type, String tag,
            IStructureElement parent) {
        while (parent instanceof StructureElementDecorator) {
            parent = ((StructureElementDecorator) parent).getStructureElement();
        }
        return new StructureElement(id, type, tag, (StructureElement) parent, (FactBase) parent.getFactBase());
    }
}
