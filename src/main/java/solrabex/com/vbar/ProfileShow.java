/*
 * Shows the shopper id and name stored in shared preferences and draws the id as a QR code image
 * with QRGen.
 */
package solrabex.com.vbar;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import net.glxn.qrgen.android.QRCode;

import solrabex.com.vbar.utility.Helper;

public class ProfileShow extends AppCompatActivity {

    String shopper_id;
    String shopper_name;
    TextView tv_show_shopper_id, tv_show_shopper_name;
    ImageView myImageQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_show);

        tv_show_shopper_id = findViewById(R.id.tv_show_shopper_id);
        tv_show_shopper_name = findViewById(R.id.tv_show_shopper_name);

        SharedPreferences sharedPreferences = Helper.getSharedPref(this);
        // Both values fall back to "VBAR" when the key is absent, so the QR code then encodes
        // "VBAR".
        shopper_id = sharedPreferences.getString("resp_id", "VBAR");
        shopper_name = sharedPreferences.getString("resName", "VBAR");

        // QRGen renders the id string into a Bitmap at its default size.
        Bitmap myBitmap = QRCode.from(shopper_id).bitmap();
        myImageQr = findViewById(R.id.img_barcode_shop_id);
        myImageQr.setImageBitmap(myBitmap);

        tv_show_shopper_id.setText(shopper_id);
        tv_show_shopper_name.setText(shopper_name);

    }
}
