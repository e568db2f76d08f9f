package net.cylalix.app.eyu.ui.work.bean;

/** Answer of the works server: result "000000" = success; data as its JSON text. */
public class WorkResponse {
    private final String result;
    private final String data;

    public WorkResponse(String result, String data) {
        this.result = result;
        this.data = data;
    }

    public String getResult() { return result; }
    public String getData() { return data; }
}
