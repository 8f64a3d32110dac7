/*
 * Shows a dialog-style screen with a pickup address, a drop-off address and a pickup time, and
 * closes when the close button is tapped. onResume reads the values from two sources on the
 * intent: a bundle under "adminmsg" converted to JSON, and plain string extras. When both are
 * present, the string extras are applied last and win. Both reads swallow any exception, so a
 * missing or malformed source just leaves those views as they were.
 */
package com.zenvelin.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.franmontiel.localechanger.LocaleChanger;
import com.mtr.logistics.R;
import com.zenvelin.firebase.ConvertBundleToMap;
import com.zenvelin.utils.MTRPreferences;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Assignment_Canceled_Dialog extends Activity implements View.OnClickListener {

    private String strTripID;
    private Bundle extra;
    private TextView pick_up_address, drop_off_address, txtPickUpTime;
    private static SharedPreferences preferences;

    @Override
    protected void attachBaseContext(Context base) {
        Context context = LocaleChanger.configureBaseContext(base);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.dialog_cancel);
        preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
        // May be null when the intent carries no bundle under that key.
        extra = getIntent().getBundleExtra("adminmsg");
        pick_up_address = findViewById(R.id.pick_up_address);
        drop_off_address = findViewById(R.id.drop_off_address);
        txtPickUpTime = findViewById(R.id.txtPickUpTime);
        Button button_Close = findViewById(R.id.msg_close);
        button_Close.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            JSONObject object = ConvertBundleToMap.convertBundleToMap(extra);
            Log.e("Objcet", "@@@@@@@2" + object);
            // The key names differ in case and form. getString throws on a missing key, which
            // skips the remaining fields in this block.
            String pickupaddress = object.getString("pickupaddress");
            String droppaddress = object.getString("DropAddress");
            String pickuptime = object.getString("picktime");
            Log.e("Pick Up Address", "Pick Up Address = " + pickupaddress);
            Log.e("Drop Off Address", "Drop Off Address" + droppaddress);
            Log.e("pickuptime", "pickuptime" + pickuptime);

            // An empty value leaves the view's current text in place.
            if (!pickupaddress.equalsIgnoreCase(""))
                pick_up_address.setText(pickupaddress);

            if (!droppaddress.equalsIgnoreCase(""))
                drop_off_address.setText(droppaddress);

            if (!pickuptime.equalsIgnoreCase(""))
                txtPickUpTime.setText(pickuptime);

        } catch (Exception e) {
        }
        try {
            // Only DROP_ADDRESS decides whether this block runs. The other two values are set even
            // when absent, which shows empty text.
            if (getIntent().getStringExtra("DROP_ADDRESS") != null) {
                String DROP_ADDRESS = getIntent().getStringExtra("DROP_ADDRESS");
                String PICK_ADDRESS = getIntent().getStringExtra("PICK_ADDRESS");
                String PICK_TIME = getIntent().getStringExtra("PICK_TIME");
                pick_up_address.setText(PICK_ADDRESS);
                drop_off_address.setText(DROP_ADDRESS);
                txtPickUpTime.setText(PICK_TIME);

            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled; clicks from any other view do nothing.
        switch (v.getId()) {

            case R.id.msg_close:
                finish();
        }
    }
}
