/*
 * Wraps a parsed compilation unit so the parser can turn character offsets into the unit's 1-based
 * line numbers.
 */
package com.cydevia.layout.java.parser;

import org.eclipse.jdt.core.dom.CompilationUnit;

public class LineNumberDetector
{

    protected CompilationUnit compilationUnit;
    
    public LineNumberDetector(CompilationUnit compilationUnit)
    {
        this.compilationUnit = compilationUnit;
    }

    public int getLine(int position)
    {
        return compilationUnit.getLineNumber(position);
    }

}
