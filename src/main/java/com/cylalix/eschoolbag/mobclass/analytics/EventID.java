/*
 * Analytics event id constants, strings of the kind EventAgent.onEvent takes.
 */
package com.cylalix.eschoolbag.mobclass.analytics;

public class EventID {
    public static final String TIMERTIMES = "TIMERTIMES";
}
