package net.cylalix.app.eyu.manager;

/** A web load whose answer's text goes to OnEnd as it is. */
public class BaseWebLoadManager extends AbstractWebLoadManager<String> {

    @Override
    protected String paserJSON(String text) {
        return text;
    }
}
