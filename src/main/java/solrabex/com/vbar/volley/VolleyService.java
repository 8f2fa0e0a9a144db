package solrabex.com.vbar.volley;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Hands on the one request queue that AppController holds.
 */
public class VolleyService {
    private static final VolleyService mInstance = new VolleyService();

    public static VolleyService getInstance(Context context) {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return AppController.getInstance().getRequestQueue();
    }
}
