/*
 * Creates the layout-java wrappers for source folders, packages, types and methods in the
 * factbase. Each factory method derives an id and asks the FactBaseFactory singleton for a
 * structure element tagged with provider "layout-java", the element type constant and the parent's
 * tag. It then wraps that element in the matching decorator and records its name or path. Ids
 * chain, so parents must be created before their children: a method id is built from its type's
 * id, and a nested package id from its parent package's id.
 */
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.List;

public class ElementFactory {
    protected static final String PROVIDER = "layout-java";

    /**
     * A source folder's id is its path itself, so two folders with the same path share an id.
     */
    public static SourceFolderElement  createSourceFolderElement(String path,IStructureElement parent) {
        // generate factbase ID
        String id = path;

        // create new element
        IStructureElement structureElement = FactBaseFactory.getInstance().createStructureElement(id,PROVIDER,SourceFolderElement.TYPE_SOURCE_FOLDER,parent.getTag(),parent);
        SourceFolderElement ret = new SourceFolderElement(structureElement);
        ret.setPath(path);
        return ret;
    }

    /**
     * A root package under a source folder takes the bare name as its id, or "path:name" when
     * isIndependentProjectLayout is set. A nested package takes the parent id, then "." and the
     * name, e.g. "com" under it gives "com.app".
     */
    public static PackageElement createPackageElement(String name,StructureElementDecorator parent,boolean isIndependentProjectLayout) {
        // generate factbase ID
        String id = PackageIdGenerator.getId(name,parent,isIndependentProjectLayout);

        // create new element
        IStructureElement structureElement = FactBaseFactory.getInstance().createStructureElement(id,PROVIDER,PackageElement.TYPE_PACKAGE,parent.getTag(),parent.getStructureElement());
        PackageElement ret = new PackageElement(structureElement);
        ret.setName(name);
        return ret;
    }

    public static TypeElement createTypeElement(String name,StructureElementDecorator parent) {
        // generate factbase ID
        String id = TypeIdGenerator.getId(name,parent);

        // create new element
        IStructureElement structureElement = FactBaseFactory.getInstance().createStructureElement(id,PROVIDER,TypeElement.TYPE_TYPE,parent.getTag(),parent.getStructureElement());
        TypeElement ret = new TypeElement(structureElement);
        ret.setName(name);
        return ret;
    }

    public static MethodElement createMethodElement(String name,List parameters,TypeElement parent) {
        // generate factbase ID
        String id = MethodIdGenerator.getId(name,parameters,parent.getId());

        // create new element
        IStructureElement structureElement = FactBaseFactory.getInstance().createStructureElement(id,PROVIDER,MethodElement.TYPE_METHOD,parent.getTag(),parent.getStructureElement());
        MethodElement ret = new MethodElement(structureElement);
        ret.setName(name);
        // The id above already iterated the same list, so parameters must not be null; an empty
        // list stores no parameters property at all.
        ret.setParameters(parameters);

        return ret;
    }
}
