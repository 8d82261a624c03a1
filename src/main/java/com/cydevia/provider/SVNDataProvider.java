package com.cydevia.provider;

import com.cydevia.configuration.Environment;
import com.cydevia.svn.CompareItem;
import com.cydevia.svn.LineAnnotation;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.ISVNAnnotateHandler;
import org.tmatesoft.svn.core.wc.ISVNDiffStatusHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNDiffStatus;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Reads Subversion data of the working copy. Paths are relative to the Environment base directory.
 */
public class SVNDataProvider {

    private SVNClientManager clientManager;

    /**
     * Constructor
     * @param username String Subversion user name, or null
     * @param password String Subversion password, or null
     */
    public SVNDataProvider(String username, String password) {
        FSRepositoryFactory.setup();
        DAVRepositoryFactory.setup();
        SVNRepositoryFactoryImpl.setup();
        clientManager = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), username, password);
    }

    /**
     * @param directory File Directory
     * @return boolean True if the directory is a Subversion working copy
     */
    public static boolean isWorkingCopy(File directory) {
        return SVNWCUtil.isVersionedDirectory(directory);
    }

    private File getFile(String path) {
        return new File(Environment.getInstance().getBasedir(), path);
    }

    /**
     * @param path String Path in the working copy
     * @return long Working copy revision of the path
     * @throws SVNException Occurred exception
     */
    public long getCurrentRevision(String path) throws SVNException {
        return clientManager.getWCClient().doInfo(getFile(path), SVNRevision.WORKING).getRevision().getNumber();
    }

    /**
     * @param path String Path in the working copy
     * @return String Repository URL of the path
     * @throws SVNException Occurred exception
     */
    public String getResourceUrl(String path) throws SVNException {
        return getURL(path).toString();
    }

    private SVNURL getURL(String path) throws SVNException {
        return clientManager.getWCClient().doInfo(getFile(path), SVNRevision.WORKING).getURL();
    }

    /**
     * Lists the entries below a directory that changed between two revisions.
     * @param path String Directory path in the working copy
     * @param fromRevision long Start revision
     * @param toRevision long End revision
     * @return List CompareItem per changed entry, paths relative to the directory
     * @throws SVNException Occurred exception
     */
    public List compareDirectoryRevisions(String path, long fromRevision, long toRevision) throws SVNException {
        final List ret = new ArrayList();
        SVNURL url = getURL(path);
        clientManager.getDiffClient().doDiffStatus(url, SVNRevision.create(fromRevision), url,
                SVNRevision.create(toRevision), SVNDepth.INFINITY, false, new ISVNDiffStatusHandler() {
                    public void handleDiffStatus(SVNDiffStatus status) {
                        if (status.getPath().length() == 0) {
                            return;
                        }
                        int operation = 1;
                        if (status.getModificationType() == SVNStatusType.STATUS_ADDED) {
                            operation = 0;
                        } else if (status.getModificationType() == SVNStatusType.STATUS_DELETED) {
                            operation = 2;
                        }
                        ret.add(new CompareItem(status.getPath(), operation, status.getKind() == SVNNodeKind.DIR));
                    }
                });
        return ret;
    }

    /**
     * @param path String File path in the working copy
     * @param revision long Revision to annotate
     * @return List LineAnnotation per line, index 0 for line 1
     * @throws SVNException Occurred exception
     */
    public List getFileAnnotation(String path, long revision) throws SVNException {
        final List ret = new ArrayList();
        clientManager.getLogClient().doAnnotate(getFile(path), SVNRevision.UNDEFINED, SVNRevision.create(1),
                SVNRevision.create(revision), new ISVNAnnotateHandler() {
                    public void handleLine(Date date, long revision, String author, String line) {
                    }

                    public void handleLine(Date date, long revision, String author, String line, Date mergedDate,
                            long mergedRevision, String mergedAuthor, String mergedPath, int lineNumber) {
                        ret.add(new LineAnnotation(author, date, revision));
                    }

                    public boolean handleRevision(Date date, long revision, String author, File contents) {
                        return false;
                    }

                    public void handleEOF() {
                    }
                });
        return ret;
    }

    /**
     * Releases the Subversion client.
     */
    public void dispose() {
        clientManager.dispose();
    }
}
