package com.cydevia.layout.java;

import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.ElementFactory;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.layout.java.parser.JavaParser;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;
import com.cydevia.qcentreinteraction.audit.util.Utils;
import com.cydevia.svn.CompareItem;

import java.io.File;
import java.util.Iterator;

/**
 * Provides operations with updating type element
 */
public class ChangeTracker {
    /**
     * Source folder
     */
    protected IStructureElement folder;

    private JavaParser javaParser;

    /**
     * Constructor
     * @param folder Source folder
     * @param javaParser Java parser
     */
    public ChangeTracker(IStructureElement folder, JavaParser javaParser) {
        // The folder is the root for every lookup and new element; getElement also takes the
        // factbase from it.
        this.folder = folder;
        this.javaParser = javaParser;
    }

    /**
     * Add directory item.
     * @param item Compare item
     * @throws Exception Occurred exception
     */
    public void addDirectory(CompareItem item) throws Exception {
        StructureElementDecorator parent = null;
        // A path without '/' is a top-level package, so its parent is the source folder itself.
        // Otherwise the parent package is looked up by the leading part of the path, e.g. "a/b/c"
        // gives parent "a/b".
        int index = item.getPath().lastIndexOf("/");
        if (index == -1) {
            parent = new SourceFolderElement(folder);
        } else {
            parent = new PackageElement(getElement(item.getPath().substring(0, index), true));
        }
        String itemPath = item.getPath();
        String packName = null;
        // The package name is the last path segment: "a/b/c" gives "c", and "a" gives "a".
        int itemIndex = itemPath.lastIndexOf("/");
        if (itemIndex != -1) {
            packName = itemPath.substring(itemIndex + 1);
        } else {
            packName = itemPath;
        }
        PackageElement currentPackage = ElementFactory.createPackageElement(packName, parent,
                ConfigurationProvider.getInstance().isIndependentProjects());

        // The new package is filled from the working copy on disk, so its subpackages and .java
        // files are added here. Child compare items of an added directory are dropped by
        // JavaLayout.filterOutChidComparedItems.
        FileSystemTraverser traverser = new FileSystemTraverser(new ResourceVisitor(javaParser));
        traverser.traverse(currentPackage.getPath(), currentPackage);
    }

    /**
     * Checks file system before package element delete action
     * @param item Compare item
     * @throws Exception Occurred exception
     */
    public void deleteDirectory(CompareItem item) throws Exception {
        // A missing package is an error rather than a no-op, so a factbase that is out of step
        // with the repository stops the update.
        IStructureElement directoryElement = getElement(item.getPath(), item.isDirectory());
        if (directoryElement != null) {
            directoryElement.dispose();
        } else {
            throw new Exception("Deleted package " + item.getPath() + " is missed in the factbase");
        }

    }

    /**
     * Add new java file
     * @param item Compare item
     * @throws Exception Occurred exception
     */
    public void addFile(CompareItem item) throws Exception {
        // Non-Java files are ignored without error, here and in deleteFile and updateFile.
        if (item.getPath().endsWith(".java")) {
            IStructureElement fileElement = getElement(item.getPath(), item.isDirectory());
            // Adding a file that is already in the factbase throws instead of creating a duplicate
            // type.
            if (fileElement != null) {
                throw new Exception("Added file " + item.getPath()
                        + " is already contained in the factbase");
            }

            createType(item.getPath());
        }
    }

    /**
     * Delete java file
     * @param item Compare item
     * @throws Exception Occurred exception
     */
    public void deleteFile(CompareItem item) throws Exception {
        if (item.getPath().endsWith(".java")) {
            IStructureElement fileElement = getElement(item.getPath(), item.isDirectory());
            if (fileElement != null) {
                fileElement.dispose();
            } else {
                throw new Exception("Deleted file " + item.getPath() + " is missed in the factbase");
            }
        }
    }

    /**
     * Synchronize java file
     * @param item Compare item
     * @throws Exception Occurred exception
     */
    public void updateFile(CompareItem item) throws Exception {
        if (item.getPath().endsWith(".java")) {
            IStructureElement fileElement = getElement(item.getPath(), item.isDirectory());
            if (fileElement == null) {
                throw new Exception("Updated file " + item.getPath() + " is missed in the factbase");
            }
            // The old wrapper is taken before dispose. Its methods are read below to carry first
            // author, date and revision over to the reparsed type.
            TypeElement oldType = new TypeElement(fileElement);
            fileElement.dispose();
            TypeElement newType = createType(item.getPath());
            // Methods matched by equals keep their first author, date and revision. Unmatched new
            // methods keep what the parser set. If several old methods match, the last one wins.
            for (Iterator i = newType.getMethods().iterator(); i.hasNext();) {
                MethodElement newMethodElement = (MethodElement) i.next();
                for (Iterator j = oldType.getMethods().iterator(); j.hasNext();) {
                    MethodElement oldMethodElement = (MethodElement) j.next();
                    if (newMethodElement.equals(oldMethodElement)) {
                        newMethodElement.setFirstAuthor(oldMethodElement.getFirstAuthor());
                        newMethodElement.setFirstDate(oldMethodElement.getFirstDate());
                        newMethodElement.setFirstRevision(oldMethodElement.getFirstRevision());
                    }
                }
            }
        }
    }

    /**
     * Find structure element defined as parameters in the factbase
     * @param path String Element path
     * @param isDirectory boolean True if the path denotes a directory
     * @return structure element or null if isn't found
     */
    protected IStructureElement getElement(String path, boolean isDirectory) {
        // Converts a repository path to a factbase id. For example, file "com/foo/Bar.java"
        // becomes "com.foo.Bar", and directory "com/foo" becomes "com.foo". With independent
        // projects the id of a package and of what lies in one is prefixed by the source folder
        // path and ':'; a type directly under the source folder keeps its bare name.
        String[] idParts = path.split("/");
        String id = "";
        if (ConfigurationProvider.getInstance().isIndependentProjects()
                && (isDirectory || idParts.length > 1)) {
            id = new SourceFolderElement(folder).getPath() + ":";
        }
        for (int i = 0; i < idParts.length; i++) {
            if ((!isDirectory) && (i == idParts.length - 1)) {
                // Cuts at the first ".java" in the name. Callers pass file paths only after
                // checking endsWith(".java").
                int index = idParts[i].indexOf(".java");
                id += idParts[i].substring(0, index);
            } else {
                id += idParts[i];
            }

            if (i < idParts.length - 1) {
                id += ".";
            }
        }
        // Null is a normal result; it is logged at info level and callers decide whether it is an
        // error.
        IStructureElement res = (IStructureElement) folder.getFactBase().findElement(id);
        if (res == null) {
            FactoryProvider.getDataProviderFactory().getLogger().info("Structure element isn't found,  path: " + path
                    + ", isDirectory: " + isDirectory);
        }
        return res;
    }

    /**
     * Creates type and add it to the factbase.
     * @param path String Type file path
     * @return Created type element
     * @throws Exception Occurred exception
     */
    protected TypeElement createType(String path) throws Exception {
        StructureElementDecorator parent = null;
        String basedir = Environment.getInstance().getBasedir();
        File file = null;
        // The file is resolved against the base directory through the parent's path. For example,
        // "com/foo/Bar.java" is read from the path of package com.foo plus "Bar.java". A top-level
        // name uses the source folder path.
        int index = path.lastIndexOf("/");
        if (index == -1) {
            parent = new SourceFolderElement(folder);
            String relativePath = Utils.appendFilePaths(((SourceFolderElement) parent).getPath(), path);
            file = new File(basedir, relativePath);
        } else {
            parent = new PackageElement(getElement(path.substring(0, index), true));
            String relativePath = Utils.appendFilePaths(((PackageElement) parent).getPath(),
                    path.substring(index + 1));
            file = new File(basedir, relativePath);
        }
        return javaParser.parse(file, parent);
    }
}
