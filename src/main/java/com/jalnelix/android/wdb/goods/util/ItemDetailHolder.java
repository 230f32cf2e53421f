/*
 * Process-wide holder that lets several screens share one item's info, tracker and SKU event.
 * Callers retain it while they use it, and the three fields are cleared when the last one
 * releases.
 */
package com.jalnelix.android.wdb.goods.util;

import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.transaction.event.SkuEvent;

public class ItemDetailHolder {
  /**
   * The volatile field plus the second null check inside the lock make lazy creation happen once
   * across threads.
   */
  private static volatile ItemDetailHolder instance;

  public static ItemDetailHolder getInstance() {
    if (instance == null) {
      synchronized (ItemDetailHolder.class) {
        if (instance == null) {
          instance = new ItemDetailHolder();
        }
      }
    }
    return instance;
  }

  private int refCount = 0;

  public void retain() {
    refCount++;
  }

  public void release() {
    refCount--;
    // Fields are cleared only when the count drops exactly to zero: two retains and one release
    // keep the data.
    if (refCount == 0) {
      itemInfo = null;
      tracker = null;
      skuEvent = null;
    }
  }

  private ItemInfoResponse itemInfo;
  private ItemTracker tracker;
  private SkuEvent skuEvent;

  public void setItemState(ItemInfoResponse itemInfo, ItemTracker tracker) {
    this.itemInfo = itemInfo;
    this.tracker = tracker;
  }

  public void setSkuEvent(SkuEvent skuEvent) {
    this.skuEvent = skuEvent;
  }

  public ItemInfoResponse getItemInfo() {
    return itemInfo;
  }

  public ItemTracker getTracker() {
    return tracker;
  }

  public SkuEvent getSkuEvent() {
    return skuEvent;
  }
}
