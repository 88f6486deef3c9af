/*
 * Starts from the scheme, then sets the host and appends path segments and query parameters. build
 * returns the Uri that Navigator opens.
 */
package unnamed;

import android.net.Uri;

/**
 * Builds an in-app route URI such as galnerex://exam/album?albumId=1.
 */
public class RouteBuilder {

    private final Uri.Builder mBuilder = new Uri.Builder();

    public static RouteBuilder scheme(String scheme) {
        RouteBuilder builder = new RouteBuilder();
        builder.mBuilder.scheme(scheme);
        return builder;
    }

    public RouteBuilder host(String host) {
        mBuilder.authority(host);
        return this;
    }

    public RouteBuilder path(String path) {
        // Appends one encoded segment per call, so a slash inside the argument is escaped rather
        // than adding a level.
        mBuilder.appendPath(path);
        return this;
    }

    /**
     * The value is written with String.valueOf, so null arrives as "null".
     */
    public RouteBuilder param(String name, Object value) {
        mBuilder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public Uri build() {
        return mBuilder.build();
    }
}
