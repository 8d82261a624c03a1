package com.cydevia.layout.java;

import com.cydevia.configuration.Environment;
import com.cydevia.layout.ProjectLayoutProvider;
import com.cydevia.layout.java.factbase.ElementFactory;
import com.cydevia.layout.java.factbase.FactbaseForTestingIdGenerator;
import com.cydevia.layout.java.factbase.FactbaseIdGenerator;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.layout.java.parser.JavaParser;
import com.cydevia.maven.builder.PropertyHelper;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;
import com.cydevia.qcentreinteraction.audit.model.Executor;
import com.cydevia.svn.CompareItem;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * This class traverses the file structure and converts it to the factbase.
 * 
 * 
 */
public class JavaLayout extends Executor {
    /**
     * Maven property for class file compliance
     */
    private static final String PROP_CLASS_COMPLIANCE = "processaudit.class.compliance";

    /**
     * Permanent storage path
     */
    protected String permanentStoragePath;

    private JavaParser javaParser;

    /**
     * Constructor
     * @param temporaryStoragePath String Path to temporary storage
     * @param generalConfigurationPath String General configuration path
     * @param permanentStoragePath String Path to permanent storage
     * @param sourceSettingsPath String Absoluted path to source settings
     * @param cydeviaProviderMode Denotes data abstraction for Cydevia usage
     * @throws Exception
     */
    public JavaLayout(String temporaryStoragePath, String generalConfigurationPath, String permanentStoragePath,
            String sourceSettingsPath, String cydeviaProviderMode) throws Exception {

        super(generalConfigurationPath, true, sourceSettingsPath, temporaryStoragePath, cydeviaProviderMode);

        this.permanentStoragePath = permanentStoragePath;
    }

    /**
     * Execute java layout operation
     * @throws Exception Occurred exception
     */
    @Override
    public void execute() throws Exception {

        // Without real source directories nothing is loaded or stored.
        if (ProjectLayoutProvider.getInstance().getCurrentProject().hasRealSourceDirectories()) {
            String compliance = PropertyHelper.getProperty(mavenSession, PROP_CLASS_COMPLIANCE);

            javaParser = new JavaParser(compliance);

            // Storage and Environment must be set up before processLayout, because traversers and
            // ChangeTracker resolve files against the Environment base directory.
            FactoryProvider.initPermanentStorage(permanentStoragePath);
            Environment.init(getProjectBaseDirectory(), startTime);

            // Sources and tests go to separate factbases. Each call removes matched entries from
            // the list it is given.
            processLayout(FactoryProvider.getDataProviderFactory().getSourceDirectories(), false);
            processLayout(FactoryProvider.getDataProviderFactory().getTestDirectories(), true);
        }

    }

    /**
     * Proceeds file system layout.
     * 
     * @param directories
     *             List Layout source directories
     * @param isTest
     *             boolean True if tests layout will be proceeded, false otherwise.
     * @throws Exception Occurred exception
     */
    protected void processLayout(List directories, boolean isTest) throws Exception {
        String factbaseId = FactbaseIdGenerator.getFactbaseID(isTest);
        String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
        // A stored factbase is updated incrementally from repository diffs. If none exists, a new
        // one is built from the full tree.
        IFactBase factbase = FactBaseRepositoryHelper.getInstance().loadCurrentLevelRemoteFactbase(factbaseId,
                projectId, null, true);
        if (factbase != null) {
            factbase.setTag(Environment.getInstance().getTag());

            IStructureElement[] folders = factbase.getRootElement().listStrucureChildrenOfType(SourceFolderElement.TYPE_SOURCE_FOLDER);

            for (int i = 0; i < folders.length; i++) {
                SourceFolderElement folder = new SourceFolderElement(folders[i]);

                ChangeTracker changeTracker = new ChangeTracker(folders[i], javaParser);

                // Matched folders are removed from the list, so whatever remains afterwards is new
                // to the factbase and is added in full below. A stored folder that is no longer
                // configured is disposed.
                if (directories.contains(folder.getPath())) {
                    directories.remove(folder.getPath());

                    long currentRevision =
                            FactoryProvider.getDataProviderFactory().getSVNDataProvider().getCurrentRevision(
                                    folder.getPath());

                    FactoryProvider.getDataProviderFactory().getLogger().debug(
                            "------- Source " + folder.getPath() + ", revision " + currentRevision);

                    // The diff runs from the revision stored on the folder up to the current one.
                    List compareItems =
                            FactoryProvider.getDataProviderFactory().getSVNDataProvider().compareDirectoryRevisions(
                                    folder.getPath(), folder.getRevision(), currentRevision);

                    // Filtering comes before sorting, so dropped child items take no part in
                    // ordering.
                    filterOutChidComparedItems(compareItems);
                    sortDeletedAddedTypes(compareItems);

                    // The new revision is set before the items are applied. If applying throws,
                    // the factbase is not stored in this run.
                    folder.setRevision(currentRevision);

                    // operation 0 - added, 2 - deleted, anything else - modified
                    for (Iterator j = compareItems.iterator(); j.hasNext();) {
                        CompareItem item = (CompareItem) j.next();
                        // Directory items with any other operation are ignored; only files are
                        // updated.
                        if (item.isDirectory()) {
                            if (item.getOperation() == 0) {
                                changeTracker.addDirectory(item);
                            } else if (item.getOperation() == 2) {
                                changeTracker.deleteDirectory(item);
                            }
                        } else {
                            if (item.getOperation() == 0) {
                                changeTracker.addFile(item);
                            } else if (item.getOperation() == 2) {
                                changeTracker.deleteFile(item);
                            } else {
                                changeTracker.updateFile(item);
                            }
                        }
                    }

                } else {
                    folder.dispose();
                }
            }

            for (Iterator i = directories.iterator(); i.hasNext();) {
                addSourceFolder(factbase, (String) i.next(), isTest);
            }

        } else {
            // For a fresh factbase, every configured directory is traversed and added.
            factbase = FactBaseFactory.getInstance().createFactBase(factbaseId, projectId,
                    Environment.getInstance().getTag());
            for (Iterator i = directories.iterator(); i.hasNext();) {
                addSourceFolder(factbase, (String) i.next(), isTest);
            }
        }

        storeFactBase(factbase, isTest);
    }

    /**
     * Remove child compared items for added or deleted SVN tree if this tree
     * has another operation on the child items
     * @param compareItems List Compared items
     * @throws Exception Occurred exception
     */
    protected void filterOutChidComparedItems(List compareItems) throws Exception {
        if (compareItems != null) {
            Collection itemsToRemove = new HashSet();
            Object[] items = compareItems.toArray();

            final int size = items.length;

            // Every pair is checked in both directions. The reverse check runs only when the first
            // item is not a child of the second.
            for (int i = 0; i < size; i++) {
                CompareItem firstElem = (CompareItem) items[i];
                for (int j = i + 1; j < size; j++) {
                    CompareItem secondElem = (CompareItem) items[j];

                    boolean isChild = compareItems(firstElem, secondElem, itemsToRemove);
                    if (!isChild) {
                        compareItems(secondElem, firstElem, itemsToRemove);
                    }
                }
            }

            if (!itemsToRemove.isEmpty()) {
                compareItems.removeAll(itemsToRemove);
            }
        }
    }

    /**
     * Sort compared items. If both compared items have the same path and
     * their operations are delete/add then the deleted item will be
     * earlier than the added one.
     * @param compareItems List Compared items
     */
    protected void sortDeletedAddedTypes(List compareItems) {
        // Items are ordered by path, and a delete comes before an add of the same path, so a
        // replaced path is disposed before it is added again. Other items on one path keep their
        // order, since Collections.sort is stable.
        Collections.sort(compareItems, new Comparator() {
            public int compare(Object o1, Object o2) {
                CompareItem ci1 = (CompareItem) o1;
                CompareItem ci2 = (CompareItem) o2;

                int res = ci1.getPath().compareTo(ci2.getPath());
                int ci1Op = ci1.getOperation();
                int ci2Op = ci2.getOperation();

                if (res == 0) {
                    if (ci1Op == 0 && ci2Op == 2
                            || ci1Op == 2 && ci2Op == 0) {
                        res = ci1Op == 0 ? 1 : -1;
                    }
                }

                return res;
            }
        });
    }

    /**
     * Compares two compared items. If the first item is a child of the second one,
     * adds it to itemsToRemove. Fails if the parent item is added or deleted and
     * the child item has a different operation.
     * @param firstItem CompareItem First compared item
     * @param secondItem CompareItem Second compared item
     * @param itemsToRemove Collection Items to be removed
     * @return boolean True if the first item lies below the second item, otherwise - false
     * @throws Exception Occurred exception
     */
    protected boolean compareItems(CompareItem firstItem, CompareItem secondItem, Collection itemsToRemove)
            throws Exception {
        boolean isChild = false;
        // Child means the path lies below the other path. A child of an added or deleted parent
        // must have the same operation, otherwise this throws. A child of a modified parent is
        // dropped whatever its own operation.
        if (firstItem.getPath().startsWith(secondItem.getPath() + "/")) {
            if ((secondItem.getOperation() == 0 || secondItem.getOperation() == 2)
                    && firstItem.getOperation() != secondItem.getOperation()) {
                throw new Exception("Incompatible compared items states. First item: " + firstItem
                        + ", second item: " + secondItem);
            }
            isChild = true;
            itemsToRemove.add(firstItem);
        }
        return isChild;
    }

    /**
     * Adds source folder to the factbase.
     * @param factbase IFactBase Factbase into which the source folder will be added
     * @param folder String Folder name
     * @param isTest boolean True if the folder is test
     * @throws Exception Occurred exception
     */
    protected void addSourceFolder(IFactBase factbase, String folder, boolean isTest) throws Exception {
        ResourceVisitor visitor = new ResourceVisitor(javaParser);
        FileSystemTraverser traverser = new FileSystemTraverser(visitor);

        SourceFolderElement sourceFolderElement = ElementFactory.createSourceFolderElement(folder, factbase
                .getRootElement());
        // The folder records the current revision, which the next run uses as the start of its
        // diff.
        sourceFolderElement.setTestFolder(isTest);

        sourceFolderElement.setUrl(FactoryProvider.getDataProviderFactory().getSVNDataProvider().getResourceUrl(folder));
        sourceFolderElement.setRevision(FactoryProvider.getDataProviderFactory().getSVNDataProvider()
                .getCurrentRevision(folder));

        traverser.traverse(folder, sourceFolderElement);
    }

    /**
     * Permanently stores specified factbase.
     * Stores test factbase and permanent source factbase.
     * @param factbase IFactBase Factbase to store
     * @param isTestFactbase boolean True if the factbase is test cases factbase
     * @throws Exception Occurred exception
     */
    protected void storeFactBase(IFactBase factbase, boolean isTestFactbase) throws Exception {
        // Stored twice: first under its regular id, then under the testing id. setFactbaseId
        // changes the passed factbase, so afterwards it carries the testing id.
        FactBaseRepositoryProvider.getFactBaseRepository(true).storeFactBase(factbase, false, false);

        String id = FactbaseForTestingIdGenerator.getFactbaseID(isTestFactbase);

        factbase.setFactbaseId(id);

        FactBaseRepositoryProvider.getFactBaseRepository(true).storeFactBase(factbase, false, false);
    }

}
