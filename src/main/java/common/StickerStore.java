package common;

import java.util.ArrayList;

import sticker.ViewIndex;

/** The sticker views placed on the current picture, in the order they were added. */
public class StickerStore {
    /**
     * Static, so the list lasts as long as the process, across screens.
     */
    public static ArrayList<ViewIndex> views = new ArrayList<>();
}
