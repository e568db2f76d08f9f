package net.cylalix.app.eyu.ui.work.bean;

import java.util.List;

/**
 * A to-do (待办) of the approvals: its ids and platform, and the backlog: who sent it (a person or
 * the school), title, time, the key/value lines of its content, how it is dealt with (actionType
 * "shortcut": agree or refuse here with actionId, "redirect": on its detail page) and the detail page.
 */
public class BacklogListBean {
    private String backlogId;
    private String businessId;
    private String loginplatformcode;
    private String platformcode;
    private BacklogBean backlog;

    public String getBacklogId() {
        return backlogId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getLoginplatformcode() {
        return loginplatformcode;
    }

    public String getPlatformcode() {
        return platformcode;
    }

    public BacklogBean getBacklog() {
        return backlog;
    }

    public static class BacklogBean {
        private FromPersonBean fromPerson;
        private String title;
        private String createtime;
        private List<ContentBean> content;
        private String actionType;
        private String actionId;
        private String detailUrl;

        public FromPersonBean getFromPerson() {
            return fromPerson;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatetime() {
            return createtime;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionId() {
            return actionId;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    public static class FromPersonBean {
        private String isSchool;
        private String orgaId;
        private String personId;

        public String getIsSchool() {
            return isSchool;
        }

        public String getOrgaId() {
            return orgaId;
        }

        public String getPersonId() {
            return personId;
        }
    }

    public static class ContentBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class ActionBean {
        private String icon;
        private String showname;

        public String getIcon() {
            return icon;
        }

        public String getShowname() {
            return showname;
        }
    }
}
