/*
 * Volley request that sends the given map as form fields through getParams and decodes the reply
 * with the charset named in the response headers. The reply is then parsed into a JSONObject and
 * passed, with cache headers parsed from the response, to the response listener. A body that is
 * not a JSON object, or a charset Java cannot decode, becomes a ParseError. That error goes to the
 * error listener, and the response listener is not called.
 */
package solrabex.com.vbar.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends params as form fields and hands the reply, parsed as a JSONObject, to the listener.
 */
public class CustomRequest extends Request<JSONObject> {
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley reads this when it builds the body of a POST or PUT. A null or empty map produces
        // no body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset falls back to Volley's default charset when Content-Type names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley delivers this on the main thread, so the listener can update views directly.
        listener.onResponse(response);
    }
}
