/*
 * Shows a reservation notice as a full screen with no title bar, filling in the pickup address,
 * drop-off address and pickup time from the "adminmsg" bundle that came with the launching intent.
 * onCreate stores that bundle in extra and binds the views through initial(). Each onResume then
 * turns the bundle into a JSONObject and copies its values into the text views. So extra must be
 * read in onCreate before any onResume runs. The cancel button plays a short sound and closes the
 * screen.
 */
package com.zenvelin.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.franmontiel.localechanger.LocaleChanger;
import com.mtr.logistics.R;
import com.zenvelin.firebase.ConvertBundleToMap;
import com.zenvelin.utils.MTRPreferences;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Assignment_Dialog extends Activity implements View.OnClickListener {
	
	private String TAG = getClass().getSimpleName();

	private TextView reserved_pickup,reserved_dropoff,pick_up_between,txtDate;
	private ImageView image_one,image_two,image_3,image_4;

	private  LinearLayout linear_one,linear_two,linear_3,linear_4;
	/**
	 * Read once in onCreate and converted again on every onResume. It is null when the intent
	 * carried no "adminmsg" extra.
	 */
	private Bundle extra;
	private Button btnCancelReserved;
	/**
	 * Static, so every new instance reassigns it in initial(); all instances share the same
	 * preferences file.
	 */
	private static SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws when it is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.assignment_dialog);
		extra=getIntent().getBundleExtra("adminmsg");
		initial();

	}

	@Override
	protected void attachBaseContext(Context base) {
		// LoginActivity applies the saved locale first, and the Calligraphy wrapper goes around
		// that result, so views inflated here get both the chosen language and the custom fonts.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleChanger.configureBaseContext(base)));
	}


	/**
	 * Binds the views and registers this activity as the cancel button's listener. It forces the
	 * four rows and three of the icons to VISIBLE, whatever the layout sets.
	 */
	private void initial() {



		reserved_pickup=findViewById(R.id.reserved_pickup);

		reserved_dropoff=findViewById(R.id.reserved_dropoff);

		btnCancelReserved=findViewById(R.id.btnCancelReserved);
		btnCancelReserved.setOnClickListener(this);
		preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);


		linear_one = findViewById(R.id.linear_one);
		linear_one.setVisibility(View.VISIBLE);
		linear_two = findViewById(R.id.linear_two);

		linear_two.setVisibility(View.VISIBLE);
		linear_3 = findViewById(R.id.linear_3);

		linear_3.setVisibility(View.VISIBLE);
		linear_4 = findViewById(R.id.linear_4);
		linear_4.setVisibility(View.VISIBLE);

		image_one = findViewById(R.id.image_one);

		image_one.setVisibility(View.VISIBLE);
		image_two = findViewById(R.id.image_two);

		image_two.setVisibility(View.VISIBLE);

		image_4 = findViewById(R.id.image_4);
		image_4.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up again on every resume rather than once in initial().
		txtDate=findViewById(R.id.txtDate);
		try {
			// getString throws when a key is absent, so one missing key stops every later field
			// from being set. The screen then keeps whatever text was already set.
			JSONObject obj = ConvertBundleToMap.convertBundleToMap(extra);
			Log.e("Objcet","@@@@@@@2"+ obj);
			String strPickupAddress=obj.getString("pickupaddress");
			String strDropoffAddress=obj.getString("DropAddress");
			String strPickupTime=obj.getString("pickuptime");
			// These two values are only logged, but their keys must still exist or the read above
			// them throws.
			String strPID=obj.getString("pid");
			String strPickupbetween=obj.getString("pickupbetween");
			Log.e("Pick Up Address","Pick Up Address = "+strPickupAddress);
			Log.e("Drop Off Address","Drop Off Address"+strDropoffAddress);
			Log.e("pickuptime","pickuptime"+strPickupTime);
			Log.e("pID","pID"+strPID);
			Log.e("pickupbetween","pickupbetween"+strPickupbetween);
			// An empty value leaves the layout's default text in place rather than blanking the
			// view.
			if(!strPickupAddress.equalsIgnoreCase(""))
			{
				reserved_pickup.setText(strPickupAddress);

			}

			if(!strDropoffAddress.equalsIgnoreCase("")){

				reserved_dropoff.setText(strDropoffAddress);

			}

			if(!strPickupTime.equalsIgnoreCase(""))
			{

				txtDate.setText(strPickupTime);

			}
		} catch (Exception e) {
		}
	}


	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.btnCancelReserved:
			// create returns null when the sound cannot be prepared, so both uses below are
			// guarded.
			MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.select);

			if (mp !=null) {
				// The completion listener releases the player once the sound ends. It is attached
				// before start so it is in place before playback finishes.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			}
			if (mp !=null) {
				mp.start();
			}
			// The player is built on the application context rather than this activity, and it
			// releases itself, so the screen closes at once without waiting for the sound.
			finish();
		break;
		}

	}
}
