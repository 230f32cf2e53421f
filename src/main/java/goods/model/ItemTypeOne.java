/*
 * Item variant whose constructor sets type to 1 and which adds name and description.
 */
package goods.model;

public class ItemTypeOne extends BaseItem {

    public String name;//名字
    public String description;//描述

    public ItemTypeOne() {
        this.type = 1;
    }
}
