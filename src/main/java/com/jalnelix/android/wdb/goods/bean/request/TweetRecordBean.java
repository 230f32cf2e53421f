package com.jalnelix.android.wdb.goods.bean.request;

import java.io.Serializable;

/**
 * @Title: TweetRecordBean
 * @Description: 针对分享action记录
 */
public class TweetRecordBean implements Serializable{

    /**
     * Both constant pairs use 0 and 1, so a bare number only has meaning together with the field
     * it came from.
     */
    public static final int REACH_SERVER_FAIL = 0; // 没有到达后台
    public static final int REACH_SERVER_SUCCESS = 1; //到达后台
    public static final int TWEET = 1;//执行分享
    public static final int CANCEL_TWEET = 0; //取消分享

    public String userId; // 自己
    public String toUserId; // 对方
    public String feedId; // 文案
    public long systemTime; // 请求发生时刻
    public int status; // 状态
    public int result; // 接口调用结果, 0 ：未到达后台， 1 ：到达后台
}
