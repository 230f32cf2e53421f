/*
 * Lets handler code reach its referent without keeping it alive; getReferent returns null after
 * collection, so check it before use.
 */
package com.jalnelix.android.wdb.goods.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 使用WeakReference持有引用对象的Handler
 */
public class WeakHandler<T> extends Handler {
  WeakReference<T> referent;

  public WeakHandler(T referent) {
    this.referent = new WeakReference<>(referent);
  }

  public T getReferent() {
    return referent.get();
  }
}
