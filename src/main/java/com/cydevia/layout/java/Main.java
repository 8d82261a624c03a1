package com.cydevia.layout.java;

import java.io.File;
import java.util.Collections;
import java.util.Date;

import org.apache.maven.plugin.logging.SystemStreamLog;

/**
 * Main app class
 */
public class Main {
    /**
     * Entry-point
     * @param args String[] Command line parameters:
     * <project id> <repository path> <basedir> <configuration path>
     */
    public static void main(String[] args) {
        // With fewer than four arguments only the usage text is printed. With four or more, the
        // layout runs as the Maven goal runs it; the permanent storage defaults to the repository
        // path.
        if (args.length < 4) {
            System.out.println(
                    "Usage: Main <project id> <repository path> <basedir> <configuration path>"
            );
            System.out.println("<repository path> - path to factbase repository");
            System.out.println("<base dir> - project base directory");
            System.out.println("<configuration path> - path to general configuration file");
            System.out.println("<permanent storage path> - path to factbases permanent storage");
            return;
        }

        JavaLayout main = null;
        int status = 0;
        try {
            main = new JavaLayout(args[1], args[3], args.length > 4 ? args[4] : args[1], null, null);
            main.setProjectData(args[0], new File(args[2]).getAbsolutePath(),
                    Collections.singletonList("src/main/java"), Collections.singletonList("src/test/java"),
                    new SystemStreamLog(), new Date());
            if (main.canExecute()) {
                main.init();
                main.execute();
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
            status = 1;
        } finally {
            if (main != null) {
                main.close();
            }
        }
        if (status != 0) {
            System.exit(status);
        }
    }


}
