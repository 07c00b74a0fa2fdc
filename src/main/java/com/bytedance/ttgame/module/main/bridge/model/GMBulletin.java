/*
 * Data holder for one page of bulletins: the paging numbers, the filters used to request them, and
 * one GMBulletinItem per non-null notice, with public fields filled by GMBulletinMapper.
 */
package com.bytedance.ttgame.module.main.bridge.model;

import java.util.List;
import java.util.Map;

public class GMBulletin {
    public Map<String, String>      filters;
    public int                      totalPage;
    public int                      currentPage;
    public int                      pageSize;
    public List<GMBulletinItem>     bulletinItems;

    /**
     * One bulletin entry. startTime and expireTime are doubles as copied from the notice, and
     * stick is already reduced to a boolean by the mapper.
     */
    public static class GMBulletinItem {
        public String bID;
        public int scene;
        public String language;
        public String title;
        public String content;
        public String imageURL;
        public String buttonText;
        public int         times;
        public double      startTime;
        public double      expireTime;
        public String targetURL;
        public int         priority;
        public int         frequency;
        public String encoding;
        public String tab;
        public boolean stick;
        public String extra;
        public String imageInfoJson;
    }
}
