package net.cylalix.app.eyu.ui.classinfo.bean;

/**
 * EventBus event of class changes: type 0 a class's avatar, 4 a class's name or avatar, 7 the
 * user's classes; object is the ClassEntity concerned (or null).
 */
public class EventMsg {
    public int type;
    public Object object;
}
