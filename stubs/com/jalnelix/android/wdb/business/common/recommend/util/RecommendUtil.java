// Stand-in for the host's recommendation image prefetch: records the pictures it would warm.
package com.jalnelix.android.wdb.business.common.recommend.util;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendUtil {

    public static final List<String> prefetched = Collections.synchronizedList(new ArrayList<String>());

    public static void preFetchImages(List<? extends RecommendItemModel> items) {
        for (RecommendItemModel item : items) {
            if (item != null && item.itemMainPic != null) {
                prefetched.add(item.itemMainPic);
            }
        }
    }
}
