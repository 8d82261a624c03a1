/*
 * Wraps a factbase structure element of type "java-package" and derives names and paths by walking
 * up its structural parents. A package's parent is another package or a source folder. getFullName
 * and getPath recurse through parent packages until they reach the source folder, and
 * getRelativeToDirName joins the folder's basedir-relative path with the dotted full name.
 */
package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;
import com.cydevia.qcentreinteraction.audit.util.Utils;

public class PackageElement extends StructureElementDecorator {

    public final static String TYPE_PACKAGE = "java-package";

    protected final static String PROPERTY_NAME = "name";

    public PackageElement(IStructureElement structureElement) {
        super(structureElement);
    }

    public void setName(String name) {
        setProperty(PROPERTY_NAME,String.valueOf(name));
    }

    public String getName() {
        return (String)getPropertyValue(PROPERTY_NAME);
    }


    /**
     * Joins this name onto the parent's path with Utils.appendFilePaths, recursing through parent
     * packages down to the source folder path. Returns null when the parent is neither a package
     * nor a source folder.
     */
    public String getPath() {
        String ret = null;
        if (TYPE_PACKAGE.equals(getParent().getType())) {
            PackageElement packageElement = new PackageElement((IStructureElement)getParent());
            ret = Utils.appendFilePaths(packageElement.getPath(),getName());
        } else if (SourceFolderElement.TYPE_SOURCE_FOLDER.equals(getParent().getType())) {
            SourceFolderElement sourceFolderElement = new SourceFolderElement((IStructureElement)getParent());
            ret = Utils.appendFilePaths(sourceFolderElement.getPath(),getName());
        }
        return ret;
    }

    /**
     * Dotted name built by recursion: package app under package com under a source folder yields
     * "com.app"; any non-package parent ends the chain.
     */
    public String getFullName() {
        String ret;
        if (TYPE_PACKAGE.equals(getParent().getType())) {
            PackageElement parentElement = new PackageElement((IStructureElement)getParent());
            ret = parentElement.getFullName()+"."+getName();
        } else {
            ret = getName();
        }
        return ret;
    }

    public String toString() {
        return getFullName();
    }

    //Dirname is the source folder path relative to basedir (delimited by "_"), followed by "_" and the package full name
    //Path is determined from the source folder element containing the package

    public String getRelativeToDirName(String basedir) throws Exception {
        // Example: source folder "/repo/src/main/java", basedir "/repo" and package com.app give
        // "src_main_java_com.app"; the folder call throws when the folder is not under basedir.
        SourceFolderElement source = getSourceFolderElement();
        String relPath = source.getRelativeToDirPath(basedir);

        return relPath+"_"+getFullName();
    }

    /**
     * Climbs getStructuralParent from this element, without checking this element itself, and
     * returns the first ancestor of source-folder type. It relies on such an ancestor existing.
     */
    public SourceFolderElement getSourceFolderElement() {
        SourceFolderElement res = null;
        IStructureElement currentElement = this;
        IStructureElement parent;
        while (true) {
            parent = (IStructureElement)currentElement.getStructuralParent();
            if (SourceFolderElement.TYPE_SOURCE_FOLDER.equals(parent.getType())) {
                res = new SourceFolderElement(parent);
                break;
            }
            currentElement = parent;
        }
        return res;
    }

    /**
     * True when at least one direct structure child has the type element type; types in
     * sub-packages are not counted.
     */
    public boolean hasDirectClasses() {
        IStructureElement[] elems = listStrucureChildrenOfType(TypeElement.TYPE_TYPE);
        if (elems.length == 0) {
            return false;
        } else {
            return true;
        }
    }

}
