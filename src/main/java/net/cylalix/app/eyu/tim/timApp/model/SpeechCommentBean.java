/*
 * Holds one speaker row parsed from a JSON object into read-only fields, with the count of the
 * person's comments. Only the nested EntityListBean has members, and rows without a person id are
 * refused.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import org.json.JSONObject;

/**
 * The statistics server's page of a discussion's speakers: pageVO.entityList rows.
 */
public class SpeechCommentBean {

    public static class PageVOBean {

        public static class EntityListBean {
            private int commentCount;
            private String personId;
            private String personName;
            private String personPhone;

            /** The row, or null when it names no person. */
            public static EntityListBean parseDataFromBoutiqueJson(JSONObject item) {
                // optString gives "" for a missing key, so a row without personId, like a null
                // row, yields null.
                if (item == null || item.optString("personId").isEmpty()) {
                    return null;
                }
                EntityListBean bean = new EntityListBean();
                // optInt gives 0 when the key is missing or not a number, so such a row reads as
                // zero comments.
                bean.commentCount = item.optInt("commentCount");
                bean.personId = item.optString("personId");
                bean.personName = item.optString("personName");
                bean.personPhone = item.optString("personPhone");
                return bean;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public String getPersonId() {
                return personId;
            }

            public String getPersonName() {
                return personName;
            }

            public String getPersonPhone() {
                return personPhone;
            }
        }
    }
}
