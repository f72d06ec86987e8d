/*
 * Pairs a sticker view with its layer index; the store's view list holds these entries and the
 * drag listener reads each entry's view.
 */
package sticker;

import selvevel.videogif.fullscreen.videomaker.TextStrickers.ClgSingleFingerView;

public class ViewIndex {
    // 层级
    public int index;
    // 显示贴纸
    public ClgSingleFingerView view;

    public ViewIndex(ClgSingleFingerView view, int index) {
        super();
        this.view = view;
        this.index = index;
    }
}
