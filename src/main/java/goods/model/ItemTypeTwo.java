/*
 * Same fields as ItemTypeOne, but its constructor sets type to 2 instead.
 */
package goods.model;

public class ItemTypeTwo extends BaseItem {

    public String name;//名字
    public String description;//描述

    public ItemTypeTwo() {
        this.type = 2;
    }

}
