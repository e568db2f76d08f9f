package net.cylalix.app.eyu.ui.tabspec.bean;

import java.util.List;

/**
 * A news item with its likes, comments and forwards.
 */
public class Goods extends BaseRecommond {
    public String businessId;
    public String platformCode;
    public String userPlatformCode;
    public String authorId;
    public String title;
    public String content;
    /** The names of those who liked, commented ("name：text") and forwarded it. */
    public List<String> likes;
    public List<String> comments;
    public List<String> forwards;
    /** Whether the asking user likes it. */
    public boolean liked;
}
