/*
 * Retrofit client for the login, token, logout, shipment, status and fueling endpoints. Each
 * getClient call builds a new Retrofit from AppConstants.Host, so a host set before the call is
 * used. The methods return plain Call objects, since no call adapter is added, and bodies are read
 * and written by Gson.
 */
package com.zenvelin.ui.login;

import com.zenvelin.model_class.FuelingRequest;
import com.zenvelin.model_class.LoginRequest;
import com.zenvelin.model_class.LogoutRequest;
import com.zenvelin.model_class.ResponseFueling;
import com.zenvelin.model_class.ResponseLogin;
import com.zenvelin.model_class.ResponseLogout;
import com.zenvelin.model_class.ResponseUpdateStatus;
import com.zenvelin.model_class.ResponseUpdateToken;
import com.zenvelin.model_class.ShipmentResponseModel;
import com.zenvelin.model_class.ShipmentsRequest;
import com.zenvelin.model_class.UpdateStatusRequest;
import com.zenvelin.model_class.UpdateTokenRequest;
import com.zenvelin.utils.AppConstants;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit client for the fleet server; the host is read each time a client is built.
 */
public class APIClient {

    public static APIInterface getClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.Host)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIInterface.class);
    }

    /**
     * Each method POSTs its argument as a JSON body; nothing is sent until the returned Call is
     * executed or enqueued.
     */
    public interface APIInterface {

        @POST("login.php")
        Call<ResponseLogin> login(@Body LoginRequest loginRequest);

        @POST("updatetoken.php")
        Call<ResponseUpdateToken> updateToken(@Body UpdateTokenRequest updateTokenRequest);

        @POST("logout.php")
        Call<ResponseLogout> logout(@Body LogoutRequest logoutRequest);

        @POST("shipments.php")
        Call<ShipmentResponseModel> shipment(@Body ShipmentsRequest shipmentsRequest);

        @POST("updatestatus.php")
        Call<ResponseUpdateStatus> updateStatus(@Body UpdateStatusRequest updateStatusRequest);

        @POST("fueling.php")
        Call<ResponseFueling> updateFueling(@Body FuelingRequest fuelingRequest);
    }
}
