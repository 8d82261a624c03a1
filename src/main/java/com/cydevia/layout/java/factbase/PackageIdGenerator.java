package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

public class PackageIdGenerator {
    /**
     * A root package gets its bare name, or "path:name" in independent layout. A nested package
     * gets parent id + "." + name, so the prefix carries down: "src:com", then "src:com.foo".
     */
    public static String getId(String name,StructureElementDecorator parent,boolean isIndependentProjectLayout) {
        String ret;
        if (SourceFolderElement.TYPE_SOURCE_FOLDER.equals(parent.getType())) {
            SourceFolderElement source = new SourceFolderElement(parent);
            if (isIndependentProjectLayout) {
//In independent project layout the id of a root package is prefixed with its source folder path
            String sourcePrefix = source.getPath();
                ret = sourcePrefix+":"+name;

            } else {
                ret = name;
            }
        } else {
            ret = parent.getId()+"."+name;
        }
        return ret;
    }
}
