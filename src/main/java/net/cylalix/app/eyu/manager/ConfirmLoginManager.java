package net.cylalix.app.eyu.manager;

/**
 * Reads the answer to a scanned login code (a ConfirmLoginBean) from the code's own address.
 */
public class ConfirmLoginManager extends AbstractWebLoadManager<String> {
    @Override
    protected String paserJSON(String body) {
        return body;
    }
}
