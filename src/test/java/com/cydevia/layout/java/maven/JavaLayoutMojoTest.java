/*
 * Runs the goal once on a freshly imported project and checks the stored factbases and the
 * elements in them. It also checks that the goal skips a directory that is not a working copy, and
 * that it either fails or only logs on a source error. The source texts here are shared with other
 * tests, and their line layout fixes the start and end lines asserted.
 */
package com.cydevia.layout.java.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydevia.layout.java.factbase.MethodElement;
import com.cydevia.layout.java.factbase.PackageElement;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.io.File;
import java.util.Date;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaLayoutMojoTest {

    public static final String SHAPE = "package com.example;\n"
            + "\n"
            + "public interface Shape {\n"
            + "    double area();\n"
            + "}\n";

    public static final String CIRCLE = "package com.example;\n"
            + "\n"
            + "public class Circle implements Shape {\n"
            + "    private double radius;\n"
            + "\n"
            + "    public double area() {\n"
            + "        return Math.PI * radius * radius;\n"
            + "    }\n"
            + "\n"
            + "    public Circle scale(double factor, String... labels) {\n"
            + "        return new Circle();\n"
            + "    }\n"
            + "\n"
            + "    static class Builder {\n"
            + "        Circle build() {\n"
            + "            return new Circle();\n"
            + "        }\n"
            + "    }\n"
            + "}\n";

    public static final String CIRCLE_TEST = "package com.example;\n"
            + "\n"
            + "public class CircleTest {\n"
            + "    public void testArea() {\n"
            + "    }\n"
            + "}\n";

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    /**
     * Looks up an element by id, failing with the id as the message when it is absent, and wraps
     * it as a type.
     */
    static TypeElement type(IFactBase factbase, String id) {
        IStructureElement element = (IStructureElement) factbase.findElement(id);
        assertNotNull(id, element);
        return new TypeElement(element);
    }

    /**
     * Same as type, but wraps the element as a method.
     */
    static MethodElement method(IFactBase factbase, String id) {
        IStructureElement element = (IStructureElement) factbase.findElement(id);
        assertNotNull(id, element);
        return new MethodElement(element);
    }

    @Test
    public void storesSourceAndTestFactbases() throws Exception {
        TestProject project = new TestProject(temporary.getRoot(), "src/main/java/com/example/Shape.java", SHAPE,
                "src/main/java/com/example/Circle.java", CIRCLE,
                "src/test/java/com/example/CircleTest.java", CIRCLE_TEST);
        // One run stores four factbases, for source and test code, each under its own id.
        project.runGoal(new Date(), null, false);

        for (String id : new String[] {"layout-java-source", "layout-java-test",
            "layout-java-for-testing-source", "layout-java-for-testing-test"}) {
            assertNotNull(id, project.load(id));
        }
        IFactBase source = project.load("layout-java-source");
        SourceFolderElement folder = new SourceFolderElement((IStructureElement) source.findElement("src/main/java"));
        // src/main/java is a compile root, not a test root, and the import made it revision 1.
        assertFalse(folder.isTestFolder());
        assertEquals(1, folder.getRevision());
        assertEquals("com.example", new PackageElement((IStructureElement) source.findElement("com.example"))
                .getFullName());

        assertTrue(type(source, "com.example.Shape").isInterface());
        TypeElement circle = type(source, "com.example.Circle");
        assertFalse(circle.isInterface());
        assertEquals(3, circle.getStartLine());
        assertEquals(19, circle.getEndLine());
        assertEquals("com.example.Circle.Builder", type(source, "com.example.Circle.Builder").getFullQalifiedName());
        // Only area and scale count here; build belongs to the nested Builder, which is found as a
        // type element of its own.
        assertEquals(2, circle.getMethods().size());

        // Method ids use parameter types only, with the varargs String... written as String[].
        MethodElement scale = method(source, "com.example.Circle.scale(double,String[])");
        // The signature keeps the parameter names but also turns the varargs into an array type.
        assertEquals("public Circle scale(double factor, String[] labels)", scale.getSignature());
        assertEquals(10, scale.getStartLine());
        assertEquals(12, scale.getEndLine());
        // Everything came in with the import, so the first and the last change are both the
        // importing author's, at revision 1.
        assertEquals("alice", scale.getLastAuthor());
        assertEquals(1, scale.getLastRevision());
        assertEquals("alice", scale.getFirstAuthor());
        assertEquals(1, scale.getFirstRevision());
        assertEquals("double area() - 4:4", method(source, "com.example.Shape.area()").toString());

        IFactBase test = project.load("layout-java-test");
        assertEquals("layout-java-test", test.getFactbaseId());
        // Main and test sources go to separate factbases, so Circle is absent from the test one.
        assertNull(test.findElement("com.example.Circle"));
        assertEquals("public void testArea() - 4:5", method(test, "com.example.CircleTest.testArea()").toString());
        assertEquals("layout-java-for-testing-test", project.load("layout-java-for-testing-test").getFactbaseId());
    }

    @Test
    public void skipsOrFailsOnErrors() throws Exception {
        TestProject notWorkingCopy = new TestProject(temporary.newFolder(), "src/main/java/com/example/Shape.java",
                SHAPE);
        // Moving the .svn folder out makes the directory fail the working-copy check; the test
        // then expects a warning in the log and no storage folder.
        new File(notWorkingCopy.workingCopy, ".svn").renameTo(new File(temporary.getRoot(), "svn-moved"));
        notWorkingCopy.runGoal(new Date(), null, false);
        assertTrue(notWorkingCopy.log.toString(), notWorkingCopy.log.toString().contains("not a Subversion working copy"));
        assertFalse(notWorkingCopy.storage.exists());

        // Shape.java declares package com.example but sits under com/other.
        TestProject wrongPackage = new TestProject(temporary.newFolder(), "src/main/java/com/other/Shape.java",
                SHAPE);
        try {
            // Without buildFailureIgnore, the mismatch surfaces as a MojoExecutionException naming
            // the declared package.
            wrongPackage.runGoal(new Date(), null, false);
            fail();
        } catch (MojoExecutionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Package name of the compilation unit: com.example"));
        }
        // With buildFailureIgnore set, the same error is only logged, through the error(Throwable)
        // method of the captured log.
        wrongPackage.runGoal(new Date(), null, true);
        assertTrue(wrongPackage.log.toString().contains("[ERROR] In the class"));
    }
}
