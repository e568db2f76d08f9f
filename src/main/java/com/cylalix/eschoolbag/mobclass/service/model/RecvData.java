/*
 * Exposes a message's header number and its content as a raw JsonElement. Decoding the content is
 * left to the reader, after it checks the header.
 */
package com.cylalix.eschoolbag.mobclass.service.model;

import com.google.gson.JsonElement;

/** One message from the classroom PC. */
public class RecvData {
    private int commandHeader;
    private JsonElement commandContent;

    public int getCommandHeader() {
        return commandHeader;
    }

    public JsonElement getCommandContent() {
        return commandContent;
    }
}
