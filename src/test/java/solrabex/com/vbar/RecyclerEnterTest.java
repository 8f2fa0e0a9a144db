/*
 * Robolectric test of RecyclerEnter used directly inside a DataBar, with one view holder created
 * by hand and bound twice. After the holder is bound to the second brand, its save button must
 * store that brand with the typed pack and carton counts. It is then rebound to the first brand
 * and saved again, and the stored count staying at one shows that rebinding left the fields empty.
 */
package solrabex.com.vbar;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solrabex.com.vbar.adapter.RecyclerEnter;
import solrabex.com.vbar.models.barcode_info;
import solrabex.com.vbar.models.enter_barcode_val;

/** RecyclerEnter in a DataBar. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerEnterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void aRowsSaveStoresItsCountsAndARecycledRowStartsEmpty() {
        DataBar dataBar = TestSupport.openDataBar();
        ArrayList<enter_barcode_val> brands = new ArrayList<>();
        // Both entries share one drawable; only the brand names differ.
        brands.add(new enter_barcode_val("Northwind", R.drawable.ic_save_all));
        brands.add(new enter_barcode_val("Blue Star", R.drawable.ic_save_all));
        RecyclerEnter adapter = new RecyclerEnter(dataBar, brands, TestSupport.db());
        // The parent is a bare RecyclerView, and view type 0 is passed. The holder is bound by
        // hand rather than through a layout pass.
        RecyclerEnter.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(dataBar), 0);
        // Binding position 1 must show the second brand's name.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Blue Star", ((TextView) holder.itemView.findViewById(R.id.tv_brand_name)).getText().toString());

        ((EditText) holder.itemView.findViewById(R.id.edt_pack_count)).setText("6");
        ((EditText) holder.itemView.findViewById(R.id.edt_cartoon_count)).setText("1");
        holder.itemView.findViewById(R.id.floatingActionButton_save).performClick();

        ArrayList<barcode_info> stored = TestSupport.db().getAllInfo();
        assertEquals(1, stored.size());
        assertEquals("Blue Star", stored.get(0).getBrand_name());
        assertEquals("6", stored.get(0).getPack_count());
        assertEquals("1", stored.get(0).getCartoon_count());

        // Rebinding the same holder to position 0 stands in for recycling. No text is typed this
        // time, so a save that stored anything would mean the old "6" and "1" were still in the
        // fields.
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.floatingActionButton_save).performClick();
        assertEquals(1, TestSupport.db().getAllInfo().size());
    }
}
