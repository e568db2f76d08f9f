package net.cylalix.app.eyu.ui.classinfo.bean;

/**
 * Answer of ITimService.queryClassAuth (a class's rights).
 */
public class QueryAuthResp {
}
