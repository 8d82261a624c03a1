/*
 * Builds a method id from the owning type id, the name and the parameter types only. For example,
 * parent "com.x.Foo", name "bar" and parameters (int a, String b) give
 * "com.x.Foo.bar(int,String)", and no parameters give "com.x.Foo.bar()".
 */
package com.cydevia.layout.java.factbase;

import java.util.Iterator;
import java.util.List;

public class MethodIdGenerator {
    public static String getId(String name,List parameters,String parentID) {
        String ret = parentID+"."+name+"(";
        MethodElement.Parameter parameter;
        for (Iterator i= parameters.iterator();i.hasNext();) {
            parameter =(MethodElement.Parameter)i.next();
            ret+=parameter.getType();
            if (i.hasNext()) {
                ret+=",";
            }
        }
        ret+=")";
        return ret;
    }
}
