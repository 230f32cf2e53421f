// Replacement of the host's cart module event MiniSkuEvent: the SKU chosen in the mini SKU dialog.
package com.jalnelix.transaction.event;

import java.io.Serializable;

public class MiniSkuEvent implements Serializable {
    public String skuId;
    public String skuTitle;
}
