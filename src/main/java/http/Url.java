package http;

import android.net.Uri;

/** A parsed URL giving its path and query in their encoded form. */
public class Url {
    public final Uri uri;

    public Url(String url) {
        uri = Uri.parse(url);
    }

    /**
     * Stays encoded: a space in the path comes back as %20.
     */
    public String encodedPath() {
        return uri.getEncodedPath();
    }

    public String encodedQuery() {
        return uri.getEncodedQuery();
    }
}
