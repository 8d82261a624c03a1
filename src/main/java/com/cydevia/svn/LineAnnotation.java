package com.cydevia.svn;

import java.util.Date;

/**
 * The last change of one line of a file.
 */
public class LineAnnotation {

    private String author;

    private Date date;

    private long revision;

    /**
     * Constructor
     * @param author String Author of the change
     * @param date Date Date of the change
     * @param revision long Revision of the change
     */
    public LineAnnotation(String author, Date date, long revision) {
        this.author = author;
        this.date = date;
        this.revision = revision;
    }

    /**
     * @return String Author of the change
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @return Date Date of the change
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return long Revision of the change
     */
    public long getRevision() {
        return revision;
    }
}
