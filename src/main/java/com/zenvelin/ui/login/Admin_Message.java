/*
 * Full-screen, screen-on activity showing a message from the "adminmsg" bundle of its intent.
 * onResume turns that bundle into JSON and shows its "activemsg" value when that is non-empty. Any
 * failure leaves the text from the layout, and the close button finishes the activity.
 */
package com.zenvelin.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.franmontiel.localechanger.LocaleChanger;
import com.mtr.logistics.R;
import com.zenvelin.firebase.ConvertBundleToMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Full-screen message from the administrator, filled from the push message's "activemsg".
 */
public class Admin_Message extends Activity implements View.OnClickListener {

    private Bundle extra;
    private TextView txtAdminMessage;

    @Override
    protected void attachBaseContext(Context base) {
        // Locale first, then the Calligraphy wrapper on top, so resources come from the chosen
        // locale and text views get the configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleChanger.configureBaseContext(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.admin_message);
        // Null when the intent has no such extra; convertBundleToMap then throws on
        // bundle.keySet(), which the catch in onResume absorbs.
        extra = getIntent().getBundleExtra("adminmsg");
        txtAdminMessage = findViewById(R.id.txtAdminMessage);
        Button btnClose = findViewById(R.id.btnCloseAdmin);
        btnClose.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            JSONObject obj = ConvertBundleToMap.convertBundleToMap(extra);
            // getString throws JSONException when the key is missing and turns a non-string value
            // into its text.
            String message = obj.getString("activemsg");
            if (!message.equalsIgnoreCase(""))
                txtAdminMessage.setText(message);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the only view handled, so having no break does no harm.
            case R.id.btnCloseAdmin:
                finish();
        }
    }
}
