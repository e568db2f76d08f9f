/*
 * Response whose data holds one page of ResourcesBean items and a PageInfo. The PageInfo gives the
 * total record count and the total page count.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

import java.util.List;

import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

public class CloudListResult extends BaseResponseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private PageInfo pageInfo;
        private List<ResourcesBean> list;

        public PageInfo getPageInfo() { return pageInfo; }
        public List<ResourcesBean> getList() { return list; }
    }

    public static class PageInfo {
        private int recordCount;
        /**
         * The page count a caller can compare against its current page to end paging.
         */
        private int totalPage;

        public int getRecordCount() { return recordCount; }
        public int getTotalPage() { return totalPage; }
    }
}
