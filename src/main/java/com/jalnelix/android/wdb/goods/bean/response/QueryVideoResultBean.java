/*
 * Wraps one video's cover image URL and four play URLs by quality, from standard definition up to
 * the optimized encoding, under the videos field.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

/**
 * @des 视频封面详情
 */

public class QueryVideoResultBean implements Serializable {
    public static class VideoResultBean implements Serializable{
        public String f0; //封面图地址
        public String f10; //标清视频
        public String f20; //高清视频
        public String f30; //超清视频
        public String f40; //优码视频
    }

    public VideoResultBean videos;
}
