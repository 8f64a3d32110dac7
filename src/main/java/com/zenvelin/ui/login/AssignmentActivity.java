/*
 * Shows the driver's shipments as a list grouped by date, and handles logout. onCreate builds the
 * list around the shared data list, shows a progress dialog, asks for fine location and starts
 * MqttService. Every onResume then fetches shipments again through APIClient and refills data in
 * place. On the first success only, it attaches a section decoration whose callback reads that
 * same list. onStart registers the GPS receiver and starts DriverCurrentLocationService if it is
 * not running, and onStop unregisters the receiver. Logout asks the server first; only on a
 * success reply does it stop the location service, reset the login flag and open LoginActivity.
 */
package com.zenvelin.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.franmontiel.localechanger.LocaleChanger;
import com.mtr.logistics.R;
import com.zenvelin.model_class.Datum;
import com.zenvelin.model_class.LogoutRequest;
import com.zenvelin.model_class.ResponseLogout;
import com.zenvelin.model_class.ShipmentResponseModel;
import com.zenvelin.model_class.ShipmentsRequest;
import com.zenvelin.service.DriverCurrentLocationService;
import com.zenvelin.service.MqttService;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.GpsLocationReceiver;
import com.zenvelin.utils.MTRPreferences;
import com.zenvelin.utils.RecyclerSectionItemDecoration;
import com.zenvelin.utils.RxUtils;
import com.zenvelin.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AssignmentActivity extends Activity implements RxUtils {

    /**
     * The one backing list, shared by reference with the adapter and the section callback. It is
     * only ever cleared and refilled, never replaced, so both of them keep seeing the current
     * rows.
     */
    private ArrayList<Datum> data = new ArrayList<Datum>();

    private RecyclerView assignmentList;
    private AssignmentAdapter assignmentAdapter;
    private ImageView buttonLogout, ivChatWithBase;
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    private TextView txtNoShipment;

    private APIClient.APIInterface apiInterface;
    private List<Datum> assignment;

    LocationManager locationManager;
    private boolean isGPSLocation;
    private boolean isNetworkLocation;
    private static final int REQUEST_LOCATION = 1;
    /**
     * Used only on the date part of a formatted time. Formatting a Date and parsing it back drops
     * the time of day, so two times on the same calendar day compare equal.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
    private Date rowDate, previousDate, currentDate, yesterday;
    /**
     * Moved back one day in onCreate, so it holds the moment one day before the activity was
     * created; getSectionHeader uses it to pick the Yesterday label.
     */
    final Calendar cal = Calendar.getInstance();

    /**
     * Makes sure the section decoration is added only once. apiCall runs on every resume, and
     * adding the decoration again would stack duplicate headers.
     */
    private boolean isFirst = false;
    RecyclerSectionItemDecoration sectionItemDecoration = null;
    private ProgressBar loading_spinner;
    String latitude;
    String longitude;
    OkHttpClient okHttpClient;
    private GpsLocationReceiver gpsLocationReceiver;

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied first and the Calligraphy wrapper goes around that context, so
        // both the chosen language and the font wrapping reach this activity.
        Context context = LocaleChanger.configureBaseContext(base);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppController) getApplicationContext()).getComponent().inject(this);
        setContentView(R.layout.activity_assignment);
        gpsLocationReceiver = new GpsLocationReceiver();
        cal.add(Calendar.DATE, -1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ivChatWithBase = findViewById(R.id.chatWithBase);
        // Asks for fine location each time the activity is created, using REQUEST_LOCATION as the
        // request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);

        buttonLogout = findViewById(R.id.buttonLogout);
        buttonLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        assignmentList = findViewById(R.id.assignment_list);
        txtNoShipment = findViewById(R.id.txt_noShipment);

        // Shown until the first shipment reply arrives, and dismissed in apiCall's callbacks.
        // logout later points this field at a new dialog of its own.
        progressDialog = new ProgressDialog(AssignmentActivity.this);
        progressDialog.setMessage("Fetching your shipments");
        progressDialog.show();

        preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
        Intent i = new Intent(this.getApplicationContext(), MqttService.class);
        // Started on every creation. Starting a service that is already running delivers the
        // intent to it again rather than creating a second instance.
        startService(i);

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            // These provider flags are read once here and only logged. The adapter reads its own
            // copy when it creates rows.
            isGPSLocation = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkLocation = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.e("gps, network", isGPSLocation + "," + isNetworkLocation);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        assignmentList.setLayoutManager(layoutManager);
        assignmentList.setHasFixedSize(true);
        // The adapter receives data itself, not a copy, which is why apiCall can refill data and
        // then just notify the adapter.
        assignmentAdapter = new AssignmentAdapter(data);
        assignmentList.setAdapter(assignmentAdapter);


    }

    /**
     * Builds the callback that the section decoration queries for each row. It holds the list
     * given at creation, which apiCall passes as data, so later refills are seen. A row's date is
     * the text before the first space of getFormatted_time, parsed as MM-dd-yyyy.
     */
    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final List<Datum> shipments) {
        return new RecyclerSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                // Row 0 always starts a section. Any other row starts one only when its date text
                // parses to a different day than the row above. So if rows 2 and 3 share a day,
                // row 3 returns false; if row 4 is on a later day, row 4 returns true.
                if (position > 0) {
                    try {
                        rowDate = simpleDateFormat.parse(shipments.get(position).getFormatted_time().split(" ")[0]);
                        // With more than one row, the previous row is compared. The single-row
                        // branch compares the row with itself.
                        if (shipments.size() > 1)
                            previousDate = simpleDateFormat.parse(shipments.get(position - 1).getFormatted_time().split(" ")[0]);
                        else
                            previousDate = simpleDateFormat.parse(shipments.get(position).getFormatted_time().split(" ")[0]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                return position == 0 ||
                        (!rowDate.equals(previousDate));
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                try {
                    rowDate = simpleDateFormat.parse(shipments.get(position).getFormatted_time().split(" ")[0]);
                    // Formatting now and parsing it back gives midnight today, which matches how
                    // rowDate was parsed.
                    currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                    yesterday = simpleDateFormat.parse(simpleDateFormat.format(cal.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (rowDate.equals(currentDate))
                    return "Today";
                else if (rowDate.equals(yesterday))
                    return "Yesterday";
                return shipments.get(position).getFormatted_time().split(" ")[0];
            }
        };
    }

    // Logout User
    private void logout() {
        // Takes the client afresh and shows a new dialog, so the field no longer refers to the
        // earlier dialog. The driver id sent comes from the preferences loaded in onCreate.
        apiInterface = APIClient.getClient();

        progressDialog = new ProgressDialog(AssignmentActivity.this);
        progressDialog.setMessage("Logging you out!");
        progressDialog.show();

        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setDriverid(Utils.getDriverId(preferences));

        apiInterface.logout(logoutRequest).enqueue(new Callback<ResponseLogout>() {
            @Override
            public void onResponse(Call<ResponseLogout> call, Response<ResponseLogout> response) {
                // An HTTP error has no body; it and a non-success message end like a failure.
                if (response.body() != null && response.body().getMessage().equalsIgnoreCase("success")) {

                    // finish only marks the activity to close, so the steps below still run inside
                    // this callback.
                    finish();
                    progressDialog.dismiss();

                    // The location service is stopped only while it is running; the login flag is
                    // cleared and the login screen opened either way.
                    if (isServiceRunning(DriverCurrentLocationService.class, AssignmentActivity.this)) {
                        Intent locationIntent = new Intent(AssignmentActivity.this, DriverCurrentLocationService.class);

                        stopService(locationIntent);
                    }
                    Utils.setIsLoggedin(preferences, " ");

                    startActivity(new Intent(AssignmentActivity.this, LoginActivity.class));
                    finish();

                } else {
                    // A non-success reply reuses the failure path with a null throwable. That path
                    // only dismisses the dialog and shows the retry toast.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseLogout> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(AssignmentActivity.this, "Logout failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shipments are fetched on every resume, so returning to this screen refreshes the list.
        apiCall();

        // The empty-state text is hidden here. The reply handler shows it again only when the
        // reply is not a success.
        txtNoShipment.setVisibility(View.GONE);
    }

    private void apiCall() {
        // Each fetch takes the client from APIClient again and sends the stored driver id.
        apiInterface = APIClient.getClient();

        ShipmentsRequest shipmentsRequest = new ShipmentsRequest();
        shipmentsRequest.setId(Utils.getDriverId(preferences));

        apiInterface.shipment(shipmentsRequest).enqueue(new Callback<ShipmentResponseModel>() {
            @Override
            public void onResponse(Call<ShipmentResponseModel> call, Response<ShipmentResponseModel> response) {
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                    assignmentList.setVisibility(View.VISIBLE);

                    // Checked because later resumes fetch again after the first dialog has already
                    // been dismissed.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    List<Datum> shipments = response.body().getData();
                    // clear followed by addAll keeps the same list object. Assigning shipments to
                    // data instead would leave the adapter and the section callback holding the
                    // old rows.
                    data.clear();
                    data.addAll(shipments);

                    if (!isFirst) {
                        isFirst = true;
                        // The header height comes from a dimension resource. The callback is built
                        // over data, not shipments, so it follows later refills.
                        sectionItemDecoration = new RecyclerSectionItemDecoration(getResources()
                                .getDimensionPixelSize(R.dimen.recycler_section_header_height),
                                true,
                                getSectionCallback(data));
                        assignmentList.addItemDecoration(sectionItemDecoration);
                    }

                    assignmentAdapter.notifyDataSetChanged();


                } else {
                    assignmentList.setVisibility(View.GONE);

                    progressDialog.dismiss();
                    // The empty-state message is shown for any non-success status or HTTP error, not
                    // only when there are no shipments.
                    txtNoShipment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ShipmentResponseModel> call, Throwable t) {
                // On a network failure, the list keeps what it showed and a message says why.
                progressDialog.dismiss();
                Toast.makeText(AssignmentActivity.this, "Could not fetch your shipments", Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();

        // Listens for location providers being switched on or off while the activity is visible.
        // onStop unregisters it, keeping registration and unregistration paired.
        if (gpsLocationReceiver != null)
            registerReceiver(gpsLocationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // Started only when not already running. From Android O, a service started this way must
        // call startForeground shortly after it starts.
        if (!isServiceRunning(DriverCurrentLocationService.class, AssignmentActivity.this)) {
            Intent intentService = new Intent(AssignmentActivity.this, DriverCurrentLocationService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intentService);
            else
                startService(intentService);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Wrapped so that an IllegalStateException while unregistering is printed instead of
        // ending onStop.
        try {
            if (gpsLocationReceiver != null)
                unregisterReceiver(gpsLocationReceiver);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
