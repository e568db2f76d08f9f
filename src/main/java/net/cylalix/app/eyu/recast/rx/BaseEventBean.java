package net.cylalix.app.eyu.recast.rx;

/**
 * An event of the RxBus: its type code (see RxBus) and the object it carries.
 */
public class BaseEventBean {
    private final int type;
    private final Object event;

    public BaseEventBean(int type, Object event) {
        this.type = type;
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public Object getEvent() {
        return event;
    }
}
