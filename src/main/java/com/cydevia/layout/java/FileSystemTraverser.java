package com.cydevia.layout.java;

import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.io.File;
import java.io.FileFilter;

/**
 * This class realizes traverse idiom for analyze file system.
 */
public class FileSystemTraverser {
    /**
     * Resource visitor
     */
    protected ResourceVisitor visitor;

    /**
     * The filter identifies which resources should be traversed.
     */
    protected FileFilter filter = new FileFilter() {
        // Accepts every directory except ".svn" folders, and only files ending in ".java". All
        // other files are skipped.
        @Override
        public boolean accept(File file) {
            String name = file.getName();

            if (file.isDirectory()) {
                if (".svn".equals(name)) {
                    return false;
                }
                return true;
            }

            if (name.endsWith(".java")) {
                return true;
            }

            return false;
        }
    };

    /**
     * Constructor.
     * @param visitor Resource visitor
     */
    public FileSystemTraverser(ResourceVisitor visitor) {
        this.visitor = visitor;
    }

    /**
     * Traverse specified directory
     * @param path Directory path
     * @param parent Parent element
     * @throws Exception Occurred exception
     */
    public void traverse(String path, StructureElementDecorator parent) throws Exception {
        File root = new File(Environment.getInstance().getBasedir(), path);
        // A missing path or a plain file yields nothing rather than an error.
        if (root.isDirectory()) {
            processDirectory(root, parent);
        }
    }

    /**
     * Recursively processes the directory content: subdirectories as packages, files as types.
     * @param directory Directory to process
     * @param parent Parent element
     * @throws Exception Occurred exception
     */
    protected void processDirectory(File directory, StructureElementDecorator parent) throws Exception {
        File[] resources = directory.listFiles(filter);
        for (int i = 0; i < resources.length; i++) {
            // The package element is created before recursing, so nested types and packages attach
            // to it. Traversal is depth-first in listFiles order, which is unspecified.
            if (resources[i].isDirectory()) {
                PackageElement packageElement = visitor.processPackage(resources[i], parent);
                processDirectory(resources[i], packageElement);
            } else {
                visitor.processType(resources[i], parent);
            }
        }
    }
}
