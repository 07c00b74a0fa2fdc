/*
 * Defines no bridge methods of its own; it only keeps the tunnel given at construction and reports
 * it through getBridgeTunnel.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.module.BaseModule;

/**
 * Bridge module of file upload, on the tunnel it is built with.
 */
public class FileUploadModule implements BaseModule {

    private String mTunnel;

    public FileUploadModule(String bridgeTunnel) {
        mTunnel = bridgeTunnel;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
