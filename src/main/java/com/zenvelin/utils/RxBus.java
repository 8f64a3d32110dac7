/*
 * Passes app events between components through four RxJava subjects, one each for MQTT components,
 * outgoing message strings, locations and GPS providers. Producers call the matching send method
 * and consumers subscribe to the matching observable, so one shared instance links both sides.
 */
package com.zenvelin.utils;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Event bus implementation.
 */
public class RxBus {

    /**
     * A behavior subject, so a new subscriber first gets the most recently sent MqttComponents, if
     * any, and then each later one.
     */
    private BehaviorSubject<MqttComponents> mqttComponentSubject = BehaviorSubject.create();
    /**
     * A publish subject keeps nothing, so a message sent while no one is subscribed is dropped.
     */
    private PublishSubject<String> outwardMessages = PublishSubject.create();
    /**
     * Publish subject: subscribers get only locations sent after they subscribe.
     */
    private PublishSubject<Location> locationSubject =PublishSubject.create();
    private PublishSubject<GpsLocationProvider> gpsProviderSubject = PublishSubject.create();

    /**
     * Returns {@link Observable} that will return MQTT components
     */
    public Observable<MqttComponents> toObservableMqttComponents() {
        return mqttComponentSubject;
    }

    public void sendMqttComponents(MqttComponents client) {
        mqttComponentSubject.onNext(client);
    }

    public Observable<String> toObservableOutwardMessage() {
        return outwardMessages;
    }

    public void sendOutWardMessage(String message) {
        outwardMessages.onNext(message);
    }

    /**
     * Lets a sender check for a listener first; while this returns false, sendOutWardMessage
     * reaches no one.
     */
    public boolean hasObservableForOutWardMessages() {
        return outwardMessages.hasObservers();
    }

    public Observable<Location> toObservableLocation() {
        return locationSubject;
    }

    public void sendCurrentLocation(Location location) {
        locationSubject.onNext(location);
    }

    public Observable<GpsLocationProvider> toObservableGpsProvider() {
        return gpsProviderSubject;
    }

    public void send(GpsLocationProvider provider) {
        gpsProviderSubject.onNext(provider);
    }

}
