/*
 * Shows one row per brand entry with its name, image, two count fields and a save button, and
 * turns a tap on save into a capture record. onBindViewHolder fills the row and attaches a
 * listener that builds a barcode_info from the typed pack and carton counts, the current time and
 * fixed values. The listener hands that record to the hosting DataBar activity together with the
 * list size and the row's position. After each save the row is flagged in toggel and every row is
 * rebound, which empties all count fields.
 */
package solrabex.com.vbar.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import solrabex.com.vbar.DataBar;
import solrabex.com.vbar.R;
import solrabex.com.vbar.database.DBManager;
import solrabex.com.vbar.models.barcode_info;
import solrabex.com.vbar.models.enter_barcode_val;
import solrabex.com.vbar.utility.Helper;
import solrabex.com.vbar.utility.MethodsStatic;

public class RecyclerEnter extends RecyclerView.Adapter<RecyclerEnter.ViewHolder> {
    Activity actvity;
    ArrayList<enter_barcode_val> myDataset;
    ArrayList<barcode_info> arrayint;
    DBManager db;
    /**
     * One flag per dataset row, sized from the list when the adapter is built; each is false until
     * its row is saved.
     */
    Boolean toggel[];
    SharedPreferences sharedPreferences;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_brand_name;
        EditText edt_pack_count, edt_cartoon_count;
        Button btn_select;
        ImageView img_brand;
        FloatingActionButton floatingActionButton_save;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
            edt_pack_count = itemView.findViewById(R.id.edt_pack_count);
            edt_cartoon_count = itemView.findViewById(R.id.edt_cartoon_count);
            btn_select = itemView.findViewById(R.id.btn_select);
            img_brand = itemView.findViewById(R.id.img_brand);
            floatingActionButton_save = itemView.findViewById(R.id.floatingActionButton_save);
        }
    }
    /**
     * The activity must be a DataBar, because the save listener casts it; the dataset size at this
     * point fixes the length of toggel.
     */
    public RecyclerEnter(Activity actvity,  ArrayList<enter_barcode_val> myDataset, DBManager db) {
        this.myDataset = myDataset;
        this.actvity = actvity;
        this.db = db;
        arrayint = new ArrayList<>();
        toggel = new Boolean[myDataset.size()];
        for(int i = 0; i<myDataset.size();i++){
            toggel[i] = false;
        }
        sharedPreferences = Helper.getSharedPref(actvity);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.enter_list_view, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_brand_name.setText(myDataset.get(position).getBrand_name());
        holder.img_brand.setImageResource(myDataset.get(position).getImg_location());
        // Each row starts with empty counts, also when its view is recycled from another brand.
        holder.edt_pack_count.setText("");
        holder.edt_cartoon_count.setText("");
        // The icon is set on every bind, so a recycled view always shows the save-all drawable.
        holder.floatingActionButton_save.setImageDrawable(actvity.getResources().getDrawable(R.drawable.ic_save_all));
        holder.floatingActionButton_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Counts are read from the fields when save is tapped, not at bind time, so
                    // the record holds whatever the user has typed, including empty text.
                    barcode_info info = new barcode_info();
                    info.setCartoon_count(holder.edt_cartoon_count.getText().toString());
                    info.setPack_count(holder.edt_pack_count.getText().toString());
                    info.setDate_time(MethodsStatic.getCurrentTime());
                    // Location, capture type and image are fixed values here, not taken from the
                    // row or the device.
                    info.setLatt("Delhi");
                    info.setLang("North");
                    info.setBrand_name(myDataset.get(position).getBrand_name());
                    info.setCapture_type("2");
                    info.setImg("");
                    ((DataBar)actvity).saveAllValuesManual(info, myDataset.size(),position);
                    toggel[position] = true;
                    // Rebinding all rows runs the setText("") calls above for each visible row, so
                    // counts typed in other rows but not yet saved are cleared as well.
                    notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return myDataset.size();
    }




}
