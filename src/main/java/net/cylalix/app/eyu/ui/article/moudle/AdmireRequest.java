package net.cylalix.app.eyu.ui.article.moudle;

/** Request body naming a user: {userId}. */
public class AdmireRequest {
    public String userId;
}
