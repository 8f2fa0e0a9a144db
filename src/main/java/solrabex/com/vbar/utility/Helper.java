package solrabex.com.vbar.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class Helper {
    private static final String PREF_NAME = "vbar_pref";

    /**
     * The app's one preferences file, shared by every screen.
     */
    public static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
