/*
 * Keeps a persisted set of shop keys that have already been shown a notice, capped at 20, plus an
 * in-memory counter of consecutive visits to the same shop. The constructor runs once through
 * getInstance and reads both the notice and special-notice sets from FileUtils strings as JSON.
 * isNewShop checks the notice set, and addNoticeShop adds to it and rewrites the stored string.
 * recordVisit keeps its own state, which this class never saves.
 */
package com.jalnelix.android.wdb.goods.util;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FileUtils;

public class NoticeShopCache {
    private static volatile NoticeShopCache instance;
    private ArraySet<String> noticeShops;
    private ArraySet<String> specialNoticeShops;

    private final int maxCacheSize = 20;
    private final String noticeCacheKey = "notice_shop_cache";

    private final String specialNoticeCacheKey = "special_notice_shop_cache";
    private String lastShopKey;
    private int repeatCount = 0;

    private NoticeShopCache() {
        loadNoticeShops();
        loadSpecialNoticeShops();
    }

    public static NoticeShopCache getInstance() {
        if (instance == null) {
            synchronized (NoticeShopCache.class) {
                if (instance == null) {
                    instance = new NoticeShopCache();
                }
            }
        }
        return instance;
    }

    /**
     * 加入缓存，超出上限时移除第一个非新加入的项，然后保存
     */
    private void addToCache(String shopKey, ArraySet<String> stringArraySet) {
        // Adding a key that is already present leaves the size unchanged, so nothing is evicted,
        // but the set is still saved.
        stringArraySet.add(shopKey);
        if (stringArraySet.size() > maxCacheSize) {
            // androidx ArraySet orders entries by hash, so index 0 is not necessarily the oldest
            // key; if it is the key just added, index 1 is removed instead so the new key
            // survives.
            int index = TextUtils.equals(stringArraySet.valueAt(0), shopKey) ? 1 : 0;
            stringArraySet.removeAt(index);
        }
        saveNoticeShops(stringArraySet);
    }

    private void loadNoticeShops() {
        String cacheInfo = FileUtils.loadString(AppUtil.getAppContext(), noticeCacheKey);
        // The set starts empty with capacity 20 and stays empty when nothing was stored, when
        // parsing throws, or when parsing yields null.
        noticeShops = new ArraySet<>(maxCacheSize);
        if (TextUtils.isEmpty(cacheInfo)) {
            return;
        }
        try {
            ArraySet<String> result = (ArraySet<String>) FastJsonConverUtil.JsonToObject(cacheInfo, ArraySet.class);
            if (result != null) {
                noticeShops = result;
            }
        } catch (Exception e) {
            noticeShops = new ArraySet<>(maxCacheSize);
            e.printStackTrace();
        }
    }

    private void loadSpecialNoticeShops() {
        String cacheInfo = FileUtils.loadString(AppUtil.getAppContext(), specialNoticeCacheKey);
        specialNoticeShops = new ArraySet<>(maxCacheSize);
        if (TextUtils.isEmpty(cacheInfo)) {
            return;
        }
        try {
            ArraySet<String> result = (ArraySet<String>) FastJsonConverUtil.JsonToObject(cacheInfo, ArraySet.class);
            if (result != null) {
                specialNoticeShops = result;
            }
        } catch (Exception e) {
            specialNoticeShops = new ArraySet<>(maxCacheSize);
            e.printStackTrace();
        }
    }

    private void saveNoticeShops(ArraySet<String> stringArraySet) {
        try {
            FileUtils.saveString(AppUtil.getAppContext(), noticeCacheKey, FastJsonConverUtil.ObjectToJsonString(stringArraySet));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNewShop(String shopKey) {
        // An empty or null key counts as not new, so callers never treat it as a fresh shop.
        if (TextUtils.isEmpty(shopKey)) {
            return false;
        }
        return !noticeShops.contains(shopKey);
    }

    public void addNoticeShop(String shopKey) {
        addToCache(shopKey, noticeShops);
    }

    /**
     * @param shopId 店铺标识
     * @return 连续重复访问的次数
     */
    public int recordVisit(String shopId) {
        if (shopId == null || shopId.equals("")) {
            return repeatCount;
        }
        // Counts runs of the same id: visits A, A, B return 1, 2, 1. An empty or null id returns
        // the current count and leaves lastShopKey unchanged.
        if (lastShopKey != null && lastShopKey.equals(shopId)) {
            repeatCount++;
        } else {
            repeatCount = 1;
        }
        lastShopKey = shopId;
        return repeatCount;
    }
}
