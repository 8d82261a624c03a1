/*
 * Builds a throwaway Subversion repository and working copy with SVNKit, lets tests change and
 * commit files in it, and runs JavaLayoutMojo against it as Maven would. The constructor imports
 * and checks out once. write, delete and commit then change the working copy between calls to
 * runGoal, whose warnings and errors collect in log. load reads back what runGoal stored in
 * storage under PROJECT_ID.
 */
package com.cydevia.layout.java.maven;

import com.cydevia.provider.FactBaseRepository;
import com.cydevia.qcentre.factbase.IFactBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Date;

import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.DefaultMavenExecutionResult;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.apache.maven.project.MavenProject;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * A small Maven project in a Subversion working copy made with SVNKit, and runs of the goal on it.
 */
public class TestProject {

    /**
     * Matches groupId, a colon and artifactId as set in runGoal, which is the id the factbases are
     * stored under.
     */
    public static final String PROJECT_ID = "com.example:shapes";

    /**
     * Checked-out working copy, "wc" inside the given folder; it also becomes the project base
     * directory.
     */
    public final File workingCopy;

    /**
     * Permanent storage folder handed to the mojo; it stays absent when a run writes nothing, as
     * the skip test checks.
     */
    public final File storage;

    /**
     * Collects only warnings and the messages passed to error(Throwable) during runs of the goal.
     */
    public final StringBuilder log = new StringBuilder();

    private final File folder;

    private final SVNURL url;

    /**
     * Writes the files as path/content pairs, imports them as "alice" and checks them out.
     */
    public TestProject(File folder, String... files) throws Exception {
        this.folder = folder;
        workingCopy = new File(folder, "wc");
        storage = new File(folder, "storage");
        File imported = new File(folder, "import");
        write(imported, "pom.xml", "<project/>");
        // Files come as path and content pairs; an odd count fails at files[i + 1] with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < files.length; i += 2) {
            write(imported, files[i], files[i + 1]);
        }
        // Registers SVNKit's access to file-based repositories so that the local repository URL
        // can be used.
        FSRepositoryFactory.setup();
        url = SVNRepositoryFactory.createLocalRepository(new File(folder, "repo"), true, false);
        // The import is the first commit, revision 1, by the importing author; checking out HEAD
        // then gives a working copy at that revision.
        client("alice").getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
        client("alice").getUpdateClient().doCheckout(url, workingCopy, SVNRevision.HEAD, SVNRevision.HEAD,
                SVNDepth.INFINITY, false);
    }

    public static void write(File base, String path, String content) throws Exception {
        File file = new File(base, path);
        file.getParentFile().mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        writer.write(content);
        writer.close();
    }

    /**
     * The given author is used as the user name, so it becomes the author of commits made through
     * this client.
     */
    public static SVNClientManager client(String author) {
        return SVNClientManager.newInstance(null, author, "secret");
    }

    /** Writes a file of the working copy and schedules it for addition when it is new. */
    public void write(String path, String content) throws Exception {
        // This is checked before writing, since the file exists afterwards.
        boolean isNew = !new File(workingCopy, path).exists();
        write(workingCopy, path, content);
        if (isNew) {
            // The final true also adds unversioned parent directories, so files in new packages or
            // new source roots get versioned together with their directories.
            client("alice").getWCClient().doAdd(new File(workingCopy, path), false, false, false,
                    SVNDepth.INFINITY, false, true);
        }
    }

    public void delete(String path) throws Exception {
        // Schedules the file or directory for deletion in the working copy; it stays in the
        // repository until the next commit.
        client("alice").getWCClient().doDelete(new File(workingCopy, path), false, false);
    }

    /** Commits the working copy as the author and updates it. */
    public void commit(String author) throws Exception {
        client(author).getCommitClient().doCommit(new File[] {workingCopy}, false, "change", null, null, false,
                false, SVNDepth.INFINITY);
        // Updating after the commit brings the whole working copy, its root directory included, to
        // the new head revision. A commit alone leaves the root at its older revision.
        client(author).getUpdateClient().doUpdate(workingCopy, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
    }

    /** Runs the goal as Maven sets it up, with source roots src/main/java, src/main/old, src/main/new and src/test/java. */
    public void runGoal(Date startTime, String configuration, boolean buildFailureIgnore) throws Exception {
        MavenProject project = new MavenProject();
        project.setGroupId("com.example");
        project.setArtifactId("shapes");
        // Setting the POM file makes the working copy the project base directory.
        project.setFile(new File(workingCopy, "pom.xml"));
        // Roots are absolute, as Maven gives them, and the executor turns them into paths relative
        // to the base directory. src/main/old and src/main/new are listed even when they do not
        // exist.
        project.addCompileSourceRoot(new File(workingCopy, "src/main/java").getAbsolutePath());
        project.addCompileSourceRoot(new File(workingCopy, "src/main/old").getAbsolutePath());
        project.addCompileSourceRoot(new File(workingCopy, "src/main/new").getAbsolutePath());
        project.addTestCompileSourceRoot(new File(workingCopy, "src/test/java").getAbsolutePath());
        DefaultMavenExecutionRequest request = new DefaultMavenExecutionRequest();
        // The start time of the run is passed in through the execution request of the session.
        request.setStartTime(startTime);
        JavaLayoutMojo mojo = new JavaLayoutMojo();
        mojo.project = project;
        mojo.session = new MavenSession(null, null, request, new DefaultMavenExecutionResult());
        mojo.buildFailureIgnore = buildFailureIgnore;
        // Without a configuration, the general configuration path of the mojo stays unset.
        if (configuration != null) {
            write(folder, "general.properties", configuration);
            mojo.generalConfigurationPath = new File(folder, "general.properties").getPath();
        }
        // The storage path field is private, so it is set by reflection.
        Field field = JavaLayoutMojo.class.getDeclaredField("permanentStoragePath");
        field.setAccessible(true);
        field.set(mojo, storage.getPath());
        // Only warn(CharSequence) and error(Throwable) are captured; other levels print as
        // SystemStreamLog does.
        mojo.setLog(new SystemStreamLog() {
            public void warn(CharSequence content) {
                log.append("[WARNING] ").append(content).append('\n');
            }

            public void error(Throwable error) {
                log.append("[ERROR] ").append(error.getMessage()).append('\n');
            }
        });
        mojo.execute();
    }

    /**
     * Reads from storage, so it returns what the last run stored for the given factbase id.
     */
    public IFactBase load(String factbaseId) throws Exception {
        return new FactBaseRepository(storage.getPath()).loadFactBase(factbaseId, PROJECT_ID);
    }
}
