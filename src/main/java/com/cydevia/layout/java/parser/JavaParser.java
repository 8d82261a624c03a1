/*
 * Turns one Java source file into fact-base elements. The text is read, parsed by Eclipse JDT at
 * the configured compliance level, and its package checked against the parent package element. The
 * first class or interface becomes a TypeElement, and parseTypeDeclaration recurses into nested
 * types, creating a MethodElement with positions and line ranges for each method. Each method is
 * then dated from SVN line annotations, fetched once for the top-level type and passed down to the
 * nested types that share its file. LineNumberDetector yields 1-based lines, while annotation
 * lists are indexed from zero, hence the minus one before each lookup.
 */
package com.cydevia.layout.java.parser;

import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.ElementFactory;
import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;
import com.cydevia.svn.LineAnnotation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class JavaParser
{
    /**
     * Used for the source, target and compliance options whenever the constructor gets null; any
     * given text is passed to JDT unchanged.
     */
    private static final String DEFAULT_CLASS_COMPLIANCE = "1.6";

    private String classCompliance;

    public JavaParser(String classCompliance)
    {
        if (classCompliance != null)
        {
            this.classCompliance = classCompliance;
        }
        else
        {
            this.classCompliance = DEFAULT_CLASS_COMPLIANCE;
        }
    }

    public TypeElement parse(File file, StructureElementDecorator parent) throws Exception
    {
        // Writes the absolute path of every parsed file to standard output.
        System.out.println(file.getAbsolutePath());
        TypeElement ret = null;
        // An InputStreamReader without a charset decodes with the platform default encoding.
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
        char data[] = new char[(int) file.length()];
        int length = 0;
        int count;
        try
        {
            // The file length counts bytes, so multi-byte characters fill less of the buffer, and
            // one read may return fewer characters than there are.
            while ((count = reader.read(data, length, data.length - length)) > 0)
            {
                length += count;
            }
        }
        finally
        {
            reader.close();
        }

        // JLS3 selects the Java 5 level of the AST API. Statements recovery lets method bodies
        // with syntax errors still produce nodes, so the declarations around them are still found.
        ASTParser parser = ASTParser.newParser(AST.JLS3);
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setStatementsRecovery(true);
        Map options = new HashMap();
        options.put(JavaCore.COMPILER_SOURCE, classCompliance);
        options.put(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, classCompliance);
        options.put(JavaCore.COMPILER_COMPLIANCE, classCompliance);
        parser.setCompilerOptions(options);
        // Only the characters actually read are passed on, since the buffer can be longer than the
        // decoded text and its tail would otherwise be parsed as zero characters.
        parser.setSource(Arrays.copyOf(data, length));
        CompilationUnit compilationUnit = (CompilationUnit) parser.createAST(null);

        LineNumberDetector lineNumberDetector = new LineNumberDetector(compilationUnit);

        String packageName = null;
        PackageDeclaration packageDeclaration = compilationUnit.getPackage();
        if (packageDeclaration != null)
        {
            packageName = packageDeclaration.getName().toString();
            // The check runs only under a package element, so a file directly in a source folder
            // is accepted with any package line. For example, a file under package "a.b" that
            // declares "package a.c;" aborts with an exception naming both packages.
            if (PackageElement.TYPE_PACKAGE.equals(parent.getType()))
            {
                if (!((PackageElement)parent).getFullName().equals(packageName))
                {
                    throw new Exception("In the class " + file.getPath() + 
                    " detected wrong package declaration which doesn't correspond to file structure. " +
                    "Package name of the compilation unit: " + packageName +
                    ", Package name of parent element: " + ((PackageElement)parent).getFullName());
                }
            }
        }
        // Only the first TypeDeclaration, a class or interface, is parsed and returned. Enums,
        // annotation types and any later top-level types are skipped, so a file holding only enums
        // yields null. Passing null annotation lines makes the top-level call fetch them.
        List types = compilationUnit.types();
        for (Iterator iterator = types.iterator(); iterator.hasNext();)
        {
            AbstractTypeDeclaration typeDeclaration = (AbstractTypeDeclaration) iterator.next();
            if (typeDeclaration instanceof TypeDeclaration)
            {
                ret = parseTypeDeclaration(
                    packageName,
                    (TypeDeclaration) typeDeclaration,
                    lineNumberDetector,
                    parent,
                    null);
                break;
            }
        }

        return ret;
    }

    protected TypeElement parseTypeDeclaration(
        String packageName,
        TypeDeclaration typeDeclaration,
        LineNumberDetector lineNumberDetector,
        StructureElementDecorator parent,
        List annotationLines)
        throws Exception
    {
        TypeElement ret = ElementFactory.createTypeElement(
            typeDeclaration.getName().toString(),
            parent);
        ret.setInterface(typeDeclaration.isInterface());
        if (packageName != null)
        {
            ret.setPackageName(packageName);
        }

        // The declaration head starts at the first keyword modifier, or at the type name when
        // there is none. Annotations are skipped because isModifier is false for them.
        int startDeclarationPosition = -1;
        int endDeclarationPosition = -1;
        for (Iterator modifierIterator = typeDeclaration
            .modifiers()
            .iterator(); modifierIterator.hasNext();)
        {
            IExtendedModifier mdf = (IExtendedModifier) modifierIterator.next();
            if (mdf.isModifier())
            {
                Modifier modifier = (Modifier) mdf;
                ret.addModifier(modifier.toString());
                if (startDeclarationPosition == -1)
                {
                    startDeclarationPosition = modifier.getStartPosition();
                }
            }
        }

        if (startDeclarationPosition == -1)
        {
            startDeclarationPosition =
                typeDeclaration.getName().getStartPosition();
        }

        // The head ends after whichever reaches further, the superclass or the last
        // super-interface, and otherwise after the name. For "public class A extends B implements
        // C, D" it spans "public" through "D".
        Type superClass = typeDeclaration.getSuperclassType();
        if (superClass != null)
        {
            endDeclarationPosition = superClass.getStartPosition() + superClass.getLength();
        }

        List superInterfaces = typeDeclaration.superInterfaceTypes();
        if (superInterfaces.size() != 0)
        {
            Type superInterface = (Type) superInterfaces.get(superInterfaces.size() - 1);
            if (superInterface != null)
            {
                if (endDeclarationPosition < superInterface.getStartPosition() +
                    superInterface.getLength())
                {
                    endDeclarationPosition =
                        superInterface.getStartPosition() + superInterface.getLength();
                }

            }
        }

        if (endDeclarationPosition == -1)
        {
            endDeclarationPosition =
                typeDeclaration.getName().getStartPosition() +
                typeDeclaration.getName().getLength();
        }

        int startPosition = typeDeclaration.getStartPosition();
        int startLine = lineNumberDetector.getLine(startPosition);
        ret.setStartPosition(startPosition);
        ret.setStartLine(startLine);
        // Start plus length is the offset just past the declaration's last character; the line of
        // that offset is stored as the end line.
        int endPosition = startPosition + typeDeclaration.getLength();
        int endLine = lineNumberDetector.getLine(endPosition);
        ret.setEndPosition(endPosition);
        ret.setEndLine(endLine);

        ret.setStartDeclarationLine(lineNumberDetector.getLine(startDeclarationPosition));
        ret.setEndDeclarationLine(lineNumberDetector.getLine(endDeclarationPosition));

        // Annotations are fetched only for the top-level type, at the current revision of its
        // file. Nested calls receive the same list, since getPath maps nested types to the same
        // file.
        if (annotationLines == null)
        {
            annotationLines =
                FactoryProvider
                    .getDataProviderFactory()
                    .getSVNDataProvider()
                    .getFileAnnotation(
                        ret.getPath(),
                        FactoryProvider
                            .getDataProviderFactory()
                            .getSVNDataProvider()
                            .getCurrentRevision(ret.getPath()));
        }

        MethodDeclaration methods[] = typeDeclaration.getMethods();
        for (int m = 0; m < methods.length; m++)
        {
            MethodElement methodElement = parseMethodDeclaration(methods[m], lineNumberDetector, ret);

            // Declaration and body lines are converted from 1-based to 0-based indexes. The
            // declaration range gives the last change to the signature, and the full range gives
            // the last change anywhere in the method.
            LineAnnotation lastDeclarationChange = getLatestChange(
                annotationLines,
                methodElement.getStartDeclarationLine() - 1,
                methodElement.getEndDeclarationLine() - 1);
            methodElement.setLastDeclarationAuthor(lastDeclarationChange.getAuthor());
            methodElement.setLastDeclarationDate(lastDeclarationChange.getDate());
            methodElement.setLastDeclarationRevision(lastDeclarationChange.getRevision());

            LineAnnotation lastChange = getLatestChange(
                annotationLines,
                methodElement.getStartLine() - 1,
                methodElement.getEndLine() - 1);
            methodElement.setLastAuthor(lastChange.getAuthor());
            methodElement.setLastDate(lastChange.getDate());
            methodElement.setLastRevision(lastChange.getRevision());

            // The first author and revision are taken from the last declaration change, while the
            // first date comes from the environment's current date.
            methodElement.setFirstAuthor(methodElement.getLastDeclarationAuthor());
            methodElement.setFirstDate(Environment.getInstance().getCurrentDate());
            methodElement.setFirstRevision(methodElement.getLastDeclarationRevision());
        }

        // Nested types are parsed after this type's methods, with ret as their parent; their
        // return values are not kept here.
        TypeDeclaration childTypes[] = typeDeclaration.getTypes();
        for (int t = 0; t < childTypes.length; t++)
        {
            parseTypeDeclaration(
                packageName,
                childTypes[t],
                lineNumberDetector,
                ret,
                annotationLines);
        }

        return ret;
    }

    /**
     * Builds the method element and records where its signature starts and ends, using the same -1
     * sentinel as for types.
     */
    protected MethodElement parseMethodDeclaration(
        MethodDeclaration methodDeclaration,
        LineNumberDetector lineNumberDetector,
        TypeElement parent)
    {
        int startDeclarationPosition = -1;
        int endDeclarationPosition = -1;

        List parameters = new ArrayList();
        for (Iterator parameterIterator = methodDeclaration.parameters().iterator(); parameterIterator
            .hasNext();)
        {
            SingleVariableDeclaration declaration =
                (SingleVariableDeclaration) parameterIterator.next();

            String typeStr = declaration.getType().toString();
            // For a varargs parameter JDT gives the element type, so "String... args" is recorded
            // with type "String[]".
            if (declaration.isVarargs())
            {
                typeStr = typeStr + "[]";
            }

            parameters.add(new MethodElement.Parameter(declaration.getName().toString(), typeStr));
            // The signature ends at the end of the parameter that reaches furthest. A method
            // without parameters ends after its name, before the parentheses.
            if (endDeclarationPosition < declaration.getStartPosition() + declaration.getLength())
            {
                endDeclarationPosition = declaration.getStartPosition() + declaration.getLength();
            }

        }

        if (endDeclarationPosition == -1)
        {
            endDeclarationPosition =
                methodDeclaration.getName().getStartPosition() + methodDeclaration
                    .getName()
                    .getLength();
        }

        MethodElement ret =
            ElementFactory.createMethodElement(methodDeclaration.getName().toString(), parameters, parent);

        for (Iterator modifierIterator = methodDeclaration
            .modifiers()
            .iterator(); modifierIterator.hasNext();)
        {
            IExtendedModifier mdf = (IExtendedModifier) modifierIterator.next();
            if (mdf.isModifier())
            {
                Modifier modifier = (Modifier) mdf;
                ret.addModifier(modifier.toString());
                if (startDeclarationPosition == -1)
                {
                    startDeclarationPosition = modifier.getStartPosition();
                }
            }
        }

        // Constructors have no return type here, so their signature starts at the first keyword
        // modifier or else at the name. For "static int f()" it starts at "static", and for "int
        // f()" at "int".
        if (methodDeclaration.getReturnType2() != null)
        {
            ret.setReturnType(methodDeclaration.getReturnType2().toString());
            if (startDeclarationPosition == -1)
            {
                startDeclarationPosition = methodDeclaration.getReturnType2().getStartPosition();
            }
        }

        if (startDeclarationPosition == -1)
        {
            startDeclarationPosition = methodDeclaration.getName().getStartPosition();
        }

        int startPosition = methodDeclaration.getStartPosition();
        int startLine = lineNumberDetector.getLine(startPosition);
        ret.setStartPosition(startPosition);
        ret.setStartLine(startLine);
        int endPosition = startPosition + methodDeclaration.getLength();
        int endLine = lineNumberDetector.getLine(endPosition);
        ret.setEndPosition(endPosition);
        ret.setEndLine(endLine);

        ret.setStartDeclarationLine(lineNumberDetector.getLine(startDeclarationPosition));
        ret.setEndDeclarationLine(lineNumberDetector.getLine(endDeclarationPosition));

        return ret;
    }

    /**
     * Scans the inclusive 0-based range and keeps the line with the strictly latest date, so among
     * equal dates the first line in the range wins: dates d1, d3, d3 return the second line. Both
     * indexes must lie within the list, or List.get throws.
     */
    protected LineAnnotation getLatestChange(List annotationLines, int startLine, int endLine)
    {
        LineAnnotation ret = (LineAnnotation) annotationLines.get(startLine);
        for (int i = startLine; i <= endLine; i++)
        {
            LineAnnotation line = (LineAnnotation) annotationLines.get(i);
            if (line.getDate().after(ret.getDate()))
            {
                ret = line;
            }
        }

        return ret;
    }

}
