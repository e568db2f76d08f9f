/*
 * Wraps a header and an optional payload in a CommandData, serialises it with one shared Gson and
 * returns the UTF-8 bytes for sending.
 */
package com.cylalix.eschoolbag.mobclass.util;

import com.cylalix.eschoolbag.mobclass.service.model.CommandData;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Encodes one command for the classroom PC: {"commandHeader":n,"commandContent":...} as UTF-8.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static byte[] getByte(int commandHeader) {
        // Gson leaves out null fields by default, so a command with no content is serialised
        // without commandContent.
        return getByte(commandHeader, null);
    }

    public static byte[] getByte(int commandHeader, Object commandContent) {
        return gson.toJson(new CommandData(commandHeader, commandContent)).getBytes(StandardCharsets.UTF_8);
    }
}
