// Stand-in for the host's recommendation analytics: records exposures and taps of guess-you-like cards.
package com.jalnelix.android.wdb.business.common.recommend.util;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RecommendExposedUtil {

    /** Each record as "expose|click itemId position [source params]". */
    public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public static void commitGuessLike(RecommendItemModel item, int position) {
        records.add("expose " + item.itemId + " " + position);
    }

    public static void commitClick(RecommendItemModel item, int position, String source, Map<String, Object> params) {
        records.add("click " + item.itemId + " " + position + " " + source + " " + params);
    }
}
