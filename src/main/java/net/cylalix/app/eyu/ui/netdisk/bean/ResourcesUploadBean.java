package net.cylalix.app.eyu.ui.netdisk.bean;

/**
 * One file waiting in the net-disk upload list (EyuApplication.ResourcesUploadList).
 */
public class ResourcesUploadBean {
}
