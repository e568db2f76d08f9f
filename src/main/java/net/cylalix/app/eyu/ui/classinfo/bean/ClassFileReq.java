package net.cylalix.app.eyu.ui.classinfo.bean;

/** One page (20) of a class's files in the folder parentId ("0" the top folder). */
public class ClassFileReq {
    public final String groupId;
    public final int page;
    public final int pageSize = 20;
    public final String parentId;

    public ClassFileReq(String groupId, int page, String parentId) {
        this.groupId = groupId;
        this.page = page;
        this.parentId = parentId;
    }
}
