/*
 * Holds one member row parsed from a JSON object into read-only fields, with an int telling
 * whether the member viewed the discussion. Only the nested EntityListBean has members, and rows
 * without a person id are refused.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import org.json.JSONObject;

/**
 * The statistics server's page of a discussion's members with whether each viewed it:
 * pageVO.entityList rows.
 */
public class SpeechViewBean {

    public static class PageVOBean {

        public static class EntityListBean {
            private int isView;
            private String personId;
            private String personName;
            private String personPhone;

            /** The row, or null when it names no person. */
            public static EntityListBean parseDataFromBoutiqueJson(JSONObject item) {
                // optString returns "" for a missing personId, so that row, like a null one, gives
                // null.
                if (item == null || item.optString("personId").isEmpty()) {
                    return null;
                }
                EntityListBean bean = new EntityListBean();
                // optInt yields 0 when isView is missing or not numeric.
                bean.isView = item.optInt("isView");
                bean.personId = item.optString("personId");
                bean.personName = item.optString("personName");
                bean.personPhone = item.optString("personPhone");
                return bean;
            }

            public int getIsView() {
                return isView;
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
