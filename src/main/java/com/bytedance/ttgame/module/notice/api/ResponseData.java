/*
 * Gson model of NoticeResponse.data: one page of notices plus its paging figures. Each value is
 * filled from its SerializedName key and read only through getters.
 */
package com.bytedance.ttgame.module.notice.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the game's notices as the notice server hands it out.
 */
public class ResponseData {
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("page_size")
    private int pageSize;
    /**
     * Null, not empty, when the server leaves out the key, so check it before iterating.
     */
    @SerializedName("data")
    private List<Notice> data;

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Notice> getData() {
        return data;
    }
}
