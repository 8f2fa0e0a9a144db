/*
 * Screen with a single button that starts DataBar. It keeps no state of its own.
 */
package solrabex.com.vbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Opens the count entry screen, DataBar.
 */
public class WorkSelect extends AppCompatActivity {

    Button btn_data_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_select);

        btn_data_bar = findViewById(R.id.btn_data_bar);
        btn_data_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, and this screen is not finished, so it stays
                // beneath DataBar on the back stack.
                startActivity(new Intent(WorkSelect.this, DataBar.class));
            }
        });
    }
}
