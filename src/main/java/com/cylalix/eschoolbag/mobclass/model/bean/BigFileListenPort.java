package com.cylalix.eschoolbag.mobclass.model.bean;

/** The PC's port for file uploads (header 2); 0 while unknown. */
public class BigFileListenPort {
    private int multiBigFileListenPort;

    public int getMultiBigFileListenPort() {
        return multiBigFileListenPort;
    }
}
