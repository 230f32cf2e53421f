/*
 * A description item wrapping one note. Each Diary has id, url, image and title strings, plus read
 * and like counts stored as longs.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;

/**
 * 商品详情的笔记。
 */

public class DescriptionNotesBean extends BaseDescriptionBean {

    public Diary diary;


    public static class Diary implements Serializable {
        //笔记ID
        public String id;
        //笔记URL
        public String url;
        //图片
        public String image;
        //标题
        public String title;
        //阅读量
        public long clickNum;
        //赞数量
        public long praise;
    }

}
