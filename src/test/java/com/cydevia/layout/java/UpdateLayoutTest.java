/*
 * Runs the goal twice on one project, with a commit by a second author between the runs. It checks
 * that the second run brings the stored factbases in line with the commit, and that it keeps what
 * the first run recorded: first authors, first revisions and first dates.
 */
package com.cydevia.layout.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.layout.java.maven.JavaLayoutMojoTest;
import com.cydevia.layout.java.maven.TestProject;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateLayoutTest {

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @Test
    public void secondRunAppliesCommittedChanges() throws Exception {
        TestProject project = new TestProject(temporary.getRoot(),
                "src/main/java/com/example/Circle.java", JavaLayoutMojoTest.CIRCLE,
                "src/main/java/com/example/Old.java", "package com.example;\n\nclass Old {\n}\n",
                "src/main/java/com/legacy/Gone.java", "package com.legacy;\n\nclass Gone {\n}\n",
                "src/main/old/org/old/Legacy.java", "package org.old;\n\nclass Legacy {\n}\n",
                "src/test/java/com/example/CircleTest.java", JavaLayoutMojoTest.CIRCLE_TEST);
        // Fixed start time, compared later with the first date of a method that existed from the
        // first run.
        Date firstRun = new Date(1500000000000L);
        project.runGoal(firstRun, null, false);

        // Three edits to Circle: the body of area is reordered, the spacing inside the parameter
        // list of scale changes so that only its declaration text differs, and a new perimeter
        // method goes in before the nested class.
        project.write("src/main/java/com/example/Circle.java", JavaLayoutMojoTest.CIRCLE
                .replace("Math.PI * radius * radius", "radius * radius * Math.PI")
                .replace("double factor, String", "double factor,  String")
                .replace("    static class", "    public double perimeter() {\n        return 2 * radius;\n    }\n\n"
                        + "    static class"));
        // Adds a type to an existing package, one in a new sub-package and one in a new source
        // root. It then deletes a file, a whole package directory and a whole source root.
        project.write("src/main/java/com/example/Square.java", "package com.example;\n\nclass Square {\n}\n");
        project.write("src/main/java/com/example/util/Maths.java",
                "package com.example.util;\n\nclass Maths {\n    int one() {\n        return 1;\n    }\n}\n");
        project.write("src/main/new/net/fresh/Fresh.java", "package net.fresh;\n\nclass Fresh {\n}\n");
        project.delete("src/main/java/com/example/Old.java");
        project.delete("src/main/java/com/legacy");
        project.delete("src/main/old");
        // The commit becomes revision 2, since the import was revision 1.
        project.commit("bob");
        project.runGoal(new Date(1600000000000L), null, false);

        IFactBase source = project.load("layout-java-source");
        // Two source folders remain, src/main/java and the new src/main/new; src/main/old is gone
        // along with its types.
        assertEquals(2, source.getRootElement().listStrucureChildrenOfType("java-source-folder").length);
        // The revision of the folder follows the commit to 2.
        assertEquals(2, new SourceFolderElement((IStructureElement) source.findElement("src/main/java")).getRevision());
        assertNull(source.findElement("src/main/old"));
        assertNull(source.findElement("org.old.Legacy"));
        assertNotNull(source.findElement("net.fresh.Fresh"));
        assertNotNull(source.findElement("com.example.Square"));
        assertNotNull(source.findElement("com.example.util.Maths.one()"));
        assertNull(source.findElement("com.example.Old"));
        assertNull(source.findElement("com.legacy"));
        assertNull(source.findElement("com.legacy.Gone"));

        TypeElement circle = new TypeElement((IStructureElement) source.findElement("com.example.Circle"));
        // There are now three methods: area, scale and perimeter. The method of the nested Builder
        // is not counted, as the first-run test also shows with 2.
        assertEquals(3, circle.getMethods().size());
        MethodElement area = new MethodElement((IStructureElement) source.findElement("com.example.Circle.area()"));
        // The reordered body makes the committing author and revision 2 the last change of area,
        // while its first date stays at the first run's start time.
        assertEquals("bob", area.getLastAuthor());
        assertEquals(2, area.getLastRevision());
        assertEquals(firstRun, area.getFirstDate());
        MethodElement scale = new MethodElement(
                (IStructureElement) source.findElement("com.example.Circle.scale(double,String[])"));
        // The whitespace change in the declaration of scale is recorded as a declaration change by
        // the committing author. Its first author and first revision stay those of the import.
        assertEquals("bob", scale.getLastDeclarationAuthor());
        assertEquals("alice", scale.getFirstAuthor());
        assertEquals(1, scale.getFirstRevision());
        MethodElement perimeter = new MethodElement(
                (IStructureElement) source.findElement("com.example.Circle.perimeter()"));
        // perimeter is new, so both its first author and its first revision come from the commit.
        assertEquals("bob", perimeter.getFirstAuthor());
        assertEquals(2, perimeter.getFirstRevision());
        // The test factbase is still written on the second run.
        assertNotNull(project.load("layout-java-test").findElement("com.example.CircleTest.testArea()"));
    }
}
