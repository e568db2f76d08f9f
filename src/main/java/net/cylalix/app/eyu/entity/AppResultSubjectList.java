package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * One subject's score in a score notice.
 */
public class AppResultSubjectList implements Serializable {
    private String name;
    private String score;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }
}
