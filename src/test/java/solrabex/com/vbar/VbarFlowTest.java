/*
 * Exercises the launcher Vbar and the steps after ShopperDetails: entering a shopper id, loading
 * the reference list into the database, and moving from Continue to WorkSelect to DataBar. Most
 * tests check the Intent of the started activity instead of running the next screen. WorkSelect is
 * the exception: it is built from the captured Intent so that its button can be clicked.
 */
package solrabex.com.vbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher, then ShopperDetails' Continue and WorkSelect. */
@RunWith(RobolectricTestRunner.class)
public class VbarFlowTest {

    @Before
    public void setUp() throws Exception {
        // Clearing DBManager's static instance gives each test a new database, so the load count
        // starts from empty.
        TestSupport.resetDatabase();
    }

    private static Intent submit(Vbar vbar, String id) {
        ((EditText) vbar.findViewById(R.id.edt_shopper_id)).setText(id);
        vbar.findViewById(R.id.btn_submit).performClick();
        // Idling lets work posted by the click run before the started activity is read, and null
        // means nothing was opened.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(vbar).getNextStartedActivity();
    }

    @Test
    public void anEmptyIdStaysWithAMessage() {
        Vbar vbar = Robolectric.buildActivity(Vbar.class).setup().get();

        // Two spaces count as empty, so the input is judged after trimming, nothing opens and
        // resp_id stays unset.
        assertNull(submit(vbar, "  "));
        assertEquals(vbar.getString(R.string.shopper_id_empty), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.prefs().getString("resp_id", null));
    }

    @Test
    public void anIdIsStoredAndOpensShopperDetails() {
        Vbar vbar = Robolectric.buildActivity(Vbar.class).setup().get();

        Intent opened = submit(vbar, "1001");

        assertEquals(ShopperDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", TestSupport.prefs().getString("resp_id", null));
    }

    @Test
    public void theReferenceListIsLoadedOnlyWhenEmpty() {
        Robolectric.buildActivity(Vbar.class).setup();
        int loaded = TestSupport.db().getAllBARInfo().size();
        assertEquals(5, loaded);
        assertEquals("Northwind KS", TestSupport.db().getBrandName("8901000000017"));

        // The second launch finds the table already filled and adds nothing, so the size stays at
        // 5 instead of growing to 10.
        Robolectric.buildActivity(Vbar.class).setup();

        assertEquals(loaded, TestSupport.db().getAllBARInfo().size());
    }

    @Test
    public void continueOpensWorkSelectWhoseButtonOpensDataBar() {
        // Marking the details as stored lets ShopperDetails fill itself from preferences, so this
        // test does not wait on the server.
        TestSupport.prefs().edit().putBoolean("vStored", true).apply();
        ShopperDetails details = Robolectric.buildActivity(ShopperDetails.class).setup().get();

        details.findViewById(R.id.continueButton).performClick();
        Intent workSelect = shadowOf(details).getNextStartedActivity();
        assertEquals(WorkSelect.class.getName(), workSelect.getComponent().getClassName());
        // Building WorkSelect from the captured Intent carries over any extras that ShopperDetails
        // put on it.
        WorkSelect select = Robolectric.buildActivity(WorkSelect.class, workSelect).setup().get();
        select.findViewById(R.id.btn_data_bar).performClick();

        assertEquals(DataBar.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
