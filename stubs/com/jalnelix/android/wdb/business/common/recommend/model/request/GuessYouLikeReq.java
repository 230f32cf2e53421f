// Replacement of the host's recommendation bean GuessYouLikeReq: a guess-you-like page request.
package com.jalnelix.android.wdb.business.common.recommend.model.request;

import java.io.Serializable;
import java.util.Map;

public class GuessYouLikeReq implements Serializable {
    public int page;
    public String source;
    public Map params;
}
