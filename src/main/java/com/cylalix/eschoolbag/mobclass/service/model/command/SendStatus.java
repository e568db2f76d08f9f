package com.cylalix.eschoolbag.mobclass.service.model.command;

/** 1 opens, 2 closes a view on the PC. */
public class SendStatus {
    private int status;

    public SendStatus(int status) {
        this.status = status;
    }
}
