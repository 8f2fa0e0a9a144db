/*
 * Robolectric tests of DBManager's brand-name lookup and its centres table. setUp resets the
 * database before each test and then takes the DBManager through TestSupport, so no rows carry
 * over between tests.
 */
package solrabex.com.vbar;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solrabex.com.vbar.database.DBManager;
import solrabex.com.vbar.models.Info;
import solrabex.com.vbar.models.centre_model;

/** DBManager's reference lookups and centres. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    DBManager db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        db = TestSupport.db();
    }

    /**
     * Sets only barcode, brand and segment. Every other Info field stays null, which the insert
     * must accept.
     */
    private void reference(String barcode, String brand, String segment) {
        Info info = new Info();
        info.setBarcode(barcode);
        info.setBrand_name(brand);
        info.setSegment(segment);
        db._insertDataInfo(info);
    }

    @Test
    public void brandNameJoinsBrandAndSegmentOrFallsBack() {
        reference("1", "Northwind", "KS");
        reference("2", "Red Harbour", null);
        reference("3", null, "Micro");
        reference("4", "Silver Line", "");
        reference("6", "", "Slim");

        // Worked cases: a brand with segment "KS" gives "<brand> KS". A null or empty segment
        // gives the brand alone, and a null or empty brand gives the segment alone. Barcode "5"
        // was never inserted, so it falls back to "Other".
        assertEquals("Northwind KS", db.getBrandName("1"));
        assertEquals("Red Harbour", db.getBrandName("2"));
        assertEquals("Micro", db.getBrandName("3"));
        assertEquals("Silver Line", db.getBrandName("4"));
        assertEquals("Slim", db.getBrandName("6"));
        assertEquals("Other", db.getBrandName("5"));
    }

    @Test
    public void centresAreStoredOnceAndLookedUpByName() {
        db.insertCentre(new centre_model("1", "Delhi"));
        db.insertCentre(new centre_model("6", "Mumbai"));
        // This third insert reuses id "1". The asserts show the first insert for an id wins:
        // "Patna" is not found and yields "", and the name list still holds only the first two
        // names, in that order.
        db.insertCentre(new centre_model("1", "Patna"));

        assertEquals("6", db.getCentreId("Mumbai"));
        assertEquals("", db.getCentreId("Patna"));
        assertEquals(Arrays.asList("Delhi", "Mumbai"), db.getCentreNames());
    }
}
