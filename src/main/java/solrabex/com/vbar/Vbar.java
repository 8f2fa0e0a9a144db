/*
 * Launch screen that fills the reference table on first run and then collects a shopper id.
 * onCreate asks DBManager for all reference rows. Only when that list is empty does loadBaseData
 * read the raw JSON array and insert one Info per element, and this happens before the button is
 * wired. Submitting a non-blank id stores it under "resp_id" in the shared preferences and opens
 * ShopperDetails. A blank id only shows a toast.
 */
package solrabex.com.vbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solrabex.com.vbar.database.DBManager;
import solrabex.com.vbar.models.Info;
import solrabex.com.vbar.utility.Helper;
import solrabex.com.vbar.utility.Logger;

/**
 * The launcher: takes the shopper id, stores it as "resp_id" and opens ShopperDetails. When
 * base_database is empty it is filled from the reference list in res/raw.
 */
public class Vbar extends AppCompatActivity {

    EditText edt_shopper_id;
    Button btn_submit;
    DBManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vbar);

        db = DBManager.getInstance(Vbar.this);
        // The reference data is loaded only when the table is empty. DataBarMenuTest relies on
        // this: after logout empties the table, reopening this screen reloads the list.
        if (db.getAllBARInfo().isEmpty()) {
            loadBaseData();
        }

        edt_shopper_id = findViewById(R.id.edt_shopper_id);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry such as "   " count as empty, so it takes
                // the toast branch.
                String resp_id = edt_shopper_id.getText().toString().trim();
                if (resp_id.equals("")) {
                    Logger.makeToast(Vbar.this, getString(R.string.shopper_id_empty));
                } else {
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    Helper.getSharedPref(Vbar.this).edit().putString("resp_id", resp_id).apply();
                    startActivity(new Intent(Vbar.this, ShopperDetails.class));
                }
            }
        });
    }

    private void loadBaseData() {
        // The "\A" delimiter matches only the start of input, so the single next() call returns
        // the whole resource as one string.
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.base_database), "UTF-8").useDelimiter("\\A");
        try {
            // Each element must be an object holding every DBManager key read below. getString
            // throws JSONException on a missing key, which ends the loop: rows inserted so far
            // stay, and later ones are not read.
            JSONArray rows = new JSONArray(scanner.next());
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Info info = new Info();
                info.setBarcode(row.getString(DBManager.barcode));
                info.setManufacture(row.getString(DBManager.manufacture));
                info.setFranchise(row.getString(DBManager.franchise));
                info.setBrand_name(row.getString(DBManager.brand_name));
                info.setRsft_types(row.getString(DBManager.rsft_types));
                info.setVariant(row.getString(DBManager.variant));
                info.setSegment(row.getString(DBManager.segment));
                info.setMrp_20s(row.getString(DBManager.mrp_20s));
                info.setVariant_type(row.getString(DBManager.variant_type));
                info.setIllicit_brand(row.getString(DBManager.illicit_brand));
                info.setMrp_10s(row.getString(DBManager.mrp_10s));
                info.setMrp_16s(row.getString(DBManager.mrp_16s));
                db._insertDataInfo(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Closing the Scanner also closes the raw resource stream it wraps.
        scanner.close();
    }
}
