/*
 * Holds the calling activity and fires the route's URI as an ACTION_VIEW intent restricted to this
 * app's package, so no other app's filter can take it. If no filter in the app matches,
 * startActivity throws ActivityNotFoundException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a route of this app: an ACTION_VIEW of its URI, which the manifest's intent filters take.
 */
public class Navigator {

    private final Activity mActivity;

    private Navigator(Activity activity) {
        mActivity = activity;
    }

    public static Navigator from(Activity activity) {
        return new Navigator(activity);
    }

    public void navigate(RouteBuilder route) {
        Intent intent = new Intent(Intent.ACTION_VIEW, route.build());
        intent.setPackage(mActivity.getPackageName());
        mActivity.startActivity(intent);
    }
}
