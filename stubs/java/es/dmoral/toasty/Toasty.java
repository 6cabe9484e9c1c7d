package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library, which no reachable registry serves: only the call that the app
 * makes, giving a plain Toast of the message (no styling, no icon).
 */
public class Toasty {

    /**
     * withIcon is ignored here, while Toasty itself tints the toast red and adds its error icon
     * when withIcon is true.
     */
    public static Toast error(Context context, int message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
