/*
 * Static helper that shows a message as a short-duration Toast on the given context.
 */
package solrabex.com.vbar.utility;

import android.content.Context;
import android.widget.Toast;

public class Logger {
    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
