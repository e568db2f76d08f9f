package net.cylalix.app.eyu.ui.tabspec;

import java.util.ArrayList;

/** The work tab's banner answer (result, data) and one of its pictures: its image, the page it opens and its place. */
public class AdBean implements Comparable<AdBean> {
    public String result;
    public ArrayList<AdBean> data;
    public String title;
    public String imageUrl;
    public String linkUrl;
    public int seq;

    @Override
    public int compareTo(AdBean other) {
        return Integer.compare(seq, other.seq);
    }
}
