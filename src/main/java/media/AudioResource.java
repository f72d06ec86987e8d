package media;

/**
 * Something that has music stored as a raw resource.
 */
public interface AudioResource {
    /**
     * This is a raw resource id, readable with Resources.openRawResource.
     */
    int resourceId();
}
