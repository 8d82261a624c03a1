package com.cydevia.layout.java;

import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.layout.java.factbase.ElementFactory;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.layout.java.parser.JavaParser;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.io.File;

/**
 * This class processes every entry in the java file hierarchy.
 *
 *
 */
public class ResourceVisitor {

    /**
     * JavaParser
     */
    protected JavaParser parser;

    /**
     * Constructor
     * @param parser JavaParser
     */
    public ResourceVisitor(JavaParser parser) {
        this.parser = parser;
    }

    /**
     * Process java file.
     * @param file File Java type file
     * @param parent Parent element
     * @return Processed type element
     * @throws Exception
     */
    public TypeElement processType(File file, StructureElementDecorator parent) throws Exception {
        // The parser builds the type element under the given parent from the file on disk.
        return parser.parse(file, parent);
    }

    /**
     * Process directory file.
     * @param directory File Directory
     * @param parent Parent element
     * @return Processed package element
     */
    public PackageElement processPackage(File directory, StructureElementDecorator parent) {
        // The package is named after the directory. The independent-projects setting is passed as
        // the third argument, as in ChangeTracker.addDirectory.
        return ElementFactory.createPackageElement(directory.getName(), parent, ConfigurationProvider.getInstance()
                .isIndependentProjects());
    }
}
