/*
 * Holds shared constants for resource types, picker sub-types, format codes and edit states. It
 * also has static helpers. One picks an icon by file extension, and one appends a collect-tag
 * image to a label. The launchers open resource pickers: the textbook and netdisk ones start
 * implicit actions, and the last one starts a result-returning video chooser. Every launcher sends
 * a "limit" of 9 plus whatever ids locate the target.
 */
package net.cylalix.app.eyu.recast.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;

/**
 * 资源模块共用接口及接口参数常量
 *
 */
public class Resources {

    /**
     * The values 6 and 7 stay clear of the 0–4 range used by the RESOURCE_TYPR_ constants below.
     */
    public static final int RESOURCE_TYPE_OTHER   = 6;
    /** 圈子来的资源 */
    public static final int RESOURCE_TYPE_CIRCLE  = 7;

    /* 用于指定资源类型的参数 */
    /** 我的网盘 */
    public static final int RESOURCE_TYPR_NETDISK         = 0;
    /** 我的教材 */
    public static final int RESOURCE_TYPR_MY_TEXTBOOK     = 1;
    /** 我的分享 */
    public static final int RESOURCE_TYPR_SHARE           = 2;
    /** 我的精品 */
    public static final int RESOURCE_TYPR_BOUTIQUE        = 3;
    /** 我的本地 */
    public static final int RESOURCE_TYPR_PROVINCIAL      = 4;

    /* 进入资源仓库子类型 */
    public static final int SUB_TYPR_RECENT             = 0;
    /**
     * These sub-type values reuse 0 and 1 from the type constants, so an int only has meaning
     * together with the parameter it is passed in.
     */
    public static final int SUB_TYPR_MY_RESOURCE        = 1;

    /**
     * 文档
     */
    public static final String FORMAT_OFFICE = "FMT01";
    /**
     * 图片
     */
    public static final String FORMAT_IMAGE = "FMT02";
    /**
     * 音频
     */
    public static final String FORMAT_AUDIO = "FMT03";
    /**
     * 视频
     */
    public static final String FORMAT_VIDEO = "FMT04";
    /**
     * 动画
     */
    public static final String FORMAT_ANIMATION = "FMT05";

    /**
     * 其它
     */
    public static final String FORMAT_OTHER = "FMT06";

    /**
     * Format codes run FMT01–FMT07, but the hyperlink code below is "0".
     */
    public static final String FORMAT_ZIP = "FMT07";
    /**
     * 超链接
     */
    public static final String FORMAT_URL = "0";
    //编辑状态：
    public static final int EDIT_NO = 0; //不可编辑
    /**
     * Edit states are plain ints, with 0 for not editable and 1 for editable.
     */
    public static final int EDIT_LABEL = 1; //可编辑

    /**
     * Two spaces are appended and an ImageSpan covers only the last one, so the image sits after a
     * one-space gap. For example, "abc" becomes "abc  " (length 5) and the span covers index 4 to
     * 5. The returned subSequence covers the whole string and keeps the span.
     */
    public static CharSequence addCollectTag(Context context, String colString) {
        // 图片信息
        int resId = R.drawable.collect_tag;
        ImageSpan is = new ImageSpan(context, resId, ImageSpan.ALIGN_BASELINE);
        //中间的空格
        colString += "  ";
        //插入的位置
        int strLength = colString.length();

        SpannableString ss = new SpannableString(colString);
        ss.setSpan(is, strLength - 1, strLength,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        CharSequence charSequence = ss.subSequence(0, strLength);
        return charSequence;
    }

    /**
     * 根据资源格式获取资源类型图标
     */
    public static int getResourceIcon(String fileExt) {
        int res;

        // This default also covers a null extension and any extension not listed below.
        res = R.mipmap.icon_work_extra_other;
        if (fileExt != null) {
            // Lowercasing lets "DOCX" or "Jpg" match the lowercase literals.
            fileExt = fileExt.toLowerCase();
            if (fileExt.equals("doc") || fileExt.equals("docx")) {
                res = R.mipmap.guidance_icon_doc;
            } else if (fileExt.equals("ppt") || fileExt.equals("pptx")) {
                res = R.mipmap.icon_work_extra_ppt;
            } else if (fileExt.equals("xls") || fileExt.equals("xlsx")) {
                res = R.mipmap.icon_work_extra_xls;
            } else if (fileExt.equals("mp3")) {
                res = R.mipmap.icon_work_extra_audio;
            } else if (fileExt.equals("mp4") || fileExt.equals("avi")) {
                res = R.mipmap.icon_work_extra_video;
            } else if (fileExt.equals("pdf")) {
                res = R.mipmap.icon_work_extra_pdf;
            } else if (fileExt.equals("png") || fileExt.equals("bmp") || fileExt.equals("gif")
                    || fileExt.equals("jpg") || fileExt.equals("jpeg") || fileExt.equals("image")) {
                res = R.mipmap.icon_work_extra_image;
            } else if (fileExt.equals("txt")) {
                res = R.mipmap.icon_work_extra_txt;
            } else if (fileExt.equals("html")) {
                res = R.mipmap.icon_work_extra_html;
            } else if (fileExt.equals("tir")) {
                res = R.mipmap.icon_work_extra_courseware;
            } else if (fileExt.equals("url")) {
                res = R.mipmap.icon_work_extra_link;
            } else if (fileExt.equals("zip")) {
                res = R.mipmap.icon_work_extra_zip;
            }
        }

        return res;
    }

    /* 教材资源到的资源 */
    public static void openCustomGalleryFromTextbookRes(Context context, final String UserId,
                                                        final String courseChapterId, final String courseChapterName) {
        // The implicit action must match an intent filter declared elsewhere. No new-task flag is
        // set, so callers need a context that can start activities directly.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_JIAXIAOBANG_liuzhou");
        // The extra keys "limit", "UserId", "courseChapterId" and "courseChapterName" must match
        // what the receiving screen reads.
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", UserId);
        intent.putExtra("courseChapterId", courseChapterId);
        intent.putExtra("courseChapterName", courseChapterName);
        context.startActivity(intent);
    }

    public static void openVideoChooseFromTextbookRes(Context context, final String UserId,
                                                      final String courseChapterId, final String courseChapterName) {
        // This is the same as the gallery launcher above except for the action, which targets
        // video picking.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_JIAXIAOBANG_liuzhou");
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", UserId);
        intent.putExtra("courseChapterId", courseChapterId);
        intent.putExtra("courseChapterName", courseChapterName);
        context.startActivity(intent);
    }

    /* 网盘到的资源 */
    public static void openCustomGalleryFromNetdiskRes(Context context, final String UserId,
                                                       final String parentId) {
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_liuzhou");
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", UserId);
        // The parent id is sent under "parentCatalogId", not "parentId".
        intent.putExtra("parentCatalogId", parentId);
        context.startActivity(intent);
    }
    public static void openVideoChooseFromNetdiskRes(Context context, final String UserId,
                                                       final String parentId) {
        // This mirrors the netdisk gallery launcher, with a video-pick action.
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_liuzhou");
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", UserId);
        intent.putExtra("parentCatalogId", parentId);
        context.startActivity(intent);
    }


    /**
     * The chooser is addressed explicitly by class and also carries an action. Its result returns
     * to the caller's onActivityResult under the given request code, which is why an Activity is
     * required here rather than a Context.
     */
    public static void openSelectedVideoChoose(Activity context, int request) {
        Intent intent = new Intent(context, VideoChooseActivity.class);
        intent.setAction("net.cylalix.app.eyu.ACTION_VIDEO_PICK");
        intent.putExtra("limit", 9);
        context.startActivityForResult(intent, request);
    }
}
