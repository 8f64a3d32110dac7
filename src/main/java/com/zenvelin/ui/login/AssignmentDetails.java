/*
 * Runs the screen on which a driver moves one shipment through its delivery steps, with one row
 * per step. onCreate reads the shipment fields from the launching Intent, and checkStatus then
 * replays the stored status onto the rows. Tapping a row checks that the previous step's tick is
 * showing, then ticks and locks the row, starts a location fetch and posts the status code through
 * updateStatus. The status code, coordinates and fueling flag live in shared fields that
 * updateStatus reads when it runs. When a post fails, statusNotSent unlocks the row again. Fueling
 * is recorded through its own dialog and request, which on success also posts status 100.
 */
package com.zenvelin.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.franmontiel.localechanger.LocaleChanger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mtr.logistics.R;
import com.zenvelin.model_class.FuelingRequest;
import com.zenvelin.model_class.ResponseFueling;
import com.zenvelin.model_class.ResponseUpdateStatus;
import com.zenvelin.model_class.UpdateStatusRequest;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.MTRPreferences;
import com.zenvelin.utils.NumberTextWatcher;
import com.zenvelin.utils.PermissionUtils;
import com.zenvelin.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The layout's container type splits the flow. "General Purpose" goes through the chassis and
 * container rows. Any other value skips them in the click handlers, and "Flat Bed" also greys them
 * out in checkStatus.
 */
public class AssignmentDetails extends AppCompatActivity{

    /**
     * Read only by updateStatus, to look up the domain id sent with each status.
     */
    private SharedPreferences preferences;
    /**
     * tvNotes is bound again each time the notes popup is built. The three not-applicable labels
     * are shown only for "Flat Bed" containers.
     */
    private TextView txtTrackingNo,txtDropLoc,txtPicLoc,tvNotes,txtNotApplicable1,txtNotApplicable2,txtNotApplicable3;
    /**
     * One row per step. A row's grey background, visible tick and disabled click together mark the
     * step as done, and checkStatus, the click handlers and statusNotSent all change those three
     * things together.
     */
    private RelativeLayout rlPickup,rlChassisPickup,rlCargoPicked,rlInStorage,rlInTransit,rlUnloading,rlDelivered,
                            rlTransitback,rlChassisReturned,rlContainerReturned,rlFueling,rlCompleted;
    /**
     * The visibility of each ivTick image is the record that the next step's handler checks. The
     * three lower-case chassis and container icons are hidden for "Flat Bed" containers.
     */
    private ImageView ivTickPickup,ivTickChassisPickup,ivTickCargoPicked,ivTickInStorage,ivTickInTransit,ivTickUnloading,
                        ivTickDelivered,ivTickTransitback,ivTickChassisReturned,ivTickContainerReturned,ivTickFueling,
                        ivTickCompleted,ivNotes,ivChassispickup,ivChassisreturned,ivContainerreturned;
    private CardView cvChassisPickup;
    /**
     * status holds the code of the step being sent and is overwritten on each tap. strStatus is
     * the code passed in by the caller and is used only for the replay. fueling starts at "0" and
     * becomes "1" after a successful fueling; nothing resets it, so every later status carries
     * "1". gallons, odometer and price hold the raw text from the fuel dialog.
     */
    private String shipmentID,pickupLoc,trackingNo,status = "",strStatus = "",provider,
                    odometer,price,gallons,fueling = "0",container;
    /**
     * Written only by the location callback, as String.valueOf of the fix's doubles. Both stay
     * null until the first fix arrives and keep the last fix after that.
     */
    String latitude, longitude;
    /**
     * Set in initial before any click listener can run, so the step handlers can use it.
     */
    private APIClient.APIInterface apiInterface;
    private Button btnClosePopup;
    /**
     * Holds the fuel dialog so that a successful fueling response can dismiss it.
     */
    private AlertDialog alertDialog;
    private LinearLayout llChassispickup,llChassisReturn,llContainerReturn;
    LocationManager locationManager;
    /**
     * The fused client, request and callback are all replaced on every getLocation call. onStop
     * can therefore only unregister the most recent callback.
     */
    private Location mCurrentLocation;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private final static int REQUEST_LOCATION = 1;
    /**
     * Rebuilt from the current fields on every updateStatus call.
     */
    UpdateStatusRequest updateStatusRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.details_assignment);
        // Keeps the display awake while this screen is in front, so the driver can tap steps
        // without unlocking the phone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((AppController) getApplication()).getComponent().inject(this);
        // initial binds the step rows and their listeners. It must run before checkStatus, which
        // writes to those same views.
        initial();
        preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, MODE_PRIVATE);

        // Read before any location fetch, because getLocation picks the request priority from this
        // value and calls a method on it.
        provider = getIntent().getStringExtra("provider");

        // Below Lollipop the fetch starts directly. From Lollipop on it goes through the
        // permission check first, and a fetch begins only once fine location is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getLocation();
        } else {
            checkMyPermissionLocation();
        }

        cvChassisPickup = findViewById(R.id.cvChassisPickup);
        txtTrackingNo = findViewById(R.id.txtTrackingNo);
        txtDropLoc = findViewById(R.id.txt_dropLoc);
        txtPicLoc = findViewById(R.id.txt_picLoc);
        ivNotes = findViewById(R.id.ivNotes);
        // The Intent is also read later by the notes popup listener, which reads the "notes" extra
        // on each tap.
        Intent intent = getIntent();
        shipmentID  = intent.getStringExtra("shipmentID");
        pickupLoc   = intent.getStringExtra("pickuploc");
        String dropLoc    = intent.getStringExtra("droploc");
        strStatus   = intent.getStringExtra("status");
        trackingNo  = intent.getStringExtra("trackingno");
        // container and strStatus must both be present, because checkStatus and the step handlers
        // call methods on them and a missing extra throws.
        container   = intent.getStringExtra("container");

        // Restores the rows for steps that were already reached, so that reopening a shipment
        // starts at its current step.
        checkStatus();

        ivNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap builds a new popup from the layout, so tvNotes and btnClosePopup point
                // at that popup's views.
                final PopupWindow popupWindow = new PopupWindow(AssignmentDetails.this);

                popupWindow.setContentView(getLayoutInflater().inflate(R.layout.popup_notes, null));
                tvNotes = popupWindow.getContentView().findViewById(R.id.tvNotes);
                btnClosePopup = popupWindow.getContentView().findViewById(R.id.btnClosePopup);

                popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

                // An outside-touchable, focusable popup with a background drawable closes when the
                // driver taps outside it or presses back.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Centred on the screen, with the y offset set to the notes icon's height.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, v.getHeight());

                // The "notes" extra must be present. An empty string shows the default text
                // instead.
                if(!intent.getStringExtra("notes").equalsIgnoreCase(""))
                    tvNotes.setText(intent.getStringExtra("notes"));
                else
                    tvNotes.setText("No instructions As Such!");

                btnClosePopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
        });


        // Each label is set only when its extra exists; otherwise it keeps the text from the
        // layout.
        if(trackingNo!=null)
            txtTrackingNo.setText(trackingNo);

        if(pickupLoc!=null)
            txtPicLoc.setText(pickupLoc);

        if(dropLoc!=null)
            txtDropLoc.setText(dropLoc);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context first gets the locale chosen through LocaleChanger and is then wrapped
        // by Calligraphy for fonts. The order means the font wrapper sits outermost around the
        // localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleChanger.configureBaseContext(newBase)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Replays a status code onto the rows by ticking, greying and locking every step up to that
     * code. In Storage (106) and In Transit (107) both follow Cargo Picked, so 107 leaves In
     * Storage open and 108 ticks both. For example, "107" on a General Purpose load locks Pickup,
     * Chassis Pickup, Cargo Picked and In Transit, and leaves In Storage and every later row
     * tappable. A code that matches no case, such as "100", leaves all rows open. The fueling row
     * is never replayed.
     */
    private void checkStatus() {

        Log.e("strStatus->",strStatus);

        // The "Flat Bed" branch first marks the chassis pickup, chassis return and container
        // return rows as not applicable. It then replays the status over the remaining rows only.
        if(container.equalsIgnoreCase("Flat Bed")){

            llChassispickup.setBackgroundColor(Color.DKGRAY);
            llChassisReturn.setBackgroundColor(Color.DKGRAY);
            llContainerReturn.setBackgroundColor(Color.DKGRAY);

            txtNotApplicable1.setVisibility(View.VISIBLE);
            txtNotApplicable2.setVisibility(View.VISIBLE);
            txtNotApplicable3.setVisibility(View.VISIBLE);

            // The row icons are hidden and the not-applicable labels shown in their place.
            // INVISIBLE keeps each icon's space, so the rows do not shift.
            ivChassispickup.setVisibility(View.INVISIBLE);
            ivChassisreturned.setVisibility(View.INVISIBLE);
            ivContainerreturned.setVisibility(View.INVISIBLE);

            // These rows are locked here as well, and their handlers also refuse any container
            // other than "General Purpose".
            rlChassisPickup.setClickable(false);
            rlChassisReturned.setClickable(false);
            rlContainerReturned.setClickable(false);

            // "103" on a flat bed ticks only Pickup. The next tappable step is Cargo Picked, which
            // for non-General Purpose loads gates on Pickup.
            if(strStatus.equalsIgnoreCase("103")){

                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                Log.e("strStatus->",strStatus);

            }else if(strStatus.equalsIgnoreCase("105")){

                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                rlCargoPicked.setBackgroundColor(Color.GRAY);
                ivTickCargoPicked.setVisibility(View.VISIBLE);
                rlCargoPicked.setClickable(false);

                Log.e("strStatus->",strStatus);

            }else if(strStatus.equalsIgnoreCase("106")){

                // "106" on a flat bed covers Pickup, Cargo Picked and In Storage. In Transit stays
                // open, because its handler checks only Cargo Picked.
                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                rlCargoPicked.setBackgroundColor(Color.GRAY);
                ivTickCargoPicked.setVisibility(View.VISIBLE);
                rlCargoPicked.setClickable(false);

                rlInStorage.setBackgroundColor(Color.GRAY);
                ivTickInStorage.setVisibility(View.VISIBLE);
                rlInStorage.setClickable(false);

                Log.e("strStatus->",strStatus);

            }else if(strStatus.equalsIgnoreCase("107")){

                // "107" leaves In Storage unticked, because In Transit can follow Cargo Picked
                // directly.
                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                rlCargoPicked.setBackgroundColor(Color.GRAY);
                ivTickCargoPicked.setVisibility(View.VISIBLE);
                rlCargoPicked.setClickable(false);

                rlInTransit.setBackgroundColor(Color.GRAY);
                ivTickInTransit.setVisibility(View.VISIBLE);
                rlInTransit.setClickable(false);

                Log.e("strStatus->",strStatus);

            }else if(strStatus.equalsIgnoreCase("108")){

                // "108" (Unloading) ticks both In Storage and In Transit, since a load reaching
                // unloading is treated as past both branches.
                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                rlCargoPicked.setBackgroundColor(Color.GRAY);
                ivTickCargoPicked.setVisibility(View.VISIBLE);
                rlCargoPicked.setClickable(false);

                rlInStorage.setBackgroundColor(Color.GRAY);
                ivTickInStorage.setVisibility(View.VISIBLE);
                rlInStorage.setClickable(false);

                rlInTransit.setBackgroundColor(Color.GRAY);
                ivTickInTransit.setVisibility(View.VISIBLE);
                rlInTransit.setClickable(false);

                rlUnloading.setBackgroundColor(Color.GRAY);
                ivTickUnloading.setVisibility(View.VISIBLE);
                rlUnloading.setClickable(false);

            }else if(strStatus.equalsIgnoreCase("109")){

                // "109" (Delivered) locks every row from Pickup through Delivered.
                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                rlCargoPicked.setBackgroundColor(Color.GRAY);
                ivTickCargoPicked.setVisibility(View.VISIBLE);
                rlCargoPicked.setClickable(false);

                rlInStorage.setBackgroundColor(Color.GRAY);
                ivTickInStorage.setVisibility(View.VISIBLE);
                rlInStorage.setClickable(false);

                rlInTransit.setBackgroundColor(Color.GRAY);
                ivTickInTransit.setVisibility(View.VISIBLE);
                rlInTransit.setClickable(false);

                rlUnloading.setBackgroundColor(Color.GRAY);
                ivTickUnloading.setVisibility(View.VISIBLE);
                rlUnloading.setClickable(false);

                rlDelivered.setBackgroundColor(Color.GRAY);
                ivTickDelivered.setVisibility(View.VISIBLE);
                rlDelivered.setClickable(false);

            }else if(strStatus.equalsIgnoreCase("110")){

                // "110" adds Transit Back. For flat beds, Completed checks only this tick, so
                // Completed becomes the next step.
                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                rlCargoPicked.setBackgroundColor(Color.GRAY);
                ivTickCargoPicked.setVisibility(View.VISIBLE);
                rlCargoPicked.setClickable(false);

                rlInStorage.setBackgroundColor(Color.GRAY);
                ivTickInStorage.setVisibility(View.VISIBLE);
                rlInStorage.setClickable(false);

                rlInTransit.setBackgroundColor(Color.GRAY);
                ivTickInTransit.setVisibility(View.VISIBLE);
                rlInTransit.setClickable(false);

                rlUnloading.setBackgroundColor(Color.GRAY);
                ivTickUnloading.setVisibility(View.VISIBLE);
                rlUnloading.setClickable(false);

                rlDelivered.setBackgroundColor(Color.GRAY);
                ivTickDelivered.setVisibility(View.VISIBLE);
                rlDelivered.setClickable(false);

                rlTransitback.setBackgroundColor(Color.GRAY);
                ivTickTransitback.setVisibility(View.VISIBLE);
                rlTransitback.setClickable(false);

            }else if(strStatus.equalsIgnoreCase("113")){

                // "113" (Completed) locks every row shown for a flat bed. The fueling row stays
                // clickable, but its handler disables it as soon as it sees the Completed tick.
                rlPickup.setBackgroundColor(Color.GRAY);
                ivTickPickup.setVisibility(View.VISIBLE);
                rlPickup.setClickable(false);

                rlCargoPicked.setBackgroundColor(Color.GRAY);
                ivTickCargoPicked.setVisibility(View.VISIBLE);
                rlCargoPicked.setClickable(false);

                rlInStorage.setBackgroundColor(Color.GRAY);
                ivTickInStorage.setVisibility(View.VISIBLE);
                rlInStorage.setClickable(false);

                rlInTransit.setBackgroundColor(Color.GRAY);
                ivTickInTransit.setVisibility(View.VISIBLE);
                rlInTransit.setClickable(false);

                rlUnloading.setBackgroundColor(Color.GRAY);
                ivTickUnloading.setVisibility(View.VISIBLE);
                rlUnloading.setClickable(false);

                rlDelivered.setBackgroundColor(Color.GRAY);
                ivTickDelivered.setVisibility(View.VISIBLE);
                rlDelivered.setClickable(false);

                rlTransitback.setBackgroundColor(Color.GRAY);
                ivTickTransitback.setVisibility(View.VISIBLE);
                rlTransitback.setClickable(false);

                rlCompleted.setBackgroundColor(Color.GRAY);
                ivTickCompleted.setVisibility(View.VISIBLE);
                rlCompleted.setClickable(false);

            }
        }else if(strStatus.equalsIgnoreCase("103")){

            // Every container other than "Flat Bed" takes this chain, which includes the chassis
            // and container rows.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            Log.e("strStatus->",strStatus);

        }else if(strStatus.equalsIgnoreCase("104")){

            // "104" (Chassis Pickup) ticks Pickup and Chassis Pickup. For General Purpose loads,
            // Cargo Picked then becomes tappable.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            Log.e("strStatus->",strStatus);

        }else if(strStatus.equalsIgnoreCase("105")){

            // "105" (Cargo Picked) adds the cargo row, which opens both In Storage and In Transit.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            Log.e("strStatus->",strStatus);

        }else if(strStatus.equalsIgnoreCase("106")){

            // "106" locks In Storage but leaves In Transit open.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInStorage.setBackgroundColor(Color.GRAY);
            ivTickInStorage.setVisibility(View.VISIBLE);
            rlInStorage.setClickable(false);

            Log.e("strStatus->",strStatus);

        }else if(strStatus.equalsIgnoreCase("107")){

            // "107" skips In Storage for the same reason as in the flat-bed branch.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInTransit.setBackgroundColor(Color.GRAY);
            ivTickInTransit.setVisibility(View.VISIBLE);
            rlInTransit.setClickable(false);

            Log.e("strStatus->",strStatus);

        }else if(strStatus.equalsIgnoreCase("108")){

            // "108" (Unloading) ticks both the storage and transit rows along with unloading.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInStorage.setBackgroundColor(Color.GRAY);
            ivTickInStorage.setVisibility(View.VISIBLE);
            rlInStorage.setClickable(false);

            rlInTransit.setBackgroundColor(Color.GRAY);
            ivTickInTransit.setVisibility(View.VISIBLE);
            rlInTransit.setClickable(false);

            rlUnloading.setBackgroundColor(Color.GRAY);
            ivTickUnloading.setVisibility(View.VISIBLE);
            rlUnloading.setClickable(false);

        }else if(strStatus.equalsIgnoreCase("109")){

            // "109" (Delivered) locks all rows from Pickup through Delivered.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInStorage.setBackgroundColor(Color.GRAY);
            ivTickInStorage.setVisibility(View.VISIBLE);
            rlInStorage.setClickable(false);

            rlInTransit.setBackgroundColor(Color.GRAY);
            ivTickInTransit.setVisibility(View.VISIBLE);
            rlInTransit.setClickable(false);

            rlUnloading.setBackgroundColor(Color.GRAY);
            ivTickUnloading.setVisibility(View.VISIBLE);
            rlUnloading.setClickable(false);

            rlDelivered.setBackgroundColor(Color.GRAY);
            ivTickDelivered.setVisibility(View.VISIBLE);
            rlDelivered.setClickable(false);

        }else if(strStatus.equalsIgnoreCase("110")){

            // "110" (In Transit Back) opens Chassis Returned, which checks the Transit Back tick.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInStorage.setBackgroundColor(Color.GRAY);
            ivTickInStorage.setVisibility(View.VISIBLE);
            rlInStorage.setClickable(false);

            rlInTransit.setBackgroundColor(Color.GRAY);
            ivTickInTransit.setVisibility(View.VISIBLE);
            rlInTransit.setClickable(false);

            rlUnloading.setBackgroundColor(Color.GRAY);
            ivTickUnloading.setVisibility(View.VISIBLE);
            rlUnloading.setClickable(false);

            rlDelivered.setBackgroundColor(Color.GRAY);
            ivTickDelivered.setVisibility(View.VISIBLE);
            rlDelivered.setClickable(false);

            rlTransitback.setBackgroundColor(Color.GRAY);
            ivTickTransitback.setVisibility(View.VISIBLE);
            rlTransitback.setClickable(false);

        }else if(strStatus.equalsIgnoreCase("111")){

            // "111" (Chassis Returned Back) opens Container Returned, which checks this tick.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInStorage.setBackgroundColor(Color.GRAY);
            ivTickInStorage.setVisibility(View.VISIBLE);
            rlInStorage.setClickable(false);

            rlInTransit.setBackgroundColor(Color.GRAY);
            ivTickInTransit.setVisibility(View.VISIBLE);
            rlInTransit.setClickable(false);

            rlUnloading.setBackgroundColor(Color.GRAY);
            ivTickUnloading.setVisibility(View.VISIBLE);
            rlUnloading.setClickable(false);

            rlDelivered.setBackgroundColor(Color.GRAY);
            ivTickDelivered.setVisibility(View.VISIBLE);
            rlDelivered.setClickable(false);

            rlTransitback.setBackgroundColor(Color.GRAY);
            ivTickTransitback.setVisibility(View.VISIBLE);
            rlTransitback.setClickable(false);

            rlChassisReturned.setBackgroundColor(Color.GRAY);
            ivTickChassisReturned.setVisibility(View.VISIBLE);
            rlChassisReturned.setClickable(false);

        }else if(strStatus.equalsIgnoreCase("112")){

            // "112" (Container Returned Back) opens Completed for General Purpose loads.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInStorage.setBackgroundColor(Color.GRAY);
            ivTickInStorage.setVisibility(View.VISIBLE);
            rlInStorage.setClickable(false);

            rlInTransit.setBackgroundColor(Color.GRAY);
            ivTickInTransit.setVisibility(View.VISIBLE);
            rlInTransit.setClickable(false);

            rlUnloading.setBackgroundColor(Color.GRAY);
            ivTickUnloading.setVisibility(View.VISIBLE);
            rlUnloading.setClickable(false);

            rlDelivered.setBackgroundColor(Color.GRAY);
            ivTickDelivered.setVisibility(View.VISIBLE);
            rlDelivered.setClickable(false);

            rlTransitback.setBackgroundColor(Color.GRAY);
            ivTickTransitback.setVisibility(View.VISIBLE);
            rlTransitback.setClickable(false);

            rlChassisReturned.setBackgroundColor(Color.GRAY);
            ivTickChassisReturned.setVisibility(View.VISIBLE);
            rlChassisReturned.setClickable(false);

            rlContainerReturned.setBackgroundColor(Color.GRAY);
            ivTickContainerReturned.setVisibility(View.VISIBLE);
            rlContainerReturned.setClickable(false);

        }else if(strStatus.equalsIgnoreCase("113")){

            // "113" ticks every step row. Fueling is then blocked by its Completed check.
            rlPickup.setBackgroundColor(Color.GRAY);
            ivTickPickup.setVisibility(View.VISIBLE);
            rlPickup.setClickable(false);

            rlChassisPickup.setBackgroundColor(Color.GRAY);
            ivTickChassisPickup.setVisibility(View.VISIBLE);
            rlChassisPickup.setClickable(false);

            rlCargoPicked.setBackgroundColor(Color.GRAY);
            ivTickCargoPicked.setVisibility(View.VISIBLE);
            rlCargoPicked.setClickable(false);

            rlInStorage.setBackgroundColor(Color.GRAY);
            ivTickInStorage.setVisibility(View.VISIBLE);
            rlInStorage.setClickable(false);

            rlInTransit.setBackgroundColor(Color.GRAY);
            ivTickInTransit.setVisibility(View.VISIBLE);
            rlInTransit.setClickable(false);

            rlUnloading.setBackgroundColor(Color.GRAY);
            ivTickUnloading.setVisibility(View.VISIBLE);
            rlUnloading.setClickable(false);

            rlDelivered.setBackgroundColor(Color.GRAY);
            ivTickDelivered.setVisibility(View.VISIBLE);
            rlDelivered.setClickable(false);

            rlTransitback.setBackgroundColor(Color.GRAY);
            ivTickTransitback.setVisibility(View.VISIBLE);
            rlTransitback.setClickable(false);

            rlChassisReturned.setBackgroundColor(Color.GRAY);
            ivTickChassisReturned.setVisibility(View.VISIBLE);
            rlChassisReturned.setClickable(false);

            rlContainerReturned.setBackgroundColor(Color.GRAY);
            ivTickContainerReturned.setVisibility(View.VISIBLE);
            rlContainerReturned.setClickable(false);

            rlCompleted.setBackgroundColor(Color.GRAY);
            ivTickCompleted.setVisibility(View.VISIBLE);
            rlCompleted.setClickable(false);

        }
    }

    /**
     * Starts an asynchronous location fetch. It builds a new client and callback, asks the
     * settings client whether the device settings allow the request, and requests updates only if
     * they do. The fix arrives later in latitude and longitude. The step handlers call this and
     * then updateStatus straight away, so the coordinates sent are whatever an earlier callback
     * stored, or null before any fix.
     */
    private void getLocation() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        final SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        // Each new callback replaces the field. Any earlier callback that is still registered
        // stays with the client it was given to.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {

            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Takes the first location in the delivered batch.
                mCurrentLocation = locationResult.getLocations().get(0);
                if (null != mCurrentLocation) {
                    Log.e("Location(Lat)==", mCurrentLocation.getLatitude() + "");
                    Log.e("Location(Long)==", mCurrentLocation.getLongitude() + "");
                    // Stored as decimal strings, for example 12.5 becomes "12.5", because the
                    // status request takes its coordinates as strings.
                    latitude = String.valueOf(mCurrentLocation.getLatitude());
                    longitude = String.valueOf(mCurrentLocation.getLongitude());
                }
                // Unregisters this callback after its first result, which makes the three-update
                // limit an upper bound only.
                mFusedLocationClient.removeLocationUpdates(this);
            }

        };
        // Updates come every 5 seconds (5 * 1000 ms), with at most 3 deliveries before the request
        // ends.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        mLocationRequest.setNumUpdates(3);

        // Provider must be non-null; a missing "provider" extra throws. GPS asks for high
        // accuracy, any other value for balanced power.
        if (provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER))
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        else
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // The settings check covers only this one request. It passes when the device's location
        // settings can serve the chosen priority.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        final Task<LocationSettingsResponse> task =
                settingsClient.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.e("Response", "Successful acquisition" + " of location information!!");
                // Permission is checked again here. Without fine location nothing is requested,
                // and the coordinate fields keep their previous values.
                if (ActivityCompat.checkSelfPermission(AssignmentDetails.this, Manifest.permission
                        .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Looper.myLooper() is the looper of the thread running this listener. Because the
                // listener is tied to the activity, that is the main thread, so the fixes land on
                // the same thread as the click handlers that read the coordinate fields.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());

            }
        });
        // A failed settings check only logs one of the two handled codes. No settings resolution
        // is started and no updates are requested.
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        Log.e("onFailure", "Location environment check");
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.e("onFailure", "Check location setting");
                        break;
                }
            }
        });
    }

    /**
     * Either fetches the location at once, or asks for permission and leaves the fetch to
     * onRequestPermissionsResult.
     */
    private void checkMyPermissionLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            PermissionUtils.requestPermission(this);

        } else {
            getLocation();
        }
    }

    /**
     * The grant result for the permission request decides whether the location fetch starts.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The request made by PermissionUtils.requestPermission. Location is fetched only once
            // the permission is granted.
            case PermissionUtils.REQUEST_CODE: {
                if (PermissionUtils.isPermissionGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, grantResults)) {
                    getLocation();
                } else {
                    // After a denial no fetch runs, so every status this screen sends carries null
                    // coordinates.
                    Toast.makeText(this, "Stop apps without permission to use location information", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Stops location delivery when the screen leaves the foreground. Nothing restarts it on
     * return, but the next step tap calls getLocation again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Binds the step rows, ticks and flat-bed views, creates the API interface and attaches one
     * handler per row. Each handler gates on an earlier tick, which makes the tap order follow the
     * step sequence.
     */
    private void initial() {

        rlPickup            = findViewById(R.id.rlPickup);
        rlChassisPickup     = findViewById(R.id.rlChassisPickup);
        rlCargoPicked       = findViewById(R.id.rlCargoPicked);
        rlInStorage         = findViewById(R.id.rlInStorage);
        rlInTransit         = findViewById(R.id.rlInTransit);
        rlUnloading         = findViewById(R.id.rlUnloading);
        rlDelivered         = findViewById(R.id.rlDelivered);
        rlTransitback       = findViewById(R.id.rlTransitback);
        rlChassisReturned   = findViewById(R.id.rlChassisReturned);
        rlContainerReturned = findViewById(R.id.rlContainerReturned);
        rlFueling           = findViewById(R.id.rlFueling);
        rlCompleted         = findViewById(R.id.rlCompleted);

        ivTickPickup            = findViewById(R.id.ivTickPickup);
        ivTickChassisPickup     = findViewById(R.id.ivTickChassisPickup);
        ivTickCargoPicked       = findViewById(R.id.ivTickCargoPicked);
        ivTickInStorage         = findViewById(R.id.ivTickInStorage);
        ivTickInTransit         = findViewById(R.id.ivTickInTransit);
        ivTickUnloading         = findViewById(R.id.ivTickUnloading);
        ivTickDelivered         = findViewById(R.id.ivTickDelivered);
        ivTickTransitback       = findViewById(R.id.ivTickTransitback);
        ivTickChassisReturned   = findViewById(R.id.ivTickChassisReturned);
        ivTickContainerReturned = findViewById(R.id.ivTickContainerReturned);
        ivTickFueling           = findViewById(R.id.ivTickFueling);
        ivTickCompleted         = findViewById(R.id.ivTickCompleted);

        llChassispickup         = findViewById(R.id.ll_chassispickup);
        llChassisReturn         = findViewById(R.id.ll_chassisReturn);
        llContainerReturn       = findViewById(R.id.ll_containerReturn);

        ivChassispickup         = findViewById(R.id.iv_chassispickup);
        ivChassisreturned       = findViewById(R.id.iv_chassisreturned);
        ivContainerreturned     = findViewById(R.id.iv_containerreturned);

        txtNotApplicable1       = findViewById(R.id.txt_notApplicable1);
        txtNotApplicable2       = findViewById(R.id.txt_notApplicable2);
        txtNotApplicable3       = findViewById(R.id.txt_notApplicable3);

        // Assigned before any click listener can fire, so the handlers can always use it.
        apiInterface = APIClient.getClient();

        // Each step handler ticks and disables its own row first, then requests a fresh location
        // and sends the status. The tick is what the next step checks; if the server does not take
        // the status, statusNotSent takes the tick back so that the step can be tapped again.
        rlPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Pickup is the first step and checks no earlier tick.
                    rlPickup.setBackgroundColor(Color.GRAY);
                    ivTickPickup.setVisibility(View.VISIBLE);
                    rlPickup.setClickable(false);

                    getLocation();
                    Log.e("LOCATION:-->", latitude + "," + longitude);
                    status = "103";     // Pickup
                    updateStatus();
            }
        });

        rlChassisPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Only General Purpose loads use this step, and only after Pickup is ticked. For
                 // other containers the tap just locks the row.
                 if(container.equalsIgnoreCase("General Purpose")){
                     if(ivTickPickup.getVisibility() == View.VISIBLE) {
                         rlChassisPickup.setBackgroundColor(Color.GRAY);
                         ivTickChassisPickup.setVisibility(View.VISIBLE);
                         rlChassisPickup.setClickable(false);

                         getLocation();
                         Log.e("LOCATION:-->", latitude + "," + longitude);
                         status = "104";     // Chassis Pickup
                         updateStatus();
                     }
                 }else{
                     rlChassisPickup.setClickable(false);
                 }
            }
        });

        rlCargoPicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cargo Picked checks Chassis Pickup for General Purpose loads and Pickup for the
                // others. This way flat beds skip the chassis step but keep the rest of the order.
                if(container.equalsIgnoreCase("General Purpose")){
                    if(ivTickChassisPickup.getVisibility() == View.VISIBLE){
                        rlCargoPicked.setBackgroundColor(Color.GRAY);
                        ivTickCargoPicked.setVisibility(View.VISIBLE);
                        rlCargoPicked.setClickable(false);

                        getLocation();
                        Log.e("LOCATION:-->", latitude + "," + longitude);
                        status = "105";     // Cargo Picked
                        updateStatus();
                    }
                }else{
                    if(ivTickPickup.getVisibility() == View.VISIBLE){
                        rlCargoPicked.setBackgroundColor(Color.GRAY);
                        ivTickCargoPicked.setVisibility(View.VISIBLE);
                        rlCargoPicked.setClickable(false);

                        getLocation();
                        Log.e("LOCATION:-->", latitude + "," + longitude);
                        status = "105";     // Cargo Picked
                        updateStatus();
                    }
                }
            }
        });

        rlInStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In Storage and In Transit both check Cargo Picked. Either can be tapped after
                // it, and neither needs the other.
                if(ivTickCargoPicked.getVisibility() == View.VISIBLE){
                    rlInStorage.setBackgroundColor(Color.GRAY);
                    ivTickInStorage.setVisibility(View.VISIBLE);
                    rlInStorage.setClickable(false);

                    getLocation();
                    Log.e("LOCATION:-->", latitude + "," + longitude);
                    status = "106";     // In Storage
                    updateStatus();
                }
            }
        });

        rlInTransit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because this gate does not include In Storage, the storage step is optional in
                // the sequence.
                if(ivTickCargoPicked.getVisibility() == View.VISIBLE){
                    rlInTransit.setBackgroundColor(Color.GRAY);
                    ivTickInTransit.setVisibility(View.VISIBLE);
                    rlInTransit.setClickable(false);

                    getLocation();
                    Log.e("LOCATION:-->", latitude + "," + longitude);
                    status = "107";     // In Transit
                    updateStatus();
                }
            }
        });

        rlUnloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unloading follows In Transit. A load that went into storage also has to be
                // marked In Transit before unloading.
                if(ivTickInTransit.getVisibility() == View.VISIBLE){
                    rlUnloading.setBackgroundColor(Color.GRAY);
                    ivTickUnloading.setVisibility(View.VISIBLE);
                    rlUnloading.setClickable(false);

                    getLocation();
                    Log.e("LOCATION:-->", latitude + "," + longitude);
                    status = "108";     //  Unloading
                    updateStatus();
                }
            }
        });

        rlDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delivered checks the Unloading tick.
                if(ivTickUnloading.getVisibility() == View.VISIBLE){
                    rlDelivered.setBackgroundColor(Color.GRAY);
                    ivTickDelivered.setVisibility(View.VISIBLE);
                    rlDelivered.setClickable(false);

                    getLocation();
                    Log.e("LOCATION:-->", latitude + "," + longitude);
                    status = "109";     // Delivered
                    updateStatus();
                }
            }
        });

        rlTransitback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Transit Back checks the Delivered tick.
                if(ivTickDelivered.getVisibility() == View.VISIBLE){
                    rlTransitback.setBackgroundColor(Color.GRAY);
                    ivTickTransitback.setVisibility(View.VISIBLE);
                    rlTransitback.setClickable(false);

                    getLocation();
                    Log.e("LOCATION:-->", latitude + "," + longitude);
                    status = "110"; // In Transit Back
                    updateStatus();
                }
            }
        });

        rlChassisReturned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chassis return applies only to General Purpose loads, after Transit Back. Other
                // containers just lock the row.
                if(container.equalsIgnoreCase("General Purpose")){
                    if(ivTickTransitback.getVisibility() == View.VISIBLE){
                        rlChassisReturned.setBackgroundColor(Color.GRAY);
                        ivTickChassisReturned.setVisibility(View.VISIBLE);
                        rlChassisReturned.setClickable(false);

                        getLocation();
                        Log.e("LOCATION:-->", latitude + "," + longitude);
                        status = "111";     // Chassis Returned Back
                        updateStatus();
                    }
                }else{
                    rlChassisReturned.setClickable(false);
                }
            }
        });

        rlContainerReturned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Container return follows Chassis Returned, and only for General Purpose loads.
                if(container.equalsIgnoreCase("General Purpose")){
                    if(ivTickChassisReturned.getVisibility() == View.VISIBLE){
                        rlContainerReturned.setBackgroundColor(Color.GRAY);
                        ivTickContainerReturned.setVisibility(View.VISIBLE);
                        rlContainerReturned.setClickable(false);

                        getLocation();
                        Log.e("LOCATION:-->", latitude + "," + longitude);
                        status = "112"; // Container Returned Back
                        updateStatus();
                    }
                }else{
                    rlContainerReturned.setClickable(false);
                }
            }
        });

        rlFueling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fueling can be entered at any step until Completed is ticked. After that the tap
                // only disables the row.
                if(ivTickCompleted.getVisibility() == View.VISIBLE) {
                    rlFueling.setClickable(false);
                } else {
                    openFuelDialog();
                }
            }
        });

        rlCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Completed checks Container Returned for General Purpose loads and Transit Back
                // for the others.
                if(container.equalsIgnoreCase("General Purpose")){
                    if(ivTickContainerReturned.getVisibility() == View.VISIBLE) {
                        rlCompleted.setBackgroundColor(Color.GRAY);
                        ivTickCompleted.setVisibility(View.VISIBLE);
                        rlCompleted.setClickable(false);

                        getLocation();
                        Log.e("LOCATION:-->", latitude + "," + longitude);
                        status = "113"; // Completed
                        updateStatus();
                        // The completion popup opens before the server replies. If the send fails,
                        // statusNotSent reopens the Completed row while the popup is still
                        // showing.
                        openCompletionDialog(view);
                    }
                }else{
                    if(ivTickTransitback.getVisibility() == View.VISIBLE) {
                        rlCompleted.setBackgroundColor(Color.GRAY);
                        ivTickCompleted.setVisibility(View.VISIBLE);
                        rlCompleted.setClickable(false);

                        getLocation();
                        Log.e("LOCATION:-->", latitude + "," + longitude);
                        status = "113"; // Completed
                        updateStatus();
                        openCompletionDialog(view);
                    }
                }
            }
        });
    }

    /**
     * Shows the completion popup. It is neither focusable nor outside-touchable, so only its close
     * button dismisses it, and that button also finishes the activity.
     */
    private void openCompletionDialog(View view) {
        final PopupWindow popupWindow = new PopupWindow(AssignmentDetails.this);
        popupWindow.setContentView(getLayoutInflater().inflate(R.layout.popup_complete, null));
        final Button btnClose = popupWindow.getContentView().findViewById(R.id.btnClosePopupCompletion);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centred vertically over the tapped row, with the y offset set to the row's height.
        popupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, view.getHeight());

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * Builds a new fuel dialog on each tap. Submit copies the three field texts into the shared
     * fields and calls updateFueling, and the dialog stays open until the fueling succeeds.
     */
    private void openFuelDialog() {
        View view = LayoutInflater.from(AssignmentDetails.this).inflate(R.layout.fuelingdialog, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AssignmentDetails.this);
        alertBuilder.setView(view);
        final EditText etGallons = view.findViewById(R.id.editTextDialogUserInput);
        final EditText etPrice = view.findViewById(R.id.price);
        final Button btnSubmit = view.findViewById(R.id.btnSubmit);
        final EditText odomil = view.findViewById(R.id.odomil);
        // The watcher formats the price as the driver types, using the "##.##" pattern.
        etPrice.addTextChangedListener(new NumberTextWatcher(etPrice,"##.##"));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gallons = etGallons.getText().toString();
                odometer = odomil.getText().toString();

                // A "$" would make Float.parseFloat throw, so it is removed first. For example,
                // "$3.49" is sent as 3.49.
                price = etPrice.getText().toString().replace("$", "");

                updateFueling();

            }
        });
        // Cancelling with back or an outside tap closes the dialog without sending anything.
        alertBuilder.setCancelable(true);
        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Parses the three dialog fields as floats before the request is built; an empty or
     * non-numeric field asks for input, leaves the dialog open and sends nothing.
     */
    private void updateFueling() {
        FuelingRequest fuelingRequest = new FuelingRequest();
        // The shipment id comes from the launching Intent and ties the fueling entry to this
        // shipment.
        fuelingRequest.setId(shipmentID);
        try {
            fuelingRequest.setGallons(Float.parseFloat(gallons));
            fuelingRequest.setOdometer(Float.parseFloat(odometer));
            fuelingRequest.setPrice(Float.parseFloat(price));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Please Input", Toast.LENGTH_SHORT).show();
            return;
        }

        // Retrofit runs the call in the background and delivers the result on the main thread, so
        // the callbacks can touch views directly.
        apiInterface.updateFueling(fuelingRequest).enqueue(new Callback<ResponseFueling>() {
            @Override
            public void onResponse(Call<ResponseFueling> call, Response<ResponseFueling> response) {
                // Only a body whose status equals "success" (ignoring case) counts. An HTTP error
                // or any other status falls through to the failure toast.
                if(response.body() != null && response.body().getStatus().equalsIgnoreCase("success")){
                    rlFueling.setBackgroundColor(Color.GRAY);
                    ivTickFueling.setVisibility(View.VISIBLE);
                    rlFueling.setClickable(false);

                    // After a recorded fueling, a status of 100 is sent with fueling set to "1".
                    // Since fueling is never reset, every later step status also carries "1".
                    getLocation();
                    Log.e("LOCATION:-->", latitude + "," + longitude);
                    status = "100"; // Fueling
                    fueling = "1";
                    updateStatus();

                    // The dialog is dismissed only on success. On failure it stays open with the
                    // entered values so the driver can submit again.
                    alertDialog.dismiss();
                } else {
                    // The null throwable is not read by onFailure, which only shows the toast.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseFueling> call, Throwable t) {
                Toast.makeText(AssignmentDetails.this, "Fueling not recorded, please try again", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Copies the current status, coordinates, fueling flag and domain id into a new request and
     * posts it asynchronously. Any failure is passed to statusNotSent.
     */
    private void updateStatus() {
        updateStatusRequest = new UpdateStatusRequest();
        updateStatusRequest.setId(shipmentID);
        updateStatusRequest.setStatus(status);
        updateStatusRequest.setLat(latitude);
        updateStatusRequest.setLng(longitude);
        updateStatusRequest.setFueling(fueling);
        updateStatusRequest.setDomainid(Utils.getDomainId(preferences));
        // The code is captured in a final local because another tap can overwrite status before
        // this reply arrives. Using the field would untick the wrong row.
        final String sentStatus = status;

        apiInterface.updateStatus(updateStatusRequest).enqueue(new Callback<ResponseUpdateStatus>() {
            @Override
            public void onResponse(Call<ResponseUpdateStatus> call, Response<ResponseUpdateStatus> response) {
                // An HTTP error has no body; it and a non-success status end like a failure.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("success"))
                    Log.e("Res->",response.body().getStatus());
                else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ResponseUpdateStatus> call, Throwable t) {
                // Network errors, HTTP errors and non-success bodies all end here with the code
                // that was actually sent.
                statusNotSent(sentStatus);
            }
        });

    }

    /**
     * Tells the driver that a status was not sent and takes back the tick of its step, so that
     * the step can be tapped again. Fueling (100) keeps its tick, as the fueling was recorded.
     */
    private void statusNotSent(String sentStatus) {
        Toast.makeText(this, "Status not sent, please try again", Toast.LENGTH_SHORT).show();
        // The arrays list the rows in code order, one per code from 103 to 113, so the index is
        // the code minus 103.
        RelativeLayout[] rows = {rlPickup, rlChassisPickup, rlCargoPicked, rlInStorage, rlInTransit, rlUnloading,
                rlDelivered, rlTransitback, rlChassisReturned, rlContainerReturned, rlCompleted};
        ImageView[] ticks = {ivTickPickup, ivTickChassisPickup, ivTickCargoPicked, ivTickInStorage, ivTickInTransit,
                ivTickUnloading, ivTickDelivered, ivTickTransitback, ivTickChassisReturned, ivTickContainerReturned,
                ivTickCompleted};
        // For example, "107" gives index 4, which is rlInTransit. "100" gives -3, which is out of
        // range and leaves the rows unchanged.
        int step = Integer.parseInt(sentStatus) - 103; // 103 Pickup ... 113 Completed
        if (step >= 0 && step < rows.length) {
            // Restores the row's normal background from a colour resource, unhides nothing else,
            // and makes the row tappable again, so its own handler runs its gate check on the next
            // tap.
            rows[step].setBackgroundResource(R.color.rowBackground);
            ticks[step].setVisibility(View.GONE);
            rows[step].setClickable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks whether to open the system location settings. "Yes" launches the settings screen and
     * "No" closes the dialog. setCancelable(false) makes back unable to dismiss it, and the local
     * alertDialog leaves the fuel dialog field untouched.
     */
    private void OnGPS() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Enable GPS").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
