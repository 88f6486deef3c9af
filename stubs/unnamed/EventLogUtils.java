/*
 * Logs the event and its params as one info line.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's event logger: writes each event to the log, nothing else.
 */
public class EventLogUtils {

    public static final String TAG = "Analytics";

    public static void track(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}
