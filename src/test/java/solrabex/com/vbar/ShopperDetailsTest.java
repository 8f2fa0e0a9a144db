/*
 * Drives ShopperDetails under Robolectric against the local survey server that TestSupport starts.
 * It covers three paths: a known resp_id is fetched and saved to preferences, an unknown one
 * raises the id error toast, and details already marked stored are read from preferences. Each
 * test seeds preferences before building the activity, because the screen reads them during setup.
 * It then pumps the main looper so that Volley replies reach the views.
 */
package solrabex.com.vbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shopper's details, from the survey server and then from preferences. */
@RunWith(RobolectricTestRunner.class)
public class ShopperDetailsTest {

    @Before
    public void setUp() throws Exception {
        // Only the first call launches the server, so later tests reuse the same process and port.
        TestSupport.startSurveyServer();
    }

    private static String text(ShopperDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void aKnownIdShowsTheServersDetailsAndStoresThem() throws Exception {
        TestSupport.prefs().edit().putString("resp_id", "1001").apply();
        ShopperDetails details = Robolectric.buildActivity(ShopperDetails.class).setup().get();

        // vStored is set only once the reply has been handled, so waiting on it means the text
        // views are filled before the asserts run.
        TestSupport.waitFor(() -> TestSupport.prefs().getBoolean("vStored", false));

        assertEquals("Asha Verma", text(details, R.id.shopperName));
        assertEquals("12 Lake Road", text(details, R.id.shopperAddress));
        assertEquals("Delhi", text(details, R.id.shopperCentre));
        assertEquals("Female", text(details, R.id.shopperGender));
        assertEquals("9800000001", text(details, R.id.shopperMobile));
        assertEquals("Ravi Kumar", text(details, R.id.shopperInterviewName));
        assertEquals("Asha Verma", TestSupport.prefs().getString("resName", null));
    }

    @Test
    public void anUnknownIdToastsTheIdError() throws Exception {
        TestSupport.prefs().edit().putString("resp_id", "9999").apply();
        ShopperDetails details = Robolectric.buildActivity(ShopperDetails.class).setup().get();

        // This waits for any toast at all, and the next assert checks that it is the id error.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(details.getString(R.string.shopperid_error), ShadowToast.getTextOfLatestToast());
        // A rejected id must leave vStored unset, so the next launch asks the server again.
        assertFalse(TestSupport.prefs().getBoolean("vStored", false));
    }

    @Test
    public void storedDetailsAreShownWithoutAsking() throws Exception {
        TestSupport.prefs().edit().putString("resp_id", "9999").putBoolean("vStored", true)
                .putString("resName", "Vikram Rao").putString("resCentre", "6").putString("resGender", "1").apply();
        ShopperDetails details = Robolectric.buildActivity(ShopperDetails.class).setup().get();

        assertEquals("Vikram Rao", text(details, R.id.shopperName));
        assertEquals("Mumbai", text(details, R.id.shopperCentre));
        assertEquals("Male", text(details, R.id.shopperGender));
        // A fixed window of 50 rounds of 10 ms gives any request time to answer. With resp_id
        // 9999, a toast here would mean the stored path still asked the server.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
