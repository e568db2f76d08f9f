package net.cylalix.app.eyu.ui.tabspec.bean;

import java.io.Serializable;

/**
 * An app of the work tab (a micro app of the platform), as the server lists it and the phone keeps
 * it (MyChannelDao): its portal URL and how it opens (strategyid: none a page, "1" the sound app's
 * URL, "0" with a login token), its category, whether it shows on the tab (personClassify "0") and
 * its place (appseq); content marks a new message of the app (the red dot).
 */
public class MyChannel implements Serializable, Comparable<MyChannel> {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String appportalurl;
    public String logourl;
    public String strategyid;
    public String categorys;
    public String content;
    public int appseq;
    /** A picture of the app's own (the 更多 tile). */
    public int resId;
    private String categoryType;
    private String personClassify;

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getPersonClassify() {
        return personClassify;
    }

    public void setPersonClassify(String personClassify) {
        this.personClassify = personClassify;
    }

    @Override
    public int compareTo(MyChannel other) {
        return Integer.compare(appseq, other.appseq);
    }
}
