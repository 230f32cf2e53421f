// Replacement of the host's recommendation RPC interface, answered by the goods server replacement.
package com.jalnelix.android.wdb.business.common.recommend.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

public interface WarLockTradeService {

    @ThorApi(name = "guessYouLikeNewest", scope = "warlock", version = "1.0")
    void guessYouLikeNewest(GuessYouLikeReq request, ThorCallback<? extends RecommendResp> callback);
}
