package net.cylalix.app.eyu.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;

/**
 * Server addresses. Every base URL derives from the one setting R.string.server_url, read in
 * {@link #initEnvironment()}; the per-user hosts (net disk, space, works) are replaced after login
 * from the user's own URLs (LaunchActivity.initHttpActions), and the init_* methods then rebuild
 * the URLs made from them.
 */
public class HttpActions {
    /** 1: the app talks to the configured test server (analytics off); anything else: production. */
    public static int ENVIRONMENT = 1;

    public static String EDUOPEN;
    public static String IM_AUTHORITY;
    public static String IM_RELATION;
    public static String IM_STATISTICS;
    public static String SOUND;
    /** The message centre: the user's message list and read reports. */
    public static String NEW_MESSAGE_LIST_URL;
    /** Daily punch-in (打卡) tasks. */
    public static String PUNCH_IN_LIST;
    /** The IM messenger's contacts (often-used contacts). */
    public static String EDU_MESSAGER;

    public static String NETDISK_CMS_FT;
    public static String NETDISK_CMS_GATEWAY;
    public static String SPATIAL;
    public static String HOST_AMS_WORKS;
    /** The space server's base for article files (photo paths come relative to it). */
    public static String ARTICLE;

    /** Built from NETDISK_CMS_FT: download of a net-disk file, + resId. */
    public static String NETDISK_FILEDOWNLOAD_URL;
    /** Built from NETDISK_CMS_GATEWAY: capacity of a net disk, + usertype + "/" + personId. */
    public static String NETDISK_CHECK_CAPACITY;
    /** Built from NETDISK_CMS_GATEWAY and the platform codes: a user's avatar, + personId. */
    public static String QUERYHEADBYID;
    /** An organisation's (school's) picture, + ?loginPlatformCode=&platformCode=&orgaid=&orgatype=&size=. */
    public static String GET_ORGAID_USER_ICON;
    /** Built from NETDISK_CMS_GATEWAY: register an uploaded file in the person's net disk / a class's files. */
    public static String NETDISK_CREATEDISK_RESOURCES;
    public static String NETDISK_CREATEDISK_RESOURCES_CLASSFILE;
    /** Built from NETDISK_CMS_GATEWAY: register an uploaded file as a textbook resource. */
    public static String UPLOAD_RESOURCES;
    /** Built from HOST_AMS_WORKS: hand in a homework. */
    public static String COMMIT_BLEND_HOMEWORK;

    /** The homework resource of a scanned numeric code. */
    public static String GET_WORK_BY_CODE;
    /** The page of a scanned homework resource, + "?resId=..." */
    public static String GET_LISTEN_BY_SCAN_QRCODE;
    /** The message server (silent re-login after joining a class). */
    public static String EDU_MESSAGER_S;
    /** The account (aam) server: RegeditStep3BindCodeActivity names its own; {@link #onServer} reaches it. */
    public static String AAM_URL;
    /** SMS code for a phone: {phone, platformCode} → userPhoneInfo.actCode. */
    public static String QUERYPHONEACTCODE;
    /** Change a password: {personid, oldpwd, newpwd, usessionid, loginPlatformCode, platformCode}. */
    public static String CHANGE_PWD;
    /** A teacher's work hours, + search / set / delete. */
    public static String WORK_TIME;

    /** Cloud coins, red flowers and the daily question pages. */
    public static String YUNBI_URL;
    /** The cloud-coin balance service. */
    public static String CLOUD_COIN;
    /** The textbook resource centre (chapters, boutique and shared lists). */
    public static String COURSE_CENTER;
    /** Built from NETDISK_CMS_FT: upload of a file (raw body, ?fileName=&userId=). */
    public static String NETDISK_FILEUPLOAD_URL;
    /** Built from NETDISK_CMS_GATEWAY: collect / cancel collect; from COURSE_CENTER: delete of textbook resources. */
    public static String ADDOWNERCOLLECTS;
    public static String CANCEL_COLLECTION_RESOURCES;
    public static String DELETE_RESOURCES;
    /** Built from HOST_AMS_WORKS: an answer to a guidance homework. */
    public static String POST_HOMEWORK_GUIDANCE_ADD_ANSWER;

    public static void initEnvironment() {
        String server = EyuApplication.I.getString(R.string.server_url);
        EDUOPEN = server;
        IM_AUTHORITY = server;
        IM_RELATION = server;
        IM_STATISTICS = server;
        SOUND = server;
        NEW_MESSAGE_LIST_URL = server;
        PUNCH_IN_LIST = server;
        EDU_MESSAGER = server;
        NETDISK_CMS_FT = server;
        NETDISK_CMS_GATEWAY = server;
        SPATIAL = server;
        HOST_AMS_WORKS = server;
        ARTICLE = server;
        init_NETDISK_CMS_FT();
        init_NETDISK_CMS_GATEWAY();
        init_ICON_INTERFACE("", "");
        init_HOST_AMS_WORKS();
        GET_WORK_BY_CODE = join(server, "ams/qrcode/getWorkByCode");
        GET_LISTEN_BY_SCAN_QRCODE = join(server, "ams/qrcode/listen");
        EDU_MESSAGER_S = server;
        QUERYPHONEACTCODE = join(server, "aamif/rest/phone/actcode");
        CHANGE_PWD = join(server, "aamif/rest/user/password/change");
        WORK_TIME = join(server, "worktime/");
        YUNBI_URL = server.replaceAll("/+$", ""); // its pages append "/index.php"
        CLOUD_COIN = server;
        COURSE_CENTER = server;
        UPLOAD_RESOURCES = join(COURSE_CENTER, "coursecenter/uploadResources");
        DELETE_RESOURCES = join(COURSE_CENTER, "coursecenter/deleteResources");
        ALT_PERSON_BASE_URL = server;
    }

    public static void init_NETDISK_CMS_FT() {
        NETDISK_FILEDOWNLOAD_URL = join(NETDISK_CMS_FT, "cmsft/file/download/");
        NETDISK_FILEUPLOAD_URL = join(NETDISK_CMS_FT, "cmsft/file/upload");
    }

    public static void init_NETDISK_CMS_GATEWAY() {
        NETDISK_CHECK_CAPACITY = join(NETDISK_CMS_GATEWAY, "cmsgateway/netdisk/capacity/");
        NETDISK_CREATEDISK_RESOURCES = join(NETDISK_CMS_GATEWAY, "cmsgateway/netdisk/createResource");
        NETDISK_CREATEDISK_RESOURCES_CLASSFILE = join(NETDISK_CMS_GATEWAY, "cmsgateway/classfile/createResource");
        ADDOWNERCOLLECTS = join(NETDISK_CMS_GATEWAY, "cmsgateway/collect/add");
        CANCEL_COLLECTION_RESOURCES = join(NETDISK_CMS_GATEWAY, "cmsgateway/collect/cancel");
    }

    public static void init_ICON_INTERFACE(String platformCode, String loginPlatformCode) {
        GET_ORGAID_USER_ICON = join(NETDISK_CMS_GATEWAY, "cmsgateway/orga/head");
        QUERYHEADBYID = join(NETDISK_CMS_GATEWAY, "cmsgateway/user/head?platformCode=" + platformCode
                + "&loginPlatformCode=" + loginPlatformCode + "&personId=");
    }

    public static void init_HOST_AMS_WORKS() {
        COMMIT_BLEND_HOMEWORK = join(HOST_AMS_WORKS, "ams/work/commitBlendHomework");
        POST_HOMEWORK_GUIDANCE_ADD_ANSWER = join(HOST_AMS_WORKS, "ams/guidance/addAnswer");
    }

    /** base and path with exactly one "/" between them (per-user URLs come without a trailing one). */
    public static String join(String base, String path) {
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * The URL as the app calls it: a URL on another host than the server setting (an address the
     * code names itself) keeps its path and query but goes to the server setting; loopback URLs stay.
     */
    public static String onServer(String url) {
        String server = EyuApplication.I.getString(R.string.server_url);
        if (url == null || url.startsWith(server) || !url.contains("://")
                || url.contains("://127.0.0.1") || url.contains("://localhost")) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return join(server, slash < 0 ? "" : url.substring(slash + 1));
    }

    /** The @-mention messages: message/getMessageSaveAndForWard. */
    public static String ALT_PERSON_BASE_URL;
}
