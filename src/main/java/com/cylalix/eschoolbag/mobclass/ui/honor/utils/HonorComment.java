/*
 * Process-wide store for two phrase lists held in static fields; each setter replaces its list
 * whole.
 */
package com.cylalix.eschoolbag.mobclass.ui.honor.utils;

import java.util.ArrayList;
import java.util.List;

/** The last praise and wish phrases received from the PC. */
public class HonorComment {
    private static List<String> praiseList = new ArrayList<>();
    private static List<String> desiredList = new ArrayList<>();

    public static void setPraiseList(List<String> list) {
        // A null list becomes an empty one, so neither field is ever null.
        praiseList = list != null ? list : new ArrayList<String>();
    }

    public static void setDesiredList(List<String> list) {
        desiredList = list != null ? list : new ArrayList<String>();
    }
}
