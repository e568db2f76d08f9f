package net.cylalix.app.eyu.ui.register_new.moudle;

/**
 * A single-sign-on ticket for the user's session ("000000" = issued, else desc).
 */
public class TicketResponse {
    public String result;
    public String desc;
    public String ticket;
}
