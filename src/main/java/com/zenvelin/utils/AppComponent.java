/*
 * Application-wide singleton Dagger component assembled from HttpModule and SharedPrefsHelper,
 * declaring one inject overload per target type. Callers reach it through
 * AppController.getComponent(), which returns the component built in AppController.onCreate, so
 * inject calls only work once the application has been created.
 */
package com.zenvelin.utils;

import com.zenvelin.firebase.MyFirebaseMessagingService;
import com.zenvelin.service.DriverCurrentLocationService;
import com.zenvelin.service.MqttService;
import com.zenvelin.ui.login.AssignmentActivity;
import com.zenvelin.ui.login.AssignmentDetails;
import com.zenvelin.ui.login.LoginActivity;
import com.zenvelin.ui.login.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {HttpModule.class, SharedPrefsHelper.class})
public interface AppComponent {

    void inject(LanguageDialog languageDialog);
    void inject(SplashActivity splashActivity);
    void inject(DriverCurrentLocationService driverCurrentLocationService);
    void inject(MyFirebaseMessagingService myFirebaseMessagingService);
    void inject(MqttService mqttService);
    void inject(AssignmentActivity assignmentActivity);
    void inject(AssignmentDetails assignmentDetails);
    void inject(LoginActivity loginActivity);
}
