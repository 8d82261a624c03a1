/*
 * Builds an element id from a type name and its parent. Under a source folder the id is the bare
 * name; under a package or any other parent it is the parent's id, a dot and the name, so "a.b"
 * and "C" give "a.b.C".
 */
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

public class TypeIdGenerator
{
    public static String getId(String name, StructureElementDecorator parent)
    {
        String ret;
        if (SourceFolderElement.TYPE_SOURCE_FOLDER.equals(parent.getType()))
        {
            ret = name;
        }
        else
        {
            if (PackageElement.TYPE_PACKAGE.equals(parent.getType()))
            {
                ret = parent.getId() + "." + name;
            }
            else
            {
                ret = parent.getId() + "." + name;
            }
        }

        return ret;
    }
}
