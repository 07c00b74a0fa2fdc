/*
 * Public fields filled from the config's im block; any field left unset stays null or 0.
 */
package com.bytedance.ttgame.module.im;

/**
 * The "im" block of the SDK config (config.json's "app" object): the IM server's HTTP and long
 * connection hosts (and their BOE twins), the inboxes to sync, and the app's ids on the IM server.
 */
public class TTIMConfig {
    public String httpHost;
    public String httpHostBoe;
    public String wsHost;
    public String wsHostBoe;
    public int[] inboxes;
    public int fpid;
    public int aid;
    public String appKey;
}
