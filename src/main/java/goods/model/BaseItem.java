/*
 * Base list item holding an int type tag and a ratio defaulting to 0.467.
 */
package goods.model;

//基类
public class BaseItem {
    public int type;
    public float ratio = 0.467f;
}
