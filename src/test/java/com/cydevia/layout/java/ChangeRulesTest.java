/*
 * Checks the Java layout's change rules without a Subversion repository: how compared items are
 * filtered and ordered, and how a change tracker applies added and deleted entries to a factbase.
 * Each test starts from the factbase built in setUp. It holds a source folder "src" with package
 * "com" and type "Foo", so the tracker can be tried against files that are, or are not, already
 * known.
 */
package com.cydevia.layout.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.configuration.Environment;
import com.cydevia.layout.java.factbase.ElementFactory;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.layout.java.maven.TestProject;
import com.cydevia.provider.DataProviderFactory;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.svn.CompareItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChangeRulesTest {

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    private JavaLayout layout;

    private IFactBase factbase;

    private ChangeTracker tracker;

    private SourceFolderElement folder;

    /**
     * Runs before each test and rebuilds the configuration, the data provider factory, the layout,
     * the factbase and the tracker, so that changes made by one test do not reach the next. The
     * data provider factory gets null for both providers and only a console log.
     */
    @Before
    public void setUp() throws Exception {
        ConfigurationProvider.init(null);
        FactoryProvider.setDataProviderFactory(new DataProviderFactory(null, null, new SystemStreamLog()));
        layout = new JavaLayout(null, null, null, null, null);
        factbase = FactBaseFactory.getInstance().createFactBase("layout-java-source", "p", "tag");
        folder = ElementFactory.createSourceFolderElement("src", factbase.getRootElement());
        ElementFactory.createTypeElement("Foo", ElementFactory.createPackageElement("com", folder, false));
        tracker = new ChangeTracker(folder, null);
    }

    /**
     * Copies the items into an ArrayList because the layout removes entries in place, and the
     * fixed-size list from Arrays.asList would throw UnsupportedOperationException on removal.
     */
    private List filter(CompareItem... items) throws Exception {
        List list = new ArrayList(Arrays.asList(items));
        layout.filterOutChidComparedItems(list);
        return list;
    }

    @Test
    public void filtersOnlyItemsBelowAnotherItem() throws Exception {
        // "utils/A.java" only shares a text prefix with "util", not a path segment, so it is not
        // below that directory. Both items therefore stay, whether the directory was added or
        // modified.
        CompareItem utils = new CompareItem("utils/A.java", 1, false);
        assertEquals(2, filter(new CompareItem("util", 0, true), utils).size());
        assertEquals(2, filter(new CompareItem("util", 1, true), utils).size());
        CompareItem added = new CompareItem("util", 0, true);
        // A file added inside an added directory is dropped, leaving just the directory item.
        assertEquals(Arrays.asList(added), filter(added, new CompareItem("util/B.java", 0, false)));
        try {
            // A modified file inside an added directory is rejected with an exception instead of
            // being filtered out.
            filter(added, new CompareItem("util/C.java", 1, false));
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Incompatible compared items states"));
        }
    }

    @Test
    public void ordersDeleteBeforeAddOfTheSamePath() {
        CompareItem added = new CompareItem("com/Foo.java", 0, false);
        CompareItem deleted = new CompareItem("com/Foo.java", 2, false);
        List items = new ArrayList(Arrays.asList(added, deleted));
        layout.sortDeletedAddedTypes(items);
        // The deleted item was listed second, and sorting moves it ahead of the added item of the
        // same path.
        assertEquals(Arrays.asList(deleted, added), items);
        items = new ArrayList(Arrays.asList(added, new CompareItem("com/Bar.java", 1, false), deleted));
        layout.sortDeletedAddedTypes(items);
        // With an unrelated modified item between them, only the relative order of the delete and
        // the add is checked.
        assertTrue(items.indexOf(deleted) < items.indexOf(added));
    }

    @Test
    public void refusesFilesOutOfStepWithTheFactbase() throws Exception {
        try {
            // setUp already created com.Foo, so reporting com/Foo.java as added is out of step
            // with the factbase and fails.
            tracker.addFile(new CompareItem("com/Foo.java", 0, false));
            fail();
        } catch (Exception e) {
            assertEquals("Added file com/Foo.java is already contained in the factbase", e.getMessage());
        }
        try {
            // No com.Bar exists, so deleting com/Bar.java fails as well.
            tracker.deleteFile(new CompareItem("com/Bar.java", 2, false));
            fail();
        } catch (Exception e) {
            assertEquals("Deleted file com/Bar.java is missed in the factbase", e.getMessage());
        }
    }

    @Test
    public void findsElementsByTheirIdsInIndependentLayout() throws Exception {
        // In independent mode, the package is looked up as "src:added.sub", which is the folder
        // name and a colon placed before the package name.
        TestProject.write(temporary.getRoot(), "general.properties", "independentProjects=true");
        ConfigurationProvider.init(new File(temporary.getRoot(), "general.properties").getPath());
        Environment.init(temporary.getRoot().getPath(), new Date());
        // The directory tree is made on disk under the root given to Environment.init before the
        // tracker is told that "added" was added. The assertion then expects the nested "sub"
        // package to be registered too.
        new File(temporary.getRoot(), "src/added/sub").mkdirs();
        tracker.addDirectory(new CompareItem("added", 0, true));
        assertNotNull(factbase.findElement("src:added.sub"));
        // A type placed directly in the folder, with no package, is removed by deleting "Top.java"
        // at the folder's top level.
        ElementFactory.createTypeElement("Top", folder);
        tracker.deleteFile(new CompareItem("Top.java", 2, false));
        assertNull(factbase.findElement("Top"));
    }
}
