/*
 * Wraps a factbase structure element of type "java-method" and keeps every attribute as a named
 * property on it. Numbers and dates are stored as strings and parsed back on read. Parameters live
 * as child properties of one "parameters" property, each named by parameter name and valued by
 * type. getSignature renders modifiers, return type, name and parameters, and equals, hashCode and
 * toString all build on it, so two elements with the same rendered signature are equal whatever
 * type holds them.
 */
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MethodElement extends StructureElementDecorator {

    public final static String TYPE_METHOD = "java-method";
    public final static String MODIFIER_PUBLIC = "public";

    protected final static String PROPERTY_NAME = "name";
    protected final static String PROPERTY_RETURN_TYPE = "returnType";
    protected final static String PROPERTY_MODIFIERS = "modifiers";
    protected final static String PROPERTY_PARAMETERS = "parameters";
    protected final static String PROPERTY_START_POSITION = "startPosition";
    protected final static String PROPERTY_END_POSITION = "endPosition";
    protected final static String PROPERTY_START_LINE = "startLine";
    protected final static String PROPERTY_END_LINE = "endLine";
    protected final static String PROPERTY_START_DECLARATION_LINE = "startDeclarationLine";
    protected final static String PROPERTY_END_DECLARATION_LINE = "endDeclarationLine";
    protected final static String PROPERTY_LAST_AUTHOR = "lastAuthor";
    protected final static String PROPERTY_LAST_DATE = "lastDate";
    protected final static String PROPERTY_LAST_REVISION = "lastRevision";
    protected final static String PROPERTY_LAST_DECLARATION_AUTHOR = "lastDeclarationAuthor";
    protected final static String PROPERTY_LAST_DECLARATION_DATE = "lastDeclarationDate";
    protected final static String PROPERTY_LAST_DECLARATION_REVISION = "lastDeclarationRevision";
    protected final static String PROPERTY_FIRST_AUTHOR = "firstAuthor";
    protected final static String PROPERTY_FIRST_DATE = "firstDate";
    protected final static String PROPERTY_FIRST_REVISION = "firstRevision";

    protected final static String DATE_FORMAT ="dd.MM.yyyy HH:mm:ss";

    /**
     * One format per instance, shared by all date properties; it keeps whole seconds only, so
     * milliseconds are lost between a set and the following get.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

    /**
     * Name and type pair passed into setParameters and MethodIdGenerator and rebuilt by
     * getParameters.
     */
    public static class Parameter {
        protected String type;
        protected String name;

        public Parameter(String name,String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    public MethodElement(IStructureElement structureElement) {
        super(structureElement);
    }

    /**
     * String.valueOf turns a null name into the text "null" instead of storing null.
     */
    public void setName(String name) {
        setProperty(PROPERTY_NAME,String.valueOf(name));
    }

    public String getName() {
        return (String)getPropertyValue(PROPERTY_NAME);
    }

    public void setReturnType(String returnType) {
        setProperty(PROPERTY_RETURN_TYPE,String.valueOf(returnType));
    }

    /**
     * Null when unset, in which case getSignature leaves the return type out.
     */
    public String getReturnType() {
        return (String)getPropertyValue(PROPERTY_RETURN_TYPE);
    }

    public void setModifiers(List modifiers) {
        setProperty(PROPERTY_MODIFIERS,modifiers);
    }

    /**
     * Appends to the stored list, starting a new ArrayList when none is set, then stores the list
     * back.
     */
    public void addModifier(String modifier) {
        List modifiers = getModifiers();
        if (modifiers == null) {
            modifiers = new ArrayList();
        }
        modifiers.add(modifier);
        setModifiers(modifiers);
    }

    public List getModifiers() {
        return (List)getPropertyValue(PROPERTY_MODIFIERS);
    }

    /**
     * Builds one "parameters" property with a child per parameter, keyed by name with the type as
     * value. An empty list adds nothing, so getParameters later returns an empty list, and a null
     * list throws NullPointerException on size().
     */
    public void setParameters(List parameters) {
        if (parameters.size()>0) {
            Property property = new Property(PROPERTY_PARAMETERS,null);
            Parameter methodParameter;
            for (Iterator i=parameters.iterator();i.hasNext();) {
                methodParameter = (Parameter)i.next();
                property.setProperty(methodParameter.getName(),methodParameter.getType());
            }
            addProperty(property);
        }
    }

    /**
     * Reuses the existing "parameters" property or starts a new one, adds the name/type child and
     * stores the property again.
     */
    public void addParamater(String name,String type) {
        Property property = getProperty(PROPERTY_PARAMETERS);
        if (property == null) {
            property = new Property(PROPERTY_PARAMETERS,null);
        }
        property.setProperty(name,type);
        addProperty(property);
    }

    /**
     * Rebuilds Parameter objects from the children of the "parameters" property; returns a new
     * empty list when that property is absent.
     */
    public List getParameters() {
        List ret = new ArrayList();
        Parameter methodParameter;
        Property methodParameterProperty;
        Property property = getProperty(PROPERTY_PARAMETERS);
        if (property != null) {
            for (int i=0;i<property.getProperties().length;i++) {
                methodParameterProperty = property.getProperties()[i];
                methodParameter = new Parameter(methodParameterProperty.getName(),(String)methodParameterProperty.getValue());
                ret.add(methodParameter);
            }
        }
        return ret;
    }

    public void setStartPosition(int startPosition) {
        setProperty(PROPERTY_START_POSITION,String.valueOf(startPosition));
    }

    /**
     * Returns -1 when the position was never set; the other int getters below follow the same
     * rule.
     */
    public int getStartPosition() {
        String property = (String)getPropertyValue(PROPERTY_START_POSITION);
        if (property == null)
            return -1;
        return Integer.parseInt(property);
    }

    public void setEndPosition(int endPosition) {
        setProperty(PROPERTY_END_POSITION,String.valueOf(endPosition));
    }

    public int getEndPosition() {
        String property = (String)getPropertyValue(PROPERTY_END_POSITION);
        if (property == null) {
            return -1;
        }
        return Integer.parseInt(property);
    }

    public void setStartLine(int startLine) {
        setProperty(PROPERTY_START_LINE,String.valueOf(startLine));
    }

    public int getStartLine() {
        String property = (String)getPropertyValue(PROPERTY_START_LINE);
        if (property == null)
            return -1;
        return Integer.parseInt(property);
    }

    public void setEndLine(int endLine) {
        setProperty(PROPERTY_END_LINE,String.valueOf(endLine));
    }

    public int getEndLine() {
        String property = (String)getPropertyValue(PROPERTY_END_LINE);
        if (property == null)
            return -1;
        return Integer.parseInt(property);
    }

    /**
     * Stored as decimal text like the other line and position setters, and read back as -1 when
     * unset.
     */
    public void setStartDeclarationLine(int startDeclarationLine) {
        setProperty(PROPERTY_START_DECLARATION_LINE,String.valueOf(startDeclarationLine));
    }

    public int getStartDeclarationLine() {
        String property = (String)getPropertyValue(PROPERTY_START_DECLARATION_LINE);
        if (property == null)
            return -1;
        return Integer.parseInt(property);
    }

    public void setEndDeclarationLine(int endDeclarationLine) {
        setProperty(PROPERTY_END_DECLARATION_LINE,String.valueOf(endDeclarationLine));
    }

    public int getEndDeclarationLine() {
        String property = (String)getPropertyValue(PROPERTY_END_DECLARATION_LINE);
        if (property == null)
            return -1;
        return Integer.parseInt(property);
    }

    public void setFirstAuthor(String author) {
        setProperty(PROPERTY_FIRST_AUTHOR,author);
    }

    public String getFirstAuthor() {
        return (String)getPropertyValue(PROPERTY_FIRST_AUTHOR);
    }

    public void setFirstDate(Date date) {
        setProperty(PROPERTY_FIRST_DATE,dateFormat.format(date));
    }

    /**
     * Parses the stored "dd.MM.yyyy HH:mm:ss" text. An unset or unparseable value makes the parse
     * fail, and that failure is rethrown as a RuntimeException; the other date getters behave
     * alike.
     */
    public Date getFirstDate() {
        try {
            return dateFormat.parse((String)getPropertyValue(PROPERTY_FIRST_DATE));
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setFirstRevision(long revision) {
        setProperty(PROPERTY_FIRST_REVISION,String.valueOf(revision));
    }

    /**
     * Unlike the int getters there is no -1 default: an unset value reaches Long.parseLong as null
     * and throws NumberFormatException. The other revision getters behave alike.
     */
    public long getFirstRevision() {
        return Long.parseLong((String)getPropertyValue(PROPERTY_FIRST_REVISION));
    }

    public void setLastAuthor(String author) {
        setProperty(PROPERTY_LAST_AUTHOR,author);
    }

    public String getLastAuthor() {
        return (String)getPropertyValue(PROPERTY_LAST_AUTHOR);
    }

    public void setLastDate(Date date) {
        setProperty(PROPERTY_LAST_DATE,dateFormat.format(date));
    }

    public Date getLastDate() {
        try {
            return dateFormat.parse((String)getPropertyValue(PROPERTY_LAST_DATE));
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setLastRevision(long revision) {
        setProperty(PROPERTY_LAST_REVISION,String.valueOf(revision));
    }

    public long getLastRevision() {
        return Long.parseLong((String)getPropertyValue(PROPERTY_LAST_REVISION));
    }

    public void setLastDeclarationAuthor(String author) {
        setProperty(PROPERTY_LAST_DECLARATION_AUTHOR,author);
    }

    public String getLastDeclarationAuthor() {
        return (String)getPropertyValue(PROPERTY_LAST_DECLARATION_AUTHOR);
    }

    public void setLastDeclarationDate(Date date) {
        setProperty(PROPERTY_LAST_DECLARATION_DATE,dateFormat.format(date));
    }

    public Date getLastDeclarationDate() {
        try {
            return dateFormat.parse((String)getPropertyValue(PROPERTY_LAST_DECLARATION_DATE));
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setLastDeclarationRevision(long revision) {
        setProperty(PROPERTY_LAST_DECLARATION_REVISION,String.valueOf(revision));
    }

    public long getLastDeclarationRevision() {
        return Long.parseLong((String)getPropertyValue(PROPERTY_LAST_DECLARATION_REVISION));
    }

    /**
     * Signature followed by start and end line, e.g. "public void run(String s) - 10:20", with -1
     * shown for an unset line.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append(getSignature());
        ret.append(" - ");
        ret.append(getStartLine());
        ret.append(":");
        ret.append(getEndLine());
        return ret.toString();
    }

    /**
     * Each modifier and the return type are followed by a space, and parameters are written as
     * "type name" joined by ", ". For example, modifiers [public, static], return "int", name
     * "add" and parameters (int a, int b) give "public static int add(int a, int b)".
     */
    public String getSignature() {
        StringBuffer ret = new StringBuffer();
        if (getModifiers() != null) {
            for (Iterator i = getModifiers().iterator();i.hasNext();) {
                ret.append(i.next());
                ret.append(" ");
            }
        }
        if (getReturnType() != null) {
            ret.append(getReturnType());
            ret.append(" ");
        }
        ret.append(getName());
        ret.append("(");
        for (Iterator i = getParameters().iterator();i.hasNext();) {
            Parameter parameter = (Parameter)i.next();
            ret.append(parameter.getType());
            ret.append(" ");
            ret.append(parameter.getName());
            if (i.hasNext()) {
                ret.append(", ");
            }
        }
        ret.append(")");
        return ret.toString();
    }

    /**
     * Equality compares only the rendered signature, so parameter names, modifiers and the return
     * type take part while the owning type and the line data do not.
     */
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof MethodElement))
            return false;
        MethodElement that = (MethodElement)obj;
        return this.getSignature().equals(that.getSignature());
    }

    /**
     * Hashes the signature, which equals compares.
     */
    public int hashCode() {
        return getSignature().hashCode();
    }

    /**
     * Wraps the structural parent as a TypeElement without checking its type; ElementFactory
     * creates methods under a TypeElement.
     */
    public TypeElement getTypeElement() {
        return new TypeElement((IStructureElement)getStructuralParent());
    }

}
