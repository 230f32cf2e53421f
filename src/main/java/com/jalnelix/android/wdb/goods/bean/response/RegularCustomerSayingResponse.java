/*
 * Holds a visit count and a single saying; each saying bundles its text and id with the author's
 * nickname, description, user id and avatar URL.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import java.io.Serializable;

public class RegularCustomerSayingResponse implements Serializable{

    public static class Saying implements Serializable {
        public String content;//签约语
        public String sayingId;//签约语id
        public SayingAuthor sayingAuthor;
    }

    public static class SayingAuthor implements Serializable{
        public String nickName;//昵称
        public String userDesc;//简介
        public String userId;//用户Id
        public String headUrl;//头像
    }

    public long sayingNum;//访问数
    public Saying saying;
}
