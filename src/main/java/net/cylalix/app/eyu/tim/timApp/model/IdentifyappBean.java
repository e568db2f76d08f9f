/*
 * Holds the answer as a result string and a list of App entries, each with a portal URL and a
 * name; both classes expose getters only.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import java.util.List;

/**
 * The apps bound to a message type (MicroAppService.getidentifyapp).
 */
public class IdentifyappBean {
    private String result;
    private List<App> applist;

    public String getResult() {
        return result;
    }

    public List<App> getApplist() {
        return applist;
    }

    public static class App {
        private String appportalurl;
        private String name;

        public String getAppportalurl() {
            return appportalurl;
        }

        public String getName() {
            return name;
        }
    }
}
