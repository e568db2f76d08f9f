/*
 * Holds the work-hours answer as text and leaves the day list and the time range unparsed.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/** A teacher's work hours as worktime/search answers them: data.workweek "1,2,3", data.worktime "08:00-17:00". */
public class WorkTimerBean implements Serializable {
    private String result;
    /**
     * Null when the answer has no data object.
     */
    private Data data;

    public String getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    /**
     * Serializable too, because serializing a WorkTimerBean also writes its data field.
     */
    public static class Data implements Serializable {
        private String workweek;
        private String worktime;

        public String getWorkweek() {
            return workweek;
        }

        public String getWorktime() {
            return worktime;
        }
    }
}
