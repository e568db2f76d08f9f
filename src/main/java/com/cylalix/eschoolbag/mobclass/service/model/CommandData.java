/*
 * Pairs a command header with any content object. Gson serializes it by field name, as
 * commandHeader and commandContent.
 */
package com.cylalix.eschoolbag.mobclass.service.model;

/** One command to the classroom PC. */
public class CommandData {
    private int commandHeader;
    private Object commandContent;

    public CommandData(int commandHeader, Object commandContent) {
        this.commandHeader = commandHeader;
        this.commandContent = commandContent;
    }
}
