/*
 * A table description item. detailTable holds content as a list of lists of cell strings.
 */
package com.jalnelix.android.wdb.goods.bean.description;

import java.io.Serializable;
import java.util.List;

/**
 * 表格内容
 */
public class DescriptionTableContent extends BaseDescriptionBean {

    public DetailTable detailTable;

    public static class DetailTable implements Serializable{
        //表格内容
        public List<List<String>> tableContent;
    }
}
