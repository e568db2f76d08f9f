/*
 * A Serializable holder of one attachment's fields, read and written through plain getters and
 * setters with no checks or conversions. Both voice-length fields are kept, one as text and one as
 * seconds, and nothing here keeps them in step.
 */
package net.cylalix.app.eyu.ui.work.bean;

import java.io.Serializable;

import net.cylalix.app.eyu.entity.ResInfo;

/**
 * An attachment (picture, audio, video or a resource) of a discussion or homework: the local path
 * (url), the uploaded file's id, download URL, name, extension and size, an audio's length ("N''"
 * and seconds) and, for a resource, its ResInfo.
 */
public class WorkBean implements Serializable {
    /**
     * Fixed, so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Its meaning per value is not defined here; it defaults to 0 until set.
     */
    private int extraType;
    private String url;
    private String resourceId;
    private String download_url;
    private String resourceName;
    private String resourceExt;
    private String resourceSize;
    /**
     * Example: a 12-second recording would have "12''" here and 12 in voice_lenght2; setting one
     * does not update the other.
     */
    private String voice_lenght;
    private int voice_lenght2;
    private ResInfo resInfo;

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    /**
     * resourceName has a setter but no getter in this class.
     */
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceExt() {
        return resourceExt;
    }

    public void setResourceExt(String resourceExt) {
        this.resourceExt = resourceExt;
    }

    public String getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(String resourceSize) {
        this.resourceSize = resourceSize;
    }

    public String getVoice_lenght() {
        return voice_lenght;
    }

    public void setVoice_lenght(String voice_lenght) {
        this.voice_lenght = voice_lenght;
    }

    public int getVoice_lenght2() {
        return voice_lenght2;
    }

    public void setVoice_lenght2(int voice_lenght2) {
        this.voice_lenght2 = voice_lenght2;
    }

    /**
     * resInfo has a getter only; nothing in this class sets it, so it stays null unless filled
     * some other way.
     */
    public ResInfo getResInfo() {
        return resInfo;
    }
}
