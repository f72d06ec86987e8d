/*
 * Holds a sticker's index and text, read back from the sticker view's tag.
 */
package sticker;

public class TagData {
    // 编号
    public int index = -1;
    // 贴纸文字
    public String text = "";

    public TagData(int index, String text) {
        super();
        this.index = index;
        this.text = text;
    }
}
