/*
 * Response with the inherited status fields plus a data list of chapters, each holding only an id
 * and a name.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

import java.util.List;

/** The textbook chapters the user can put resources in. */
public class ChapterListResult extends BaseResponseResult {
    private List<Chapter> data;

    public List<Chapter> getData() { return data; }

    public static class Chapter {
        private String chapterId;
        private String chapterName;

        public String getChapterId() { return chapterId; }
        public String getChapterName() { return chapterName; }
    }
}
