package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * One record of a class record message: its title and its kind (typeId).
 */
public class InteractiveClass implements Serializable {
    private String title;
    private String typeId;

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }
}
