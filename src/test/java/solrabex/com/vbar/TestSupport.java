package solrabex.com.vbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import solrabex.com.vbar.database.DBManager;
import solrabex.com.vbar.utility.Helper;

/** What the tests share: the survey stand-in, a fresh database, waiting and the app's screens. */
final class TestSupport {
    static File exportFile;

    /** Starts stubs/survey_server.py once for the whole run and points vbar.server at it. */
    static synchronized void startSurveyServer() throws Exception {
        if (exportFile != null) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File export = File.createTempFile("vbar-export", ".jsonl");
        final Process server = new ProcessBuilder("python3", "stubs/survey_server.py", String.valueOf(port), export.getPath())
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                assertTrue("survey stand-in did not start", server.isAlive() && System.currentTimeMillis() < deadline);
                Thread.sleep(50);
            }
        }
        System.setProperty("vbar.server", "http://127.0.0.1:" + port);
        exportFile = export;
    }

    static List<String> exportedRows() throws Exception {
        return Files.readAllLines(exportFile.toPath());
    }

    /** DBManager's instance outlives a test's application; each test starts on a new database. */
    static void resetDatabase() throws Exception {
        Field instance = DBManager.class.getDeclaredField("db");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static DBManager db() {
        return DBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static SharedPreferences prefs() {
        return Helper.getSharedPref(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, for Volley's replies. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens Vbar, which loads the reference list, then DataBar, and waits for its rows. */
    static DataBar openDataBar() {
        Robolectric.buildActivity(Vbar.class).setup();
        DataBar dataBar = Robolectric.buildActivity(DataBar.class).setup().get();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        return dataBar;
    }

    /** Picks a menu item through the action bar's own menu. */
    static Intent selectMenu(DataBar dataBar, int itemId) {
        Toolbar toolbar = dataBar.findViewById(android.support.v7.appcompat.R.id.action_bar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dataBar).getNextStartedActivity();
    }
}
