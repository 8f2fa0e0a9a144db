/*
 * Builds one input row per stored product record, takes typed 10-pack and 20-pack counts, saves
 * the filled rows locally and uploads them to a survey server. onCreate shows a loading dialog and
 * loads the stored location, and 2.5 seconds later CreateText fills the container from
 * getAllBARInfo. The save button reads the row views back by index against a fresh copy of that
 * list, so views and records must match in order and count. saveAllValuesManual stores each row
 * and, on the last one, opens a dialog that can call uploadBarDatat, which posts all saved rows
 * through DoExport.
 */
package solrabex.com.vbar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solrabex.com.vbar.database.DBManager;
import solrabex.com.vbar.models.Info;
import solrabex.com.vbar.models.barcode_info;
import solrabex.com.vbar.utility.Helper;
import solrabex.com.vbar.utility.Logger;
import solrabex.com.vbar.utility.MethodsStatic;
import solrabex.com.vbar.utility.NetworkStatus;
import solrabex.com.vbar.volley.AppController;
import solrabex.com.vbar.volley.CustomRequest;

public class DataBar extends AppCompatActivity {
    private static final String TAG = "BarcodeMain";
    FloatingActionButton floatingActionButton_save_all,floatingActionButton_add_details;
    LinearLayout quistion_view_container;
    /**
     * Location strings loaded once by getLocation in onCreate and stamped onto every row saved by
     * this activity; each is "0" when the preference is missing.
     */
    String latt,lang;
    int total = 0;
    DBManager db;
    /**
     * One true entry per filled 10-pack or 20-pack box in the current save; only whether any true
     * is present matters, not the count or the position.
     */
    ArrayList<Boolean> bool10pack,bool20pack;
    /**
     * Loading dialog opened in onCreate and dismissed by CreateText once the last row has been
     * added.
     */
    ProgressDialog pDialog;
    /**
     * Same object as this, set in onCreate so anonymous listeners and the inner DoExport can pass
     * the activity as a Context.
     */
    DataBar instance;
    private Menu menu;
    /**
     * Set by the first back press and cleared by a Handler 2 seconds later; a second press while
     * it is set leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_bar);
        // The dialog stays up until CreateText adds its last row, which runs from the delayed
        // Handler below.
        startProgressDialog();

        floatingActionButton_save_all = findViewById(R.id.floatingActionButton_save_all);
        quistion_view_container = findViewById(R.id.quistion_view_container);
        quistion_view_container.setVisibility(View.VISIBLE);
        hideSoftKeyboard();
        bool10pack = new ArrayList<>();
        bool20pack = new ArrayList<>();
        instance = this;
        getLocation();
        floatingActionButton_save_all.setVisibility(View.VISIBLE);
        floatingActionButton_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db = DBManager.getInstance(instance);
                // The records are read fresh from the database at each click and matched to the
                // container's children by position, so the child count must equal the list
                // CreateText built from.
                ArrayList<Info> infoArrayList = db.getAllBARInfo();
                bool10pack.clear();
                bool20pack.clear();

                for(int count=0; count<infoArrayList.size(); count++){

                    // Child i was built from record i in CreateText, so this index lines up with
                    // the database row read above.
                    LinearLayout my_layout_item = (LinearLayout)quistion_view_container.getChildAt(count);

                    Log.i("ChildCount", " " + quistion_view_container.getChildCount());

                    barcode_info barcode_info = new barcode_info();

                    // Empty strings mark a box left blank; saveAllValuesManual skips a row only
                    // when both stay empty.
                    String quantity10 = "";
                    String quantity20 = "";

                    // Each row gets its own timestamp from MethodsStatic.getCurrentTime, plus the
                    // shared location and the brand and barcode of the matching database record.
                    barcode_info.setDate_time(MethodsStatic.getCurrentTime());
                    barcode_info.setLatt(latt);
                    barcode_info.setLang(lang);
                    barcode_info.setBrand_name(infoArrayList.get(count).getBrand_name());
                    barcode_info.setBarcode(infoArrayList.get(count).getBarcode());

                    // Child 0 of the outer row is the bordered inner layout; inside it the brand
                    // text sits at 0, the 10-pack field at 1 and the 20-pack field at 2.
                    LinearLayout editask = ((LinearLayout)my_layout_item.getChildAt(0));
                    EditText editText_for_10pack = (EditText)editask.getChildAt(1);
                    EditText editText_for_20pack = (EditText)editask.getChildAt(2);

                    if (editText_for_10pack.getText().length() > 0){
                        quantity10 = editText_for_10pack.getText().toString();
                        // These flags are cleared at the start of each save, so the check in
                        // saveAllValuesManual sees only this save's rows.
                        bool10pack.add(true);
                    }
                    if (editText_for_20pack.getText().length() > 0){
                        quantity20 = editText_for_20pack.getText().toString();
                        bool20pack.add(true);
                    }

                    // The 20-pack box is stored as the cartoon count and the 10-pack box as the
                    // pack count; every row saved here carries capture type "2".
                    barcode_info.setCartoon_count(quantity20);
                    barcode_info.setPack_count(quantity10);
                    barcode_info.setCapture_type("2");
                    // Size and index let saveAllValuesManual act once after the final row; with 3
                    // rows, for example, the check runs when count is 2.
                    saveAllValuesManual(barcode_info, infoArrayList.size(), count);
                }
            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                CreateText();
            }
        }, 2500);

        hideSoftKeyboard();

    }

    private void startProgressDialog() {
        //Showing Loading in progreess
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
    }

    /**
     * Inserts one row unless both counts are empty, then on the last index decides between the
     * confirmation dialog and the empty-pack toast. Example: row A has 10-pack "5" and row B is
     * blank; A is inserted, B is skipped, and on B (index 1 of 2) bool10pack holds one true, so
     * the dialog opens.
     */
    public void saveAllValuesManual(barcode_info barcode_info, int size, int count){

        // A row with both counts blank is not stored; this branch is deliberately empty.
        if(barcode_info.getCartoon_count().equalsIgnoreCase("") && barcode_info.getPack_count().equalsIgnoreCase("")){

        }else{
            db = DBManager.getInstance(instance);
            db._insertData(barcode_info); // save each manually added values
        }

        if ((size-1)==count){  // checking for any of 10 or 20 packs ok, cos if any has value we can sent it to next steps
            if (bool10pack.contains(true) || bool20pack.contains(true)){
                showDialogExit(); // dialog to prompt confirmation message.
            }else {
                Logger.makeToast(this, getString(R.string.pack_empty));
            }
        }
    }

    public void hideSoftKeyboard() {
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left alone.
        if(getCurrentFocus() !=null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    // dialog to confirm if each values are correct.
    private void showDialogExit() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);

        View dialogLayout = inflater.inflate(R.layout.thankyou_next_display, null);
        alertDialog.setView(dialogLayout);
        // Back presses and outside taps do not close it; only the two buttons do.
        alertDialog.setCancelable(false);

        Button btnNext = dialogLayout.findViewById(R.id.nextButton);
        Button btnExit = dialogLayout.findViewById(R.id.exitButton);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection nothing is uploaded, but the saved rows stay in the
                // database for a later upload from here or from the menu.
                if (NetworkStatus.isOnline(DataBar.this)) {

                    uploadBarDatat();

                } else {

                    Toast.makeText(instance, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();

                }
                // Clearing before CreateText keeps exactly one view per database record, so the
                // next save reads the right child indexes; it also empties the typed counts.
                quistion_view_container.removeAllViews();
                CreateText();
                alertDialog.cancel();
                Logger.makeToast(instance, "List Refreshed");
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second confirmation: Yes closes the outer dialog, sends the task to the
                // background and finishes; No only closes this prompt.
                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(DataBar.this);
                dialog.setMessage(R.string.ask_for_exit);
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.cancel();
                        moveTaskToBack(true);
                        finish();
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                dialog.show();
            }
        });
        alertDialog.show();
    }

    // final dialog to decide if to finish or go to for next.
    private void showDialogNext() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);

        //This is the layout XML file that describes your Custom Layout for the dialog box
        View dialogLayout = inflater.inflate(R.layout.thankyou_next_display, null);
        alertDialog.setView(dialogLayout);

        Button btnNext = dialogLayout.findViewById(R.id.nextButton);
        Button btnExit = dialogLayout.findViewById(R.id.exitButton);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next here empties the container without calling CreateText.
                quistion_view_container.removeAllViews();
                alertDialog.cancel();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                moveTaskToBack(true);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vbar, menu);
        // The menu is kept in a field, and returning true makes it appear.
        this.menu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_profile:
                startActivity(new Intent(instance, ProfileShow.class));
                return true;
            case R.id.action_logout:
                // Logout calls DBManager.LogOutDelete, wipes every shared preference including the
                // shopper id and location, and opens Vbar with CLEAR_TOP and NEW_TASK so
                // activities above it in the stack are removed.
                db = DBManager.getInstance(instance);
                db.LogOutDelete();
                Helper.getSharedPref(instance).edit().clear().apply();
                Intent intent = new Intent(this, Vbar.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            case R.id.action_upload:
                // Unlike the Next button, this path calls uploadBarDatat without checking the
                // network first; a failed request reaches the Volley error listener.
                uploadBarDatat();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns every saved barcode_info row into a JSON object, adds the shopper id, and posts the
     * whole array as one form field named result. A row whose put throws JSONException is logged
     * and left out; if no row remains, no request is made.
     */
    private void uploadBarDatat()  {
        db = DBManager.getInstance(this);
        ArrayList<barcode_info> export_array;
        export_array = new ArrayList<>();
        export_array = db.getAllInfo();

        // JSON array to hold all the data
        JSONArray resultSet = new JSONArray();

        SharedPreferences prefShopper = Helper.getSharedPref(this);
        // The shopper id falls back to "0" when resp_id has not been stored.
        String shopper_id = prefShopper.getString("resp_id", "0"); // this is id

        // loop through the list of events to get values to populate JSON array
        for (int i = 0; i < export_array.size(); i++) {

            JSONObject eachObject = new JSONObject();
            barcode_info barcode_info = export_array.get(i);

            try {

                eachObject.put("barcode", barcode_info.getBarcode());
                eachObject.put("brand_name", barcode_info.getBrand_name());
                eachObject.put("pack_count", barcode_info.getPack_count());
                eachObject.put("cartoon_count", barcode_info.getCartoon_count());
                eachObject.put("latt", barcode_info.getLatt());
                eachObject.put("lang", barcode_info.getLang());
                eachObject.put("date_time", barcode_info.getDate_time());
                eachObject.put("shopper_id", shopper_id);
                eachObject.put("img", barcode_info.getImg());
                eachObject.put("capture_type", barcode_info.getCapture_type());

                // Put that whole respondent list into the array
                resultSet.put(eachObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (resultSet.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("result", resultSet.toString());
            String uploadURL = "https://survey.example/web/wsr.php?tasks=gpiexport";

            // export_array is non-empty here because resultSet holds at least one entry from it;
            // the ids of its last entry is handed to DoExport as the bound for deletion after a
            // successful reply.
            new DoExport(params, uploadURL, instance, export_array.get(export_array.size() - 1).getIds()).execute();

        }

    }

    /**
     * Shows a blocking progress dialog from its constructor, so it has to be created on the UI
     * thread. doInBackground only builds the Volley request and queues it, returning at once; the
     * reply is handled later in the Volley listeners, after onPostExecute has already closed the
     * dialog.
     */
    public class DoExport extends AsyncTask<String, String, String> {
        final Map<String, String> params;
        String url;
        ProgressDialog progressDialog;
        int lastIds;

        DoExport(Map<String,String> params, String url, DataBar main, int lastIds) {
            this.params = params;
            this.url=url;
            this.lastIds = lastIds;
            progressDialog = new ProgressDialog(main);
            progressDialog.setTitle("Processing");
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            CustomRequest jsonObjectRequest = new CustomRequest(com.android.volley.Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String strResponse = response.toString();
                        Log.e("Sign up Resposnse", strResponse);

                        // optInt yields 0 when status is missing or not numeric, which takes the
                        // failure branch.
                        int jsonret = response.optInt("status");

                        // Local rows are deleted only when the server returns status 1, so any
                        // other reply keeps them for a later upload. Only the rows sent, up to
                        // lastIds, are deleted; rows saved while the request was pending stay.
                        if (jsonret == 1) {
                            db = DBManager.getInstance(instance);
                            db._deleteData(lastIds);
                        } else {
                            View main = instance.getCurrentFocus();
                            if (main != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(main.getWindowToken(), 0);
                                Snackbar snackbar = Snackbar.make(main, "username or password is incorrect", Snackbar.LENGTH_LONG);
                                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.WHITE);
                                snackbar.show();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.makeToast(instance, "Error Occured");
            }
        });

            // Adding request to request queue
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(7500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            // The return value is the request's toString, not the server reply.
            return jsonObjectRequest.toString();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog closes here, once the request has been queued.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (result != null) {
                SharedPreferences prefLogin = Helper.getSharedPref(instance);

            }
        }
    }

    /**
     * Builds one row per record from getAllBARInfo: an outer horizontal layout wrapping a bordered
     * inner layout that holds the brand and variant text, the 10-pack field and the 20-pack field,
     * in that child order. The save listener reads the fields back by these positions, so changing
     * the order or inserting a view before them breaks it.
     */
    private void CreateText(){
        ArrayList<Info> infoArrayList = new ArrayList<>();

        db = DBManager.getInstance(instance);
        infoArrayList = db.getAllBARInfo();

        LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1f);

        for(int i=0; i<infoArrayList.size(); i++) {

            LinearLayout content_item_layout = new LinearLayout(this);
            content_item_layout.setLayoutParams(main_params);
            content_item_layout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout inner_layout = new LinearLayout(this);
            inner_layout.setOrientation(LinearLayout.HORIZONTAL);
            inner_layout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f) );
            inner_layout.setGravity(Gravity.CENTER);
            // setBackground exists only from API 16 (Jelly Bean); older devices keep the default
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                inner_layout.setBackground(getResources().getDrawable(R.drawable.grid_border));
            }

            TextView brand_name_variant = new TextView(this);
            LinearLayout.LayoutParams tv_params_brand_v = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            brand_name_variant.setLayoutParams(tv_params_brand_v);
            brand_name_variant.setGravity(Gravity.CENTER);
            brand_name_variant.setMaxEms(22);
            brand_name_variant.setMinEms(9);
            brand_name_variant.setTextSize(12);
            brand_name_variant.setTypeface(null, Typeface.BOLD);
            // Brand on the first line, variant on the second.
            brand_name_variant.setText(infoArrayList.get(i).getBrand_name() +"\n" + infoArrayList.get(i).getVariant());
            brand_name_variant.setPadding(10, 10, 10, 10);
            inner_layout.addView(brand_name_variant);

            TextView question = new TextView(this);
            LinearLayout.LayoutParams tv_params_question = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            question.setLayoutParams(tv_params_question);
            question.setGravity(Gravity.RIGHT);
            question.setMaxEms(22);
            question.setMinEms(9);
            question.setTextSize(14);
            question.setTypeface(null, Typeface.BOLD);
            question.setText(infoArrayList.get(i).getBrand_name());
            question.setPadding(10, 10, 10, 10);

            EditText edittext = new EditText(this);
            edittext.setHint(getString(R.string.packs10));
            LinearLayout.LayoutParams edit_main_params_brand_v = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            edittext.setLayoutParams(edit_main_params_brand_v);
            edittext.setTextAppearance(instance, R.style.TextStyle_Dark);
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Tags are 1-based; the third row's field, for example, gets the tag_m string followed
            // by 3.
            edittext.setTag(getString(R.string.tag_m)+ (i+1));
            edittext.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                edittext.setBackground(getResources().getDrawable(R.drawable.grid_border));
            }

            // Accepts an inserted chunk only when it is all digits; an empty source, as on
            // deletion, passes through. Any other chunk is dropped whole, so pasting "12a" inserts
            // nothing while typing "7" inserts 7.
            InputFilter inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {

                    if (source.equals("")) { // for backspace
                        return source;
                    }
                    if (source.toString().matches("[0-9]+")) {
                        return source;
                    }
                    return "";
                }
            };
            edittext.setFilters(new InputFilter[]{inputFilter});

            EditText edittext_20 = new EditText(this);
            edittext_20.setHint(getString(R.string.packs20));
            LinearLayout.LayoutParams edit_main_params_brand_v_20 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
            edittext_20.setLayoutParams(edit_main_params_brand_v_20);
            edittext_20.setTextAppearance(instance, R.style.TextStyle_Dark);
            edittext_20.setInputType(InputType.TYPE_CLASS_NUMBER);
            edittext_20.setTag(getString(R.string.tag_z)+(i+1));
            edittext_20.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                edittext_20.setBackground(getResources().getDrawable(R.drawable.grid_border));
            }

            // Same digit-only rule as the 10-pack field.
            InputFilter inputFilter20 = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {

                    if (source.equals("")) { // for backspace
                        return source;
                    }
                    if (source.toString().matches("[0-9]+")) {
                        return source;
                    }
                    return "";
                }
            };
            edittext_20.setFilters(new InputFilter[]{inputFilter20});
            edittext_20.setInputType(InputType.TYPE_CLASS_NUMBER);

            inner_layout.addView(edittext);
            inner_layout.addView(edittext_20);
            content_item_layout.addView(inner_layout);

            quistion_view_container.addView(content_item_layout);

            // Closes the loading dialog after the last row is added, at i 4 when there are 5
            // records.
            if (infoArrayList.size() == (i+1)){
                pDialog.dismiss();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // On a second press within 2 seconds, hands off to the default back handling, then moves
        // the task to the background and finishes.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            moveTaskToBack(true);
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Logger.makeToast(this, "Please click BACK again to exit");

        // Resets the flag after 2000 ms, so a later single press again only shows the toast.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Reads latitude and longitude strings from shared preferences under keys taken from string
     * resources, each defaulting to "0". It runs once in onCreate, so a location stored later is
     * not seen until the activity is created again.
     */
    private void getLocation() {

        SharedPreferences sharedPreferences = Helper.getSharedPref(instance);

        latt = sharedPreferences.getString(getString(R.string.latitude_label), "0");
        lang = sharedPreferences.getString(getString(R.string.longitude_label), "0");

    }
}
