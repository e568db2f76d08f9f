/*
 * Response whose data holds a ResourcesBean list and a total count. CreateFolderDialog also parses
 * its reply into this type and takes the new folder from the list.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

import java.util.List;

import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

public class QueryDiskResourceResult extends BaseResponseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int totalCount;
        private List<ResourcesBean> list;

        public int getTotalCount() { return totalCount; }
        public List<ResourcesBean> getList() { return list; }
    }
}
