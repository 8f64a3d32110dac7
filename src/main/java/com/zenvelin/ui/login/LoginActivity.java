/*
 * Signs a driver in and hands off to AssignmentActivity. The form is prefilled from saved
 * preferences. On submit the password is MD5-hashed, and a LoginRequest with device, domain and
 * app details is sent through Retrofit. When the reply's message is "success", the driver's names,
 * id and number are saved and updateToken() registers the push token. Only after that second call
 * succeeds is the logged-in flag stored and the next screen opened. Both calls share the
 * preferences field, and updateToken reads the driver id the login reply just saved, so the two
 * calls must run in that order.
 */
package com.zenvelin.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.franmontiel.localechanger.LocaleChanger;
import com.mtr.logistics.R;
import com.zenvelin.model_class.DataLogin;
import com.zenvelin.model_class.LoginRequest;
import com.zenvelin.model_class.ResponseLogin;
import com.zenvelin.model_class.ResponseUpdateToken;
import com.zenvelin.model_class.UpdateTokenRequest;
import com.zenvelin.utils.AppController;
import com.zenvelin.utils.MTRPreferences;
import com.zenvelin.utils.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity {
    EditText usernameEditText, passwordEditText;
    Button loginButton;
    private SharedPreferences preferences;
    ProgressDialog progressDialog;
    LoginRequest loginRequest;
    UpdateTokenRequest updateTokenRequest;
    public String strManufacturer, strModel;
    private APIClient.APIInterface apiInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppController) getApplicationContext()).getComponent().inject(this);
        setContentView(R.layout.activity_login);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The same file holds the credentials used to prefill the form and the driver details
        // written after login.
        preferences = getSharedPreferences(MTRPreferences.MTR_PREFERENCES, Context.MODE_PRIVATE);
        usernameEditText = findViewById(R.id.username);
        passwordEditText = findViewById(R.id.password);
        loginButton = findViewById(R.id.login);
        strManufacturer = Build.MANUFACTURER;
        strModel = Build.MODEL;
        // Written on every launch before any request can read it, so login() always sends this
        // domain id.
        Utils.setDomainId(preferences, "33");
        apiInterface = APIClient.getClient();
        // Values exist only after an earlier successful login stored them in onResponse.
        if (Utils.getUsername(preferences) != null)
            usernameEditText.setText(Utils.getUsername(preferences));
        if (Utils.getPassword(preferences) != null)
            passwordEditText.setText(Utils.getPassword(preferences));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either field empty shows a toast and sends nothing. Whitespace-only input is not
                // empty here and still goes through to login().
                if(usernameEditText.getText().toString().equalsIgnoreCase("") || passwordEditText.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(getApplicationContext(),"Please Input", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    login();
                }

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }


    /**
     * Shows a progress dialog, builds the request and sends it asynchronously. The dialog is
     * dismissed on every outcome of this call.
     */
    private void login() {
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Logging you in");
        progressDialog.show();
        loginRequest = new LoginRequest();
        // The server receives the 32-digit lowercase hex digest, not the typed text.
        String password = md5(passwordEditText.getText().toString());
        // Fallback device model, used only if reading the build fields below throws.
        String model = Utils.capitalize_upper(strManufacturer + " " + strModel);


        try {
            String deviceBrand = Build.MANUFACTURER;
            String deviceName = Build.MODEL;
            int sdkVersion = Build.VERSION.SDK_INT;
            String androidVersion = Build.VERSION.RELEASE;

            String myversion = "manufacturer " + deviceBrand +
                    " \n model " + deviceName + " \n version " + sdkVersion + " \n versionRelease " + androidVersion;
            Log.d("MyActivity", myversion);
            // For brand "Brand", model "Model", SDK 29 and release "10", this gives "Brand  Model
            // (29-10)", with two spaces between the parts.
            loginRequest.setDevicemodel(deviceBrand + "  " + deviceName + "  (" + sdkVersion + "-" + androidVersion + ")");
        } catch (Exception e) {
            loginRequest.setDevicemodel(model);
            e.printStackTrace();
        }
        loginRequest.setDomainid(Utils.getDomainId(preferences));
        loginRequest.setUsername(usernameEditText.getText().toString());
        loginRequest.setPassword(password);
        loginRequest.setAppversion(getResources().getString(R.string.APP_VERSION));
        // The device id comes from preferences; SplashActivity saves the device's ANDROID_ID there
        // on each launch.
        loginRequest.setDeviceid(Utils.getDeviceId(preferences));
        Call<ResponseLogin> call = apiInterface.login(loginRequest);
        // Retrofit delivers these callbacks on Android's main thread, so they can touch dialogs
        // and views directly.
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                // An HTTP error has no body and ends like a failure.
                if (response.body() == null) {
                    // Passing null is fine because onFailure here never reads the throwable. It
                    // dismisses the dialog and shows the same toast.
                    onFailure(call, null);
                    return;
                }
                Log.e("RES LOGIN->", response.body().getStatus());
                // Success is decided by the message field matching "success" exactly, with case.
                // updateToken instead checks the status field, ignoring case.
                if (response.body().getMessage().equals("success")) {
                    progressDialog.dismiss();
                    Utils.setUsername(preferences, usernameEditText.getText().toString());
                    // These saved values are what onCreate prefills the next time this screen
                    // opens.
                    Utils.setPassword(preferences, passwordEditText.getText().toString());
                    DataLogin dataLogin = response.body().getData();
                    Utils.setFirstName(preferences, dataLogin.getFirstname());
                    Utils.setLastName(preferences, dataLogin.getLastname());
                    // Saved before updateToken() runs, because that method reads the driver id
                    // back from preferences.
                    Utils.setDriverId(preferences, dataLogin.getDriverid());
                    Utils.setDriverNo(preferences, dataLogin.getDriverno());
                    // The progress dialog is already gone, so the token call runs with no
                    // indicator. Sign-in is not finished until it succeeds.
                    updateToken();
                } else {
                    // Any other message is shown word for word in a dialog the user can dismiss.
                    new AlertDialog.Builder(LoginActivity.this)
                            .setCancelable(true)
                            .setMessage(response.body().getMessage()).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Login failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the device type, the saved driver id and the push token that SplashActivity's getToken
     * stored. A "success" status, ignoring case, sets the logged-in flag that SplashActivity
     * checks to skip this screen on later starts. It then opens AssignmentActivity without
     * finishing this activity, so this activity stays beneath it.
     */
    private void updateToken() {
        updateTokenRequest = new UpdateTokenRequest();
        updateTokenRequest.setDevicetype("android");
        updateTokenRequest.setDriverid(Utils.getDriverId(preferences));
        updateTokenRequest.setToken(Utils.getDeviceToken(preferences));
        Call<ResponseUpdateToken> call = apiInterface.updateToken(updateTokenRequest);
        call.enqueue(new Callback<ResponseUpdateToken>() {
            @Override
            public void onResponse(Call<ResponseUpdateToken> call, Response<ResponseUpdateToken> response) {
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                    Utils.setIsLoggedin(preferences, "true");
                    startActivity(new Intent(LoginActivity.this, AssignmentActivity.class));
                } else {
                    // A missing body or any other status only shows the toast. The driver details
                    // from the login reply stay saved, but the logged-in flag is not set.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseUpdateToken> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Login failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the digest as lowercase hex, or an empty string if MD5 is unavailable.
     */
    public String md5(String s) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // getBytes uses the platform's default charset.
            messageDigest.update(s.getBytes());
            byte[] resultByte = messageDigest.digest();
            // Signum 1 reads the bytes as a positive number, so a first byte with its high bit set
            // gives no minus sign. toString(16) still drops leading zero digits, which is why the
            // padding follows.
            BigInteger bigInteger = new BigInteger(1, resultByte);
            result = bigInteger.toString(16);
            // pad to the full 32 hex digits of an MD5 digest
            while (result.length() < 32)
                result = "0" + result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
