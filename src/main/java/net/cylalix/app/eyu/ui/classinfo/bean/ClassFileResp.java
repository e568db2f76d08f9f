package net.cylalix.app.eyu.ui.classinfo.bean;

import java.util.List;

import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

/** A page of a class's files: result "000000" = success, else resultDesc tells why not. */
public class ClassFileResp {
    public String result;
    public String resultDesc;
    public Data data;

    public static class Data {
        public Pagination pagination;
        public List<ResourcesBean> resOwnerList;
    }

    public static class Pagination {
        public int totalCount;
    }
}
