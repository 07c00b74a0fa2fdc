package com.bytedance.frameworks.gpm;

import com.bytedance.frameworks.gpm.adapter.ILogger;
import com.bytedance.frameworks.gpm.adapter.ISceneNotifier;
import com.bytedance.frameworks.gpm.adapter.IUploader;

import java.util.concurrent.Executor;

/**
 * Stand-in for the maker's game performance monitor's settings, which are not served: the app id and
 * region written into each record, test mode, which samplers run while a scene is open and how often
 * (milliseconds; CPU every 1000, memory and threads every 8000, or 1000 in test mode, unless set), and
 * the adapters GPMMonitor uses: the uploader that takes its records, the scene listener, its log, and
 * the executor that uploads run on (the caller's thread when none is set).
 */
public class GPMConfig {
    public enum REGION {
        CHINA,
        AMERICAN,
        SINGAPORE
    }

    int aid;
    REGION region = REGION.CHINA;
    boolean test;
    int cpuInterval = 1000;
    /** 0 until set: then 8000, or 1000 in test mode. */
    int memoryInterval;
    int threadInterval;
    boolean fpsSwitch = true;
    boolean cpuSwitch = true;
    boolean memorySwitch = true;
    boolean threadSwitch = true;
    IUploader uploader;
    ISceneNotifier sceneNotifier;
    ILogger logger;
    Executor worker;

    public void setAID(int aid) {
        this.aid = aid;
    }

    public void setRegion(REGION region) {
        this.region = region;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setCpuInterval(int cpuInterval) {
        this.cpuInterval = cpuInterval;
    }

    public void setMemoryInterval(int memoryInterval) {
        this.memoryInterval = memoryInterval;
    }

    public void setThreadInterval(int threadInterval) {
        this.threadInterval = threadInterval;
    }

    public void setFPSSwitch(boolean fpsSwitch) {
        this.fpsSwitch = fpsSwitch;
    }

    public void setCPUSwitch(boolean cpuSwitch) {
        this.cpuSwitch = cpuSwitch;
    }

    public void setMemorySwitch(boolean memorySwitch) {
        this.memorySwitch = memorySwitch;
    }

    public void setThreadSwitch(boolean threadSwitch) {
        this.threadSwitch = threadSwitch;
    }

    public void setUploader(IUploader uploader) {
        this.uploader = uploader;
    }

    public void setSceneNotifier(ISceneNotifier sceneNotifier) {
        this.sceneNotifier = sceneNotifier;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setWorker(Executor worker) {
        this.worker = worker;
    }

    int effectiveCpuInterval() {
        return cpuInterval > 0 ? cpuInterval : 1000;
    }

    int effectiveMemoryInterval() {
        return memoryInterval > 0 ? memoryInterval : (test ? 1000 : 8000);
    }

    int effectiveThreadInterval() {
        return threadInterval > 0 ? threadInterval : (test ? 1000 : 8000);
    }
}
