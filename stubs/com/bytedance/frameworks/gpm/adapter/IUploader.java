package com.bytedance.frameworks.gpm.adapter;

/**
 * Stand-in for the maker's game performance monitor's upload adapter, which is not served: takes each
 * record the monitor makes, as its log type and the record's JSON text.
 */
public interface IUploader {
    void upload(String logType, String logInfo);
}
