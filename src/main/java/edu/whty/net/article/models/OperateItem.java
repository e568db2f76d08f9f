package edu.whty.net.article.models;

/**
 * A dislike or report reason: its code (id), its title and whether it is checked.
 */
public class OperateItem {
    private String id;
    private String title;
    private boolean checked;

    public OperateItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
