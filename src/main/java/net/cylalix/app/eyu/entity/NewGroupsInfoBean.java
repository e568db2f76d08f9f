package net.cylalix.app.eyu.entity;

import java.util.List;

/**
 * The server's answer about a teaching class by its code: "list" holds the class (none when the
 * code names no class).
 */
public class NewGroupsInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String groupId;
        private String groupName;
        private String groupNumber;
        private String count;
        private String groupMasterId;
        private String groupMasterName;
        private List<MemberListBean> memberList;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupNumber() {
            return groupNumber;
        }

        public String getCount() {
            return count;
        }

        public String getGroupMasterId() {
            return groupMasterId;
        }

        public String getGroupMasterName() {
            return groupMasterName;
        }

        public List<MemberListBean> getMemberList() {
            return memberList;
        }
    }

    /** A school the class's members come from. */
    public static class MemberListBean {
        private String orgaName;

        public String getOrgaName() {
            return orgaName;
        }
    }
}
