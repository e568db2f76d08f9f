package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** A kind of receiver of a class discussion (type "1" teachers, "0" students, "2" parents) and whether it is ticked. */
public class ClassRangeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
