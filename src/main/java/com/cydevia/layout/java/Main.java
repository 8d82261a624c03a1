package com.cydevia.layout.java;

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
        // method returns without doing anything else.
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

    }


}
