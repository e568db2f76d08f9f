package net.cylalix.app.eyu.ui.classinfo.bean;

/**
 * Answer of ITimService.changeAuth (the group after a change of rights).
 */
public class GroupInfoResp {
}
