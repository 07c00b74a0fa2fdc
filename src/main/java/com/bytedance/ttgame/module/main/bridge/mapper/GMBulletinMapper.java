/*
 * Converts a paged notice response into the GMBulletin model handed back across the bridge. It
 * copies the paging numbers, turns the request arguments into a filter map under renamed keys, and
 * maps each notice to a GMBulletinItem. convert is the entry point and builds the filter map
 * through convertParamToMap. A null response still yields a non-null GMBulletin, but with zero
 * paging values and null filters and items.
 */
package com.bytedance.ttgame.module.main.bridge.mapper;

import com.bytedance.ttgame.module.main.bridge.model.GMBulletin;
import com.bytedance.ttgame.module.notice.api.Notice;
import com.bytedance.ttgame.module.notice.api.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GMBulletinMapper {
    private GMBulletinMapper() {
    }

    /**
     * args is read only when bulletinList is non-null; otherwise it is ignored.
     */
    public static GMBulletin convert(ResponseData bulletinList, JSONObject args) {
        GMBulletin gmBulletin = new GMBulletin();
        if (bulletinList != null) {
            gmBulletin.totalPage = bulletinList.getTotalPage();
            gmBulletin.currentPage = bulletinList.getCurrentPage();
            gmBulletin.pageSize = bulletinList.getPageSize();
            gmBulletin.filters = convertParamToMap(args);
            List<Notice> notices = bulletinList.getData();
            // The item list is created whenever the response exists, so a null or empty notice
            // list gives an empty list rather than null.
            List<GMBulletin.GMBulletinItem> bulletinItems = new ArrayList<>();
            if (notices != null && !notices.isEmpty()) {
                for (Notice notice : notices) {
                    // Null entries are skipped, so the item count can be lower than the notice
                    // count.
                    if (notice == null) {
                        continue;
                    }
                    GMBulletin.GMBulletinItem gmBulletinItem = new GMBulletin.GMBulletinItem();
                    gmBulletinItem.bID = notice.getAnnouncementId();
                    gmBulletinItem.language = notice.getLanguage();
                    gmBulletinItem.scene = notice.getScene();
                    gmBulletinItem.title = notice.getTitle();
                    gmBulletinItem.content = notice.getContent();
                    gmBulletinItem.targetURL = notice.getTargetUrl();
                    gmBulletinItem.priority = notice.getPriority();
                    gmBulletinItem.imageURL = notice.getImage();
                    gmBulletinItem.encoding = notice.getEncoding();
                    gmBulletinItem.buttonText = notice.getButtonText();
                    gmBulletinItem.startTime = notice.getStartTime();
                    gmBulletinItem.expireTime = notice.getExpireTime();
                    gmBulletinItem.times = notice.getTimes();
                    gmBulletinItem.frequency = notice.getFrequency();
                    // stick is true only when the notice reports exactly 1; 0, 2 or any other
                    // value map to false.
                    gmBulletinItem.stick = notice.getStick() == 1;
                    gmBulletinItem.tab = notice.getTab();
                    gmBulletinItem.extra = notice.getExtra();
                    gmBulletinItem.imageInfoJson = notice.getImageInfoJson();
                    bulletinItems.add(gmBulletinItem);
                }
            }
            gmBulletin.bulletinItems = bulletinItems;
        }
        return gmBulletin;
    }


    private static Map<String, String> convertParamToMap(JSONObject args) {
        Map<String, String> map = new HashMap<>();
        // optString and optInt fall back to defaults for missing keys, so all eight entries are
        // always present. The map keys differ from the argument keys, for example serverId is
        // stored as server_id while zoneId keeps its name.
        map.put("server_id", args.optString("serverId"));
        map.put("game_language", args.optString("language"));
        map.put("game_region", args.optString("region"));
        // scene is read as an int and stored as text, so "3" or 3 both become "3", while a missing
        // or non-numeric scene becomes "0".
        map.put("scene", String.valueOf(args.optInt("scene")));
        map.put("sdk_open_id", args.optString("openId"));
        map.put("zoneId", args.optString("zoneId"));
        map.put("role_id", args.optString("roleId"));
        map.put("extra_info", args.optString("extraInfo"));
        return map;
    }
}
