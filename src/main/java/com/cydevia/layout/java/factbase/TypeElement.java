/*
 * Wraps a generic structure element as a Java class or interface. Name, package, interface flag,
 * modifiers and source positions are stored as properties, with numbers and booleans kept as
 * strings and parsed back on read. Names and file paths come from walking the parent chain: nested
 * types climb to their enclosing type, and the top-level type resolves against its package or
 * source folder. Child types and methods are found by listing children with the matching type tag
 * and wrapping each one. toString combines all of these into a nested outline.
 */
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TypeElement extends StructureElementDecorator
{

    /**
     * Type tag that marks a structure element as a Java type; the parent checks here, in the id
     * generator and in the parser compare against it.
     */
    public static final String TYPE_TYPE = "java-type";
    protected static final String PROPERTY_NAME = "name";
    protected static final String PROPERTY_PACKAGE_NAME = "packageName";
    protected static final String PROPERTY_ISINTERFACE = "isInterface";
    protected static final String PROPERTY_MODIFIERS = "modifiers";
    protected static final String PROPERTY_START_POSITION = "startPosition";
    protected static final String PROPERTY_END_POSITION = "endPosition";
    protected static final String PROPERTY_START_LINE = "startLine";
    protected static final String PROPERTY_END_LINE = "endLine";
    protected static final String PROPERTY_START_DECLARATION_LINE = "startDeclarationLine";
    protected static final String PROPERTY_END_DECLARATION_LINE = "endDeclarationLine";

    public TypeElement(IStructureElement structureElement)
    {
        super(structureElement);
    }

    public void setName(String name)
    {
        // String.valueOf turns a null name into the text "null", so once set the stored name is
        // never null.
        setProperty(PROPERTY_NAME, String.valueOf(name));
    }

    public String getName()
    {
        return (String) getPropertyValue(PROPERTY_NAME);
    }

    public void setPackageName(String packageName)
    {
        // As with the name, a null argument is stored as the text "null". getFullQalifiedName
        // treats the package as absent only when it was never set, and the parser sets it only for
        // non-null package names.
        setProperty(PROPERTY_PACKAGE_NAME, String.valueOf(packageName));
    }

    public String getPackageName()
    {
        return (String) getPropertyValue(PROPERTY_PACKAGE_NAME);
    }

    /**
     * Joins the names of all enclosing types with dots, recursing through each parent that is
     * itself a Java type. For Inner inside Outer the result is "Outer.Inner"; a top-level type
     * gives just its name.
     */
    public String getFullTypeName()
    {
        String ret;
        if (TypeElement.TYPE_TYPE.equals(getParent().getType()))
        {
            TypeElement parentElement = new TypeElement((IStructureElement) getParent());
            ret = parentElement.getFullTypeName() + "." + getName();
        }
        else ret = getName();

        return ret;
    }

    public String getFullQalifiedName()
    {
        String ret;
        // Example: package "a.b" with type Outer.Inner gives "a.b.Outer.Inner". Nested types carry
        // the package too, since the parser sets it on every level.
        if (getPackageName() != null)
        {
            ret = getPackageName() + "." + getFullTypeName();
        }
        else ret = getFullTypeName();

        return ret;
    }

    /**
     * Nested types share the file of their top-level type, so the recursion ends at the outermost
     * type and appends Name.java to the package or source-folder path. Any other parent kind
     * yields null.
     */
    public String getPath()
    {
        String ret = null;
        if (TypeElement.TYPE_TYPE.equals(getParent().getType()))
        {
            TypeElement parentElement = new TypeElement((IStructureElement) getParent());
            ret = parentElement.getPath();
        }
        else if (PackageElement.TYPE_PACKAGE.equals(getParent().getType()))
        {
            PackageElement packageElement = new PackageElement((IStructureElement) getParent());
            ret = Utils.appendFilePaths(packageElement.getPath(), getName() + ".java");
        }
        else if (SourceFolderElement.TYPE_SOURCE_FOLDER.equals(getParent().getType()))
        {
            SourceFolderElement sourceFolderElement = new SourceFolderElement((IStructureElement) getParent());
            ret = Utils.appendFilePaths(sourceFolderElement.getPath(), getName() + ".java");
        }

        return ret;
    }

    public void setInterface(boolean isInterface)
    {
        setProperty(PROPERTY_ISINTERFACE, String.valueOf(isInterface));
    }

    public boolean isInterface()
    {
        // An unset flag reads as false, and Boolean.valueOf accepts "true" in any letter case and
        // maps every other text to false.
        String property = (String) getPropertyValue(PROPERTY_ISINTERFACE);
        if (property == null)
        {
            return false;
        }

        return Boolean.valueOf(property).booleanValue();
    }

    public void setModifiers(List modifiers)
    {
        setProperty(PROPERTY_MODIFIERS, modifiers);
    }

    /**
     * Reads the current list, or starts an empty ArrayList if none is stored, appends the modifier
     * and stores the list back, so repeated calls build the list in declaration order.
     */
    public void addModifier(String modifier)
    {
        List modifiers = getModifiers();
        if (modifiers == null)
        {
            modifiers = new ArrayList();
        }

        modifiers.add(modifier);
        setModifiers(modifiers);
    }

    public List getModifiers()
    {
        return (List) getPropertyValue(PROPERTY_MODIFIERS);
    }

    /**
     * Builds a fresh list on each call, wrapping every child tagged as a Java type in a new
     * TypeElement; getMethods does the same for method children.
     */
    public List getChildTypes()
    {
        IStructureElement[] childTypes = listStrucureChildrenOfType(TypeElement.TYPE_TYPE);
        List ret = new ArrayList();
        for (int i = 0; i < childTypes.length; i++)
        {
            ret.add(new TypeElement(childTypes[i]));
        }

        return ret;
    }

    public List getMethods()
    {
        IStructureElement[] methods = listStrucureChildrenOfType(MethodElement.TYPE_METHOD);
        List ret = new ArrayList();
        for (int i = 0; i < methods.length; i++)
        {
            ret.add(new MethodElement(methods[i]));
        }

        return ret;
    }

    public void setStartPosition(int startPosition)
    {
        setProperty(PROPERTY_START_POSITION, String.valueOf(startPosition));
    }

    public int getStartPosition()
    {
        // Each position and line getter returns -1 when the property is unset, the same sentinel
        // the parser uses for a position not yet found. A stored non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        String property = (String) getPropertyValue(PROPERTY_START_POSITION);
        if (property == null)
        {
            return -1;
        }

        return Integer.parseInt(property);
    }

    public void setEndPosition(int endPosition)
    {
        setProperty(PROPERTY_END_POSITION, String.valueOf(endPosition));
    }

    public int getEndPosition()
    {
        String property = (String) getPropertyValue(PROPERTY_END_POSITION);
        if (property == null)
        {
            return -1;
        }

        return Integer.parseInt(property);
    }

    public void setStartLine(int startLine)
    {
        setProperty(PROPERTY_START_LINE, String.valueOf(startLine));
    }

    public int getStartLine()
    {
        String property = (String) getPropertyValue(PROPERTY_START_LINE);
        if (property == null)
        {
            return -1;
        }

        return Integer.parseInt(property);
    }

    public void setEndLine(int endLine)
    {
        setProperty(PROPERTY_END_LINE, String.valueOf(endLine));
    }

    public int getEndLine()
    {
        String property = (String) getPropertyValue(PROPERTY_END_LINE);
        if (property == null)
        {
            return -1;
        }

        return Integer.parseInt(property);
    }

    public void setStartDeclarationLine(int startDeclarationLine)
    {
        setProperty(PROPERTY_START_DECLARATION_LINE, String.valueOf(startDeclarationLine));
    }

    public int getStartDeclarationLine()
    {
        String property = (String) getPropertyValue(PROPERTY_START_DECLARATION_LINE);
        if (property == null)
        {
            return -1;
        }

        return Integer.parseInt(property);
    }

    public void setEndDeclarationLine(int endDeclarationLine)
    {
        setProperty(PROPERTY_END_DECLARATION_LINE, String.valueOf(endDeclarationLine));
    }

    public int getEndDeclarationLine()
    {
        String property = (String) getPropertyValue(PROPERTY_END_DECLARATION_LINE);
        if (property == null)
        {
            return -1;
        }

        return Integer.parseInt(property);
    }

    /**
     * Prints a header such as "public class a.b.A - 3:40", then each method on its own line
     * indented by four spaces, then the full outline of every nested type through its own
     * toString, without extra indentation.
     */
    public String toString()
    {
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer ret = new StringBuffer();
        if (getModifiers() != null)
        {
            for (Iterator modifierIterator = getModifiers().iterator(); modifierIterator.hasNext();)
            {
                ret.append(modifierIterator.next());
                ret.append(" ");
            }

        }

        if (isInterface())
        {
            ret.append("interface");
        }
        else ret.append("class");
        ret.append(" ");
        ret.append(getFullQalifiedName());
        ret.append(" - ");
        ret.append(getStartLine());
        ret.append(":");
        ret.append(getEndLine());
        ret.append(lineSeparator);
        for (Iterator methodIterator = getMethods().iterator(); methodIterator.hasNext();)
        {
            ret.append("    ");
            ret.append(methodIterator.next());
            ret.append(lineSeparator);
        }

        for (Iterator childIterator = getChildTypes().iterator(); childIterator.hasNext();)
        {
            ret.append(childIterator.next());
        }

        return ret.toString();
    }
}
