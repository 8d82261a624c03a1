package com.cydevia.provider;

import com.cydevia.qcentre.factbase.IFactBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores factbases in a folder, one file per project id and factbase id:
 * &lt;folder&gt;/&lt;project id&gt;/&lt;factbase id&gt;.fb
 */
public class FactBaseRepository {

    private String folder;

    /**
     * Constructor
     * @param folder String Storage folder
     */
    public FactBaseRepository(String folder) {
        this.folder = folder;
    }

    private File getFile(String factbaseId, String projectId) {
        return new File(new File(folder, projectId), factbaseId + ".fb");
    }

    /**
     * Writes the factbase under its project id and factbase id, replacing the one before.
     * @param factbase IFactBase Factbase to store
     * @param isRemote boolean Not used
     * @param isIncremental boolean Not used
     * @throws Exception Occurred exception
     */
    public void storeFactBase(IFactBase factbase, boolean isRemote, boolean isIncremental) throws Exception {
        File file = getFile(factbase.getFactbaseId(), factbase.getProjectId());
        file.getParentFile().mkdirs();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(factbase);
        } finally {
            out.close();
        }
    }

    /**
     * @param factbaseId String Factbase id
     * @param projectId String Project id
     * @return IFactBase The stored factbase, or null when none is stored
     * @throws Exception Occurred exception
     */
    public IFactBase loadFactBase(String factbaseId, String projectId) throws Exception {
        File file = getFile(factbaseId, projectId);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return (IFactBase) in.readObject();
        } finally {
            in.close();
        }
    }
}
