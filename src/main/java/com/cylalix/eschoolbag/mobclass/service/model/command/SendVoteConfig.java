/*
 * Wraps one VoteInfo in a field named config, which stays null until setConfig runs.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

public class SendVoteConfig {
    private VoteInfo config;

    public VoteInfo getConfig() {
        return config;
    }

    public void setConfig(VoteInfo config) {
        this.config = config;
    }
}
