/*
 * Robolectric tests of DataBar's count entry: the delayed row build, saving every filled row, the
 * Next/Exit dialog and the two-press back. Each child of the row container wraps a LinearLayout.
 * Its child 0 is the label, child 1 the pack field and child 2 the carton field, and row and field
 * read them by these positions. saveAll clicks the save-all button and then drains the main
 * looper, so work posted by the click has run before any assert.
 */
package solrabex.com.vbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import solrabex.com.vbar.models.barcode_info;

/** Count entry, the Next/Exit dialog and leaving with back. */
@RunWith(RobolectricTestRunner.class)
public class DataBarTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * Index is the position of the row in the container, which matches the order of the reference
     * rows.
     */
    private static LinearLayout row(DataBar dataBar, int index) {
        LinearLayout container = dataBar.findViewById(R.id.quistion_view_container);
        return (LinearLayout) ((LinearLayout) container.getChildAt(index)).getChildAt(0);
    }

    private static EditText field(DataBar dataBar, int index, int pack) {
        return (EditText) row(dataBar, index).getChildAt(pack);
    }

    private static void saveAll(DataBar dataBar) {
        dataBar.findViewById(R.id.floatingActionButton_save_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Vbar is built first so that the reference table is filled. DataBar then starts with an empty
     * container and a visible loading dialog.
     */
    @Test
    public void rowsAppearAfterTheDelayAndTheLoadingDialogCloses() {
        Robolectric.buildActivity(Vbar.class).setup();
        DataBar dataBar = Robolectric.buildActivity(DataBar.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        LinearLayout container = dataBar.findViewById(R.id.quistion_view_container);
        assertEquals(0, container.getChildCount());
        assertTrue(loading.isShowing());

        // Runs main-looper tasks due within 2.5 s, which covers the delayed build: afterwards
        // there is one row per reference row and the loading dialog is closed.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        assertEquals(TestSupport.db().getAllBARInfo().size(), container.getChildCount());
        assertFalse(loading.isShowing());
        // The label shows brand and variant on two lines.
        assertEquals("Northwind\nClassic", ((TextView) row(dataBar, 0).getChildAt(0)).getText().toString());
        EditText pack10 = field(dataBar, 0, 1);
        // Text with a non-digit is refused as a whole. "12a" leaves the field as "", not "12",
        // while "12" is kept.
        pack10.setText("12a");
        assertEquals("", pack10.getText().toString());
        pack10.setText("12");
        assertEquals("12", pack10.getText().toString());
    }

    /**
     * Rows 0 and 2 get counts and row 1 gets none. Only two rows are stored, in row order. Row 0
     * has only a pack count, so its carton is "".
     */
    @Test
    public void saveAllStoresTheRowsWithCountsAndAsksNextOrExit() {
        DataBar dataBar = TestSupport.openDataBar();
        field(dataBar, 0, 1).setText("3");
        field(dataBar, 2, 1).setText("2");
        field(dataBar, 2, 2).setText("5");

        saveAll(dataBar);

        ArrayList<barcode_info> stored = TestSupport.db().getAllInfo();
        assertEquals(2, stored.size());
        assertEquals("8901000000017", stored.get(0).getBarcode());
        assertEquals("Northwind", stored.get(0).getBrand_name());
        assertEquals("3", stored.get(0).getPack_count());
        assertEquals("", stored.get(0).getCartoon_count());
        assertEquals("Red Harbour", stored.get(1).getBrand_name());
        assertEquals("2", stored.get(1).getPack_count());
        assertEquals("5", stored.get(1).getCartoon_count());
        // Saved rows get latt and lang "0", capture type "2" and a non-empty time. The Next/Exit
        // dialog is then showing.
        assertEquals("0", stored.get(1).getLatt());
        assertEquals("0", stored.get(1).getLang());
        assertEquals("2", stored.get(1).getCapture_type());
        assertTrue(stored.get(1).getDate_time().length() > 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).isShown());
    }

    /**
     * With no count in any row, nothing is stored and the pack_empty toast appears.
     */
    @Test
    public void saveAllWithNoCountToastsPackEmpty() {
        DataBar dataBar = TestSupport.openDataBar();

        saveAll(dataBar);

        assertEquals(dataBar.getString(R.string.pack_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.db().getAllInfo().size());
    }

    /**
     * Next with a network and a shopper id rebuilds the list with empty fields and toasts "List
     * Refreshed". Meanwhile the stored row is uploaded and then deleted off the main thread, which
     * is why the last line polls.
     */
    @Test
    public void nextUploadsRebuildsTheListAndToasts() throws Exception {
        TestSupport.startSurveyServer();
        TestSupport.prefs().edit().putString("resp_id", "1001").apply();
        DataBar dataBar = TestSupport.openDataBar();
        field(dataBar, 1, 2).setText("4");
        saveAll(dataBar);

        ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("List Refreshed", ShadowToast.getTextOfLatestToast());
        LinearLayout container = dataBar.findViewById(R.id.quistion_view_container);
        assertEquals(TestSupport.db().getAllBARInfo().size(), container.getChildCount());
        assertEquals("", field(dataBar, 1, 2).getText().toString());
        TestSupport.waitFor(() -> TestSupport.db().getAllInfo().isEmpty());
    }

    @Test
    public void nextWhenOfflineToastsAndKeepsTheRows() {
        DataBar dataBar = TestSupport.openDataBar();
        field(dataBar, 0, 1).setText("1");
        saveAll(dataBar);
        // A null active network makes NetworkStatus.isOnline return false, so Next takes the
        // offline path.
        shadowOf((ConnectivityManager) dataBar.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Offline, the no-connection toast comes first and the list is still refreshed afterwards.
        // The stored row is kept for a later upload.
        assertTrue(ShadowToast.showedToast(dataBar.getString(R.string.no_internet_connection)));
        assertEquals("List Refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.db().getAllInfo().size());
    }

    /**
     * Exit asks for confirmation with ask_for_exit. The negative button leaves DataBar open, and a
     * second Exit answered with the positive button finishes it and closes the Next/Exit dialog
     * too.
     */
    @Test
    public void exitAsksAndOnlyYesFinishes() {
        DataBar dataBar = TestSupport.openDataBar();
        field(dataBar, 0, 1).setText("1");
        saveAll(dataBar);
        Dialog nextOrExit = ShadowDialog.getLatestDialog();

        nextOrExit.findViewById(R.id.exitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dataBar.getString(R.string.ask_for_exit), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dataBar.isFinishing());

        nextOrExit.findViewById(R.id.exitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dataBar.isFinishing());
        assertFalse(nextOrExit.isShowing());
    }

    /**
     * The first press only toasts. Pressing again after 2.1 s is outside the two-second window, so
     * it counts as a first press again and does not finish. An immediate third press is within the
     * window and finishes.
     */
    @Test
    public void backFinishesOnlyWhenPressedTwiceWithinTwoSeconds() {
        DataBar dataBar = TestSupport.openDataBar();

        dataBar.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dataBar.isFinishing());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        dataBar.onBackPressed();
        assertFalse(dataBar.isFinishing());

        dataBar.onBackPressed();
        assertTrue(dataBar.isFinishing());
    }
}
