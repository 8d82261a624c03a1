package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;
import com.cydevia.qcentreinteraction.audit.util.Utils;

public class SourceFolderElement extends StructureElementDecorator {

    public final static String TYPE_SOURCE_FOLDER = "java-source-folder";

    protected final static String PROPERTY_PATH = "path";
    protected final static String PROPERTY_ISTEST_FOLDER = "isTestFolder";
    protected final static String PROPERTY_URL = "url";
    protected final static String PROPERTY_REVISION = "revision";

    public SourceFolderElement(IStructureElement structureElement) {
        super(structureElement);
    }

    public void setPath(String path) {
        setProperty(PROPERTY_PATH,String.valueOf(path));
    }

    public String getPath() {
        return (String)getPropertyValue(PROPERTY_PATH);
    }

    public void setTestFolder(boolean isTestFolder) {
        setProperty(PROPERTY_ISTEST_FOLDER,String.valueOf(isTestFolder));
    }

    /**
     * An absent property reads as false. Any text other than "true", ignoring case, is also false.
     */
    public boolean isTestFolder() {
        String property = (String)getPropertyValue(PROPERTY_ISTEST_FOLDER);
        if (property == null)
            return false;
        return Boolean.valueOf(property).booleanValue();
    }

    public void setUrl(String url) {
        setProperty(PROPERTY_URL,url);
    }

    public String getUrl() {
        return (String)getPropertyValue(PROPERTY_URL);
    }

    public void setRevision(long revision) {
        setProperty(PROPERTY_REVISION,String.valueOf(revision));
    }

    /**
     * There is no default: an absent revision throws NumberFormatException.
     */
    public long getRevision() {
        return Long.parseLong((String)getPropertyValue(PROPERTY_REVISION));
    }

    public String toString() {
        return getPath();
    }

//Returns remaining relative path from basedir, with "/" replaced by "_"
    public String getRelativeToDirPath(String basedir) throws Exception {
        String res = null;
        String fullPath = getPath();
        if (fullPath == null) {
            System.out.println();
        }
// Source folder path is normalized to use / as separator
        fullPath = Utils.normalizePath(fullPath);

        // basedir is used as given and is not normalized, so it must also use "/". Example:
        // "/repo/src/main/java" with basedir "/repo" gives "src_main_java".
        // basedir must be followed by "/" or end the path, so a sibling sharing its prefix is refused.
        if (fullPath.startsWith(basedir)
                && (basedir.endsWith("/") || (fullPath + "/").charAt(basedir.length()) == '/')) {
            res = fullPath.substring(basedir.length());
            // Stripping one leading and one trailing slash makes basedir with or without a
            // trailing "/" give the same result.
            if (res.startsWith("/")) {
                res = res.substring(1);
            }
            if (res.endsWith("/")) {
                res = res.substring(0,res.length()-1);
            }
            if (res.indexOf("/") != -1)
                res = res.replaceAll("/","_");

            return res;
        } else {
            // A source folder outside basedir ends in a checked Exception rather than a null
            // result.
            throw new Exception("Source folder isn't placed under basedir.Source Folder:  "+fullPath+", basedir "+basedir);
        }
    }
}
