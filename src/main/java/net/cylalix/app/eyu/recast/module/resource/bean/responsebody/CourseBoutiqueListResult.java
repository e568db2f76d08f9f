/*
 * Response whose data holds one page of ResInfo items and a total item count, but no page count.
 * TextbookResourcesBaseActivity rows can show these items because the row binding converts
 * ResInfo.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

import java.util.List;

import net.cylalix.app.eyu.entity.ResInfo;

public class CourseBoutiqueListResult extends BaseResponseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int totalCount;
        private List<ResInfo> list;

        public int getTotalCount() { return totalCount; }
        public List<ResInfo> getList() { return list; }
    }
}
