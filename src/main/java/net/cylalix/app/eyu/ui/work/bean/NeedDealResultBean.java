/*
 * Holds a to-do query's result code and its list of BacklogListBean entries, exposed only through
 * getters.
 */
package net.cylalix.app.eyu.ui.work.bean;

import java.util.List;

/** The person's to-dos. */
public class NeedDealResultBean {
    private String result;
    private List<BacklogListBean> backlogList;

    public String getResult() {
        return result;
    }

    public List<BacklogListBean> getBacklogList() {
        return backlogList;
    }
}
