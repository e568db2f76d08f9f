package net.cylalix.app.eyu.ui.classinfo.bean;

/**
 * Answer of ITimService.batchQueryClassAuth (rights of several classes).
 */
public class BatchClassAuthResp {
}
