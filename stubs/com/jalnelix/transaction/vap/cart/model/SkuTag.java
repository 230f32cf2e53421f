// Replacement of the host's cart module bean SkuTag: a tag shown on a chosen SKU.
package com.jalnelix.transaction.vap.cart.model;

import java.io.Serializable;

public class SkuTag implements Serializable {
    public String tagName;
    public String tagIcon;
    public int tagType;
    public int showType;
}
