/*
 * Runs the command-line entry point on a checked-out test project and checks that the stored
 * source factbase is filed under the project id given as the first argument.
 */
package com.cydevia.layout.java;

import static org.junit.Assert.assertNotNull;

import com.cydevia.layout.java.maven.JavaLayoutMojoTest;
import com.cydevia.layout.java.maven.TestProject;
import com.cydevia.provider.FactBaseRepository;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @Test
    public void storesFactbasesUnderTheGivenProjectId() throws Exception {
        TestProject project = new TestProject(temporary.getRoot(), "src/main/java/com/example/Shape.java",
                JavaLayoutMojoTest.SHAPE);
        File configuration = temporary.newFile("general.properties");
        File storage = new File(temporary.getRoot(), "factbases");
        // Arguments in order: project id, a repository folder, the working copy, an empty
        // configuration file, and the storage folder that is read back afterwards.
        Main.main(new String[] {"demo", temporary.newFolder("repository").getPath(),
            project.workingCopy.getPath(), configuration.getPath(), storage.getPath()});
        assertNotNull(new FactBaseRepository(storage.getPath()).loadFactBase("layout-java-source", "demo")
                .findElement("com.example.Shape.area()"));
    }
}
