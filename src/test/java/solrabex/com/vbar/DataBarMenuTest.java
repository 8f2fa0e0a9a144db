/*
 * Robolectric tests of DataBar's toolbar menu: Upload, Profile and Logout. setUp resets the
 * database and starts the local survey server before each test. Uploading is asynchronous, so
 * those tests poll with TestSupport.waitFor. Profile and logout return the started intent through
 * TestSupport.selectMenu, and the tests build the target activity from that intent.
 */
package solrabex.com.vbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solrabex.com.vbar.models.barcode_info;
import solrabex.com.vbar.models.centre_model;

/** DataBar's Upload, Profile and Logout menu. */
@RunWith(RobolectricTestRunner.class)
public class DataBarMenuTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.startSurveyServer();
    }

    /**
     * Stores two captured rows with pack count "2", carton count "1" and capture type "2". Each
     * row gets a brand built from its own barcode, so the rows can be told apart.
     */
    private static void storeTwoRows() {
        for (String barcode : new String[]{"8901000000017", "8901000000031"}) {
            barcode_info info = new barcode_info();
            info.setBarcode(barcode);
            info.setBrand_name("Brand " + barcode);
            info.setPack_count("2");
            info.setCartoon_count("1");
            info.setDate_time("2026-12-17 10:00:00");
            info.setCapture_type("2");
            TestSupport.db()._insertData(info);
        }
    }

    @Test
    public void uploadSendsTheStoredRowsAndDeletesOnlyThem() throws Exception {
        TestSupport.prefs().edit().putString("resp_id", "1002").apply();
        storeTwoRows();
        // This baseline lets the assertion count only the rows that this upload adds to the
        // server's export.
        int before = TestSupport.exportedRows().size();
        DataBar dataBar = TestSupport.openDataBar();

        ((Toolbar) dataBar.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_upload, 0);
        // This row is inserted after the upload has been triggered. Upload must delete only the
        // rows it sent, not empty the whole table, so this row has to survive.
        barcode_info savedMeanwhile = new barcode_info();
        savedMeanwhile.setBrand_name("Saved meanwhile");
        savedMeanwhile.setPack_count("1");
        savedMeanwhile.setDate_time("2026-12-17 10:05:00");
        TestSupport.db()._insertData(savedMeanwhile);

        // Waits until the delete has run, then expects only the row saved meanwhile. The server's
        // export grows by exactly two rows, and the last one carries "resp_id" as shopper_id along
        // with the second row's barcode and pack count.
        TestSupport.waitFor(() -> TestSupport.db().getAllInfo().size() < 3);
        assertEquals(1, TestSupport.db().getAllInfo().size());
        assertEquals("Saved meanwhile", TestSupport.db().getAllInfo().get(0).getBrand_name());
        List<String> rows = TestSupport.exportedRows();
        assertEquals(before + 2, rows.size());
        JSONObject last = new JSONObject(rows.get(rows.size() - 1));
        assertEquals("1002", last.getString("shopper_id"));
        assertEquals("8901000000031", last.getString("barcode"));
        assertEquals("2", last.getString("pack_count"));
    }

    @Test
    public void uploadForAnUnknownShopperKeepsTheRows() throws Exception {
        TestSupport.prefs().edit().putString("resp_id", "9999").apply();
        storeTwoRows();
        DataBar dataBar = TestSupport.openDataBar();
        // Gives the activity a current focus inside the row container before the menu is used, so
        // the failure message has a focused view when the upload is rejected.
        shadowOf(dataBar).setCurrentFocus(dataBar.findViewById(R.id.quistion_view_container).findViewWithTag("m1"));

        TestSupport.selectMenu(dataBar, R.id.action_upload);

        // The server rejects shopper id "9999", and the reply's message appears in a Snackbar.
        // Both stored rows must still be there afterwards.
        TestSupport.waitFor(() -> dataBar.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        TextView message = dataBar.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("username or password is incorrect", message.getText().toString());
        assertEquals(2, TestSupport.db().getAllInfo().size());
    }

    @Test
    public void profileShowsTheIdNameAndQrCode() throws Exception {
        // The profile screen shows id and name from the preferences, and the QR image must decode
        // back to the id.
        TestSupport.prefs().edit().putString("resp_id", "1001").putString("resName", "Asha Verma").apply();
        DataBar dataBar = TestSupport.openDataBar();

        Intent opened = TestSupport.selectMenu(dataBar, R.id.action_profile);

        assertEquals(ProfileShow.class.getName(), opened.getComponent().getClassName());
        ProfileShow profile = Robolectric.buildActivity(ProfileShow.class, opened).setup().get();
        assertEquals("1001", ((TextView) profile.findViewById(R.id.tv_show_shopper_id)).getText().toString());
        assertEquals("Asha Verma", ((TextView) profile.findViewById(R.id.tv_show_shopper_name)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.img_barcode_shop_id)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied out. ZXing turns them into luminance,
        // HybridBinarizer thresholds them, and QRCodeReader decodes the code's text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("1001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void logoutWipesEverythingAndOpensVbarWhichReloadsTheList() {
        // Fills every store before logout: preferences including "vStored", captured rows, the
        // reference table and one centre.
        TestSupport.prefs().edit().putString("resp_id", "1001").putBoolean("vStored", true).apply();
        storeTwoRows();
        TestSupport.db().insertCentre(new centre_model("1", "Delhi"));
        DataBar dataBar = TestSupport.openDataBar();

        Intent opened = TestSupport.selectMenu(dataBar, R.id.action_logout);

        // After logout, captured rows, reference rows and centres are all empty, and the
        // preferences file has no keys left.
        assertEquals(0, TestSupport.db().getAllInfo().size());
        assertEquals(0, TestSupport.db().getAllBARInfo().size());
        assertEquals(0, TestSupport.db().getCentreNames().size());
        assertTrue(TestSupport.prefs().getAll().isEmpty());
        assertEquals(Vbar.class.getName(), opened.getComponent().getClassName());
        // The flags must equal exactly CLEAR_TOP plus NEW_TASK. No other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        // Building Vbar again finds an empty reference table and reloads it, which the final check
        // confirms.
        Robolectric.buildActivity(Vbar.class, opened).setup();
        assertTrue(TestSupport.db().getAllBARInfo().size() > 0);
    }
}
