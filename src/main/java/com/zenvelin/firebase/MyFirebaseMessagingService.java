/*
 * Receives Firebase Cloud Messaging pushes and turns their data into screens and sounds for the
 * driver. A data message is flattened into a Bundle and a string map, either from the JSON text
 * under the "payload" key or from the raw data pairs. handleMessage then opens an activity for
 * each recognised key it finds. Each data message also queues a one-time MyWorker job. A refreshed
 * token is stored in shared preferences and, when a driver is logged in, posted to the server
 * through Retrofit. The fields extras, context and preferences are rewritten on each handled
 * message or token refresh, so they always hold the latest call's values.
 */
package com.zenvelin.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mtr.logistics.R;
import com.zenvelin.model_class.ResponseUpdateToken;
import com.zenvelin.model_class.UpdateTokenRequest;
import com.zenvelin.ui.login.APIClient;
import com.zenvelin.ui.login.Admin_Message;
import com.zenvelin.ui.login.AssignmentActivity;
import com.zenvelin.ui.login.Assignment_Canceled_Dialog;
import com.zenvelin.ui.login.Assignment_Dialog;
import com.zenvelin.utils.AppConstants;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.MTRPreferences;
import com.zenvelin.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is FirebaseMessagingService which will receive Notification from firebase
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Bundle of the most recent handled message, passed unchanged to whichever screens that
     * message opens.
     */
    private Bundle extras;
    private Context context;
    /**
     * Set both by handleMessage and by sendRegistrationToServer, from the same preferences file.
     */
    private SharedPreferences preferences;
    private Intent assignmentIntent = null;
    private String response;
    public static boolean isLogout;
    /** Frees each sound's player once it has played. */
    private final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    @Override
    public void onCreate() {
        // The application context is cast to AppController, so this service only works inside that
        // application; injection runs after the base service is created.
        super.onCreate();
        ((AppController)getApplicationContext()).getComponent().inject(MyFirebaseMessagingService.this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Only data messages are acted on; a notification-only message is just logged further
        // down.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // A "payload" entry is treated as JSON text whose top-level keys become the message
            // fields, so {"Reserved":"x","id":"7"} yields two extras and two map entries.
            if(remoteMessage.getData().containsKey("payload")) {
                // Try to parse JSON object embedded in the data field
                try {
                    JSONObject jsonOBJ = new JSONObject(remoteMessage.getData().get("payload"));
                    Bundle extras = new Bundle();
                    Map<String, String> map = new HashMap<>();
                    Iterator<String> iter = jsonOBJ.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // Each value is read as a string, so the Bundle and the map carry only
                        // strings.
                        String value = jsonOBJ.getString(key);

                        extras.putString(key, value);
                        map.put(key, value);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("message", extras);
                    handleMessage(MyFirebaseMessagingService.this, intent, map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Bundle extras = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    extras.putString(key, value);
                }

                Intent intent = new Intent();
                intent.putExtra("message", extras);

                // Here the original data map is passed as is, since its values are already
                // strings.
                handleMessage(MyFirebaseMessagingService.this, intent, remoteMessage.getData());
            }
            // One new work request is queued for every data message, whichever branch ran.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    /**
     * The four key checks are independent ifs, so one message holding both "activemsg" and
     * "canceled" plays two sounds and opens two screens. Any exception that escapes to the outer
     * catch skips the checks after it.
     */
    private void handleMessage(Context mContext, Intent intent, Map map) {
        context = mContext;
        preferences = mContext.getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
        try {
            extras = intent.getBundleExtra("message");

            // The map is wrapped so that has() and getString() can be used on it. Keys are matched
            // with their exact case: "Reserved" and "canceled" differ in capitalisation.
            JSONObject response = new JSONObject(map);

            if (response.has("status")) {
                String message = response.getString("status");
                // The comparison ignores case, but only the value "1" opens the assignment screen;
                // any other status value opens nothing.
                if (message.equalsIgnoreCase("1")) {
                    assignmentIntent = new Intent(context, AssignmentActivity.class);
                    // A service is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
                    // start an activity from here.
                    assignmentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    assignmentIntent.putExtra(AppConstants.NOTIFICATION_RESPONSE_BACK_TO_DRIVER, ConvertBundleToMap.convertBundleToMap(extras).toString());
                    context.startActivity(assignmentIntent);

                }
            } if (response.has("activemsg")) {
                // Each sound gets its own player, which releasePlayer frees when playback ends.
                MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.newshipment);
                mPlayer.setOnCompletionListener(releasePlayer);
                mPlayer.start();
                Intent i = new Intent(context, Admin_Message.class);
                // CLEAR_TOP reuses an Admin_Message already in the task and drops the activities
                // above it, instead of stacking another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("adminmsg",extras);
                context.startActivity(i);
            }
            if (response.has("Reserved")) {
                MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.newshipment);
                mPlayer.setOnCompletionListener(releasePlayer);
                mPlayer.start();
                // This inner catch keeps a failed dialog launch from stopping the "canceled" check
                // that follows.
                try {
                    Intent i = new Intent(context, Assignment_Dialog.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("adminmsg",extras);
                    context.startActivity(i);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
            if (response.has("canceled")) {
                MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.shipmentcancel);
                mPlayer.setOnCompletionListener(releasePlayer);
                mPlayer.start();

                try {
                    Intent i = new Intent(context, Assignment_Canceled_Dialog.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("adminmsg",extras);
                    context.startActivity(i);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }



            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // The token is handed over as soon as Firebase issues it, whether or not a driver is
        // logged in.
        sendRegistrationToServer(token);
    }



    /**
     * Schedule a job using WorkManager.
     */
    private void scheduleJob() {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        // Each call builds and enqueues a fresh request; nothing checks for work already pending.
        WorkManager.getInstance().beginWith(workRequest).enqueue();
    }

    /**
     * Handle a short lived task inline.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Saves the new token, so that the next login sends it, and sends it to the fleet server at
     * once when a driver is logged in.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
        // The token is saved before the login check, so it is kept even while nobody is logged in.
        Utils.setDeviceToken(preferences, token);
        // The login flag is stored as text and must equal exactly "true".
        if (Utils.getIsLoggedin(preferences).equals("true")) {
            UpdateTokenRequest updateTokenRequest = new UpdateTokenRequest();
            updateTokenRequest.setDevicetype("android");
            updateTokenRequest.setDriverid(Utils.getDriverId(preferences));
            updateTokenRequest.setToken(token);
            Call<ResponseUpdateToken> call = APIClient.getClient().updateToken(updateTokenRequest);
            // The request is asynchronous and its outcome is only logged; a failed update is not
            // retried here.
            call.enqueue(new Callback<ResponseUpdateToken>() {
                @Override
                public void onResponse(Call<ResponseUpdateToken> call, Response<ResponseUpdateToken> response) {
                    Log.d(TAG, "Token update answered: " + response.code());
                }

                @Override
                public void onFailure(Call<ResponseUpdateToken> call, Throwable t) {
                    Log.e(TAG, "Token update failed", t);
                }
            });
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param dataObject FCM message data received.
     */
    private void sendNotification(JSONObject dataObject) throws JSONException {
        // The body is cut by position. For "a;Title@x:Desc,more" the part before the first comma
        // is "a;Title@x:Desc". Its text after the colon, "Desc", becomes the channel description.
        // The text between ";" and "@", "Title", becomes the title.
        String messageBody = dataObject.getString("twi_body");
        String messageTitle = "";
        String channelDescription = "";
        if (messageBody != null) {
            String channelid = dataObject.getString("channel_id");
            String[] splitMessage1 = messageBody.split(",");
            String[] splitMessage2 = splitMessage1[0].split(":");
            channelDescription = splitMessage2[1];
            String splitMessage3 = splitMessage2[0].split(";")[1];
            messageTitle = splitMessage3.split("@")[0];


        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
        NotificationCompat.BigTextStyle bigContentView = new NotificationCompat.BigTextStyle();
        bigContentView.setBigContentTitle(messageTitle);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = "MY Taxi Ride";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(channelDescription);
            // Creating a channel that already exists updates its name and description instead of
            // adding a second one.
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(channelId);
        }

        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
