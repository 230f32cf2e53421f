/*
 * Plain serializable filter category holding an id and a name, with equals and hashCode both built
 * from those two fields, so two instances count as the same category whenever both fields match,
 * nulls included.
 */
package com.jalnelix.android.wdb.goods.model.shop;

import java.io.Serializable;

public class WeiShopDetailFilterCategoryBean implements Serializable {
    public String id;
    public String name;

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        WeiShopDetailFilterCategoryBean that = (WeiShopDetailFilterCategoryBean) obj;
        if (id != null ? !id.equals(that.id) : that.id != null){
            return false;
        }
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0. For example, id "a" and name null give 31 * 97 + 0 = 3007.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
