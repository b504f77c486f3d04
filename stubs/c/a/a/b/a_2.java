// Stand-in for the billing client's logging helper (no registry serves this client): own code,
// written from the app's calls.
package c.a.a.b;

import android.util.Log;

public final class a_2 {
    /** Debug line. */
    public static void b(String tag, String message) {
        Log.d(tag, message);
    }

    /** Warning line. */
    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
