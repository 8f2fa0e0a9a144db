/*
 * Shows a shopper's name, address, centre, gender, mobile and interview name, read either from
 * shared preferences or from a server. onCreate checks the vStored flag. When it is set,
 * setDetails fills the views from the cached keys. Otherwise the stored resp_id is posted in a
 * Volley request queued from an AsyncTask; a successful reply is saved under the same keys,
 * vStored is set, and setDetails runs. The continue button opens WorkSelect.
 */
package solrabex.com.vbar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solrabex.com.vbar.utility.Helper;
import solrabex.com.vbar.volley.CustomRequest;
import solrabex.com.vbar.volley.VolleyService;

public class ShopperDetails extends AppCompatActivity {

    TextView shopperName, shopperMobile, shopperAddress, shopperInterviewName, shopperGender, shopperCentre;
    Button continueButton;

    /**
     * Request body for the lookup; init creates it and onCreate puts only gpi_resp_id in it.
     */
    Map<String, String> params;
    /**
     * Values from the last server reply, set in the response listener and copied to preferences;
     * the views are filled from preferences, not from these fields.
     */
    String resp_id, resName, resAddress, resCentre, resGender, resMobile, resIName;
    SharedPreferences sharedPreferences;
    /**
     * Copy of the vStored preference, which the response listener sets to true after a successful
     * fetch, so later launches skip the network.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopper_details);

        getSupportActionBar().setTitle("Shopper Details");

        sharedPreferences = Helper.getSharedPref(ShopperDetails.this);
        // init must run before the branch, because it creates params and binds the views; without
        // it params.put and setDetails would hit null fields.
        init();
        flag = sharedPreferences.getBoolean("vStored", false);

        if (flag == true) {
            setDetails();
        } else {
            // resp_id is "0" when no id is stored (the default in init), and that value is still
            // sent.
            params.put("gpi_resp_id", resp_id);
            getDetails();
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopperDetails.this, WorkSelect.class);
                // CLEAR_TOP with NEW_TASK closes any activities above an existing WorkSelect in
                // its task instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void init() {
        resp_id = sharedPreferences.getString("resp_id", "0");
        params = new HashMap<>();

        shopperName = findViewById(R.id.shopperName);
        shopperMobile = findViewById(R.id.shopperMobile);
        shopperAddress = findViewById(R.id.shopperAddress);
        shopperInterviewName = findViewById(R.id.shopperInterviewName);
        shopperGender = findViewById(R.id.shopperGender);
        shopperCentre = findViewById(R.id.shopperCentre);

        continueButton = findViewById(R.id.continueButton);
    }

    private void getDetails() {
        new getShopperDetails(params).execute();
    }

    private void setDetails() {

        // Every key defaults to "0". A missing name, address, mobile or interview name therefore
        // shows "0". A missing gender or centre gives "0", which matches no code, so those views
        // keep their current text.
        SharedPreferences vPref = Helper.getSharedPref(ShopperDetails.this);

        String vName = vPref.getString("resName", "0");
        String vAddress = vPref.getString("resAddress", "0");
        String vCentre = vPref.getString("resCentre", "0");
        String vGender = vPref.getString("resGender", "0");
        String vMobile = vPref.getString("resMobile", "0");
        String vIname = vPref.getString("resIName", "0");

        // Only a stored empty string clears a view; an absent key yields the "0" default, not null
        // or empty.
        if (vName != null && !vName.equals("")) {
            shopperName.setText(vName);
        } else {
            shopperName.setText("");
        }

        if (vAddress != null && !vAddress.equals("")) {
            shopperAddress.setText(vAddress);
        } else {
            shopperAddress.setText("");
        }

        if (vCentre != null && !vCentre.equals("")) {
            setCentre(vCentre);
        } else {
            shopperCentre.setText("");
        }

        // Gender code "1" shows Male and "2" shows Female; any other non-empty value, including
        // the "0" default, leaves the view unchanged.
        if (vGender != null && !vGender.equals("")) {
            if (vGender.equals("1")) {
                shopperGender.setText("Male");
            } else if (vGender.equals("2")) {
                shopperGender.setText("Female");
            }
        } else {
            shopperGender.setText("");
        }

        if (vMobile != null && !vMobile.equals("")) {
            shopperMobile.setText(vMobile);
        } else {
            shopperMobile.setText("");
        }

        if (vIname != null && !vIname.equals("")) {
            shopperInterviewName.setText(vIname);
        } else {
            shopperInterviewName.setText("");
        }
    }

    /**
     * Maps a centre code to a place name, e.g. "5" shows Bangalore and "22" shows Noida. Codes
     * "10" and "32", and any value outside "1" to "35", match no branch, so the view keeps its
     * current text.
     */
    private void setCentre(String vCentre) {
        if (vCentre.equals("1")) {
            shopperCentre.setText("Delhi");
        } else if (vCentre.equals("2")) {
            shopperCentre.setText("Chennai");
        } else if (vCentre.equals("3")) {
            shopperCentre.setText("Kolkata");
        } else if (vCentre.equals("4")) {
            shopperCentre.setText("Patna");
        } else if (vCentre.equals("5")) {
            shopperCentre.setText("Bangalore");
        } else if (vCentre.equals("6")) {
            shopperCentre.setText("Mumbai");
        } else if (vCentre.equals("7")) {
            shopperCentre.setText("Goa");
        } else if (vCentre.equals("8")) {
            shopperCentre.setText("Gurgaon");
        } else if (vCentre.equals("9")) {
            shopperCentre.setText("Hyderabad");
        } else if (vCentre.equals("11")) {
            shopperCentre.setText("Guwahati");
        } else if (vCentre.equals("12")) {
            shopperCentre.setText("Mangalore");
        } else if (vCentre.equals("13")) {
            shopperCentre.setText("Assam");
        } else if (vCentre.equals("14")) {
            shopperCentre.setText("Orissa");
        } else if (vCentre.equals("15")) {
            shopperCentre.setText("Andhra Pradesh");
        } else if (vCentre.equals("16")) {
            shopperCentre.setText("Tamil Nadu");
        } else if (vCentre.equals("17")) {
            shopperCentre.setText("Bihar");
        } else if (vCentre.equals("18")) {
            shopperCentre.setText("Kerala");
        } else if (vCentre.equals("19")) {
            shopperCentre.setText("Karnataka");
        } else if (vCentre.equals("20")) {
            shopperCentre.setText("West Bengal");
        } else if (vCentre.equals("21")) {
            shopperCentre.setText("Jharkhand");
        } else if (vCentre.equals("22")) {
            shopperCentre.setText("Noida");
        } else if (vCentre.equals("23")) {
            shopperCentre.setText("Faridabad");
        } else if (vCentre.equals("24")) {
            shopperCentre.setText("Gaziabad");
        } else if (vCentre.equals("25")) {
            shopperCentre.setText("Pune");
        } else if (vCentre.equals("26")) {
            shopperCentre.setText("Manipal");
        } else if (vCentre.equals("27")) {
            shopperCentre.setText("Muzaffarpur");
        } else if (vCentre.equals("28")) {
            shopperCentre.setText("Lucknow");
        } else if (vCentre.equals("29")) {
            shopperCentre.setText("Madurai");
        } else if (vCentre.equals("30")) {
            shopperCentre.setText("Mysore");
        } else if (vCentre.equals("31")) {
            shopperCentre.setText("Vishakapatnam");
        } else if (vCentre.equals("33")) {
            shopperCentre.setText("Ludhiana");
        } else if (vCentre.equals("34")) {
            shopperCentre.setText("Navan Sheher");
        } else if (vCentre.equals("35")) {
            shopperCentre.setText("Khanna");
        }
    }

    /**
     * Holds the request params. doInBackground only builds the POST and queues it; the network
     * call and both listeners run through Volley, not inside doInBackground.
     */
    private class getShopperDetails extends AsyncTask<String, String, String> {
        Map<String, String> requestParams;

        getShopperDetails(Map<String, String> params) {
            this.requestParams = params;
        }

        protected String doInBackground(String... args) {

            // Posts requestParams, i.e. gpi_resp_id, to the gpilogin_i task; the reply is parsed
            // as a JSON object.
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://survey-host.example/web/wsr.php?tasks=gpilogin_i", requestParams,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Sign up Resposnse", response.toString());
                            // optInt returns 0 when status is missing or not numeric, so such
                            // replies fall to the shopperid_error toast, as does an explicit 0.
                            if (response.optInt("status") == 1) {
                                try {
                                    JSONArray vJsonArray = response.getJSONArray("response");

                                    // Only the first element is used. An empty array throws
                                    // JSONException, which shows the error toast, and the screen
                                    // keeps its layout text.
                                    JSONObject vJsonObject = vJsonArray.getJSONObject(0);

                                    if (response.optInt("status") == 0) {
                                        Toast.makeText(ShopperDetails.this, "Error Occured", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Each getString throws JSONException when its key is
                                        // absent. All six reads happen before any write, so a
                                        // reply missing one key stores nothing, leaves vStored
                                        // false and shows the error toast.
                                        resName = vJsonObject.getString("r_name");
                                        resAddress = vJsonObject.getString("r_add");
                                        resCentre = vJsonObject.getString("centre_117");
                                        resGender = vJsonObject.getString("gender_117");
                                        resMobile = vJsonObject.getString("mobile");
                                        resIName = vJsonObject.getString("i_name");

                                        SharedPreferences vPref = Helper.getSharedPref(ShopperDetails.this);
                                        SharedPreferences.Editor vPrefEditor = vPref.edit();
                                        vPrefEditor.putString("resName", resName);
                                        vPrefEditor.putString("resAddress", resAddress);
                                        vPrefEditor.putString("resCentre", resCentre);
                                        vPrefEditor.putString("resGender", resGender);
                                        vPrefEditor.putString("resMobile", resMobile);
                                        vPrefEditor.putString("resIName", resIName);
                                        // Once this flag is saved, the next onCreate goes straight
                                        // to setDetails without a request.
                                        vPrefEditor.putBoolean("vStored", true);
                                        vPrefEditor.apply();

                                        // setDetails reads these keys back from preferences rather
                                        // than the res fields to fill the views.
                                        setDetails();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ShopperDetails.this, "Error Occured", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ShopperDetails.this, R.string.shopperid_error, Toast.LENGTH_SHORT).show();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures only show a toast; nothing is saved, so the next
                    // launch sends the request again.
                    Toast.makeText(ShopperDetails.this, "Error Occured", Toast.LENGTH_SHORT).show();
                }
            });
            // Adding to the queue returns at once; the reply arrives later through the listeners
            // above.
            VolleyService.getInstance(ShopperDetails.this).getRequestQueue().add(jsObjRequest);
            // No override in this class reads the returned string.
            return "shopperdetails";
        }

    }
}
