/*
 * Lets comment-list rows of unrelated classes report an int card type code.
 */
package com.jalnelix.android.wdb.goods.bean.response.comment;

public interface CardType {
    int getCardType();
}
