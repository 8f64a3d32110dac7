/*
 * Gson model for one shipment record, with each field bound to its JSON key by SerializedName and
 * marked by Expose so that Gson instances limited to exposed fields still read and write it. Every
 * value, fare and times included, is kept as a string exactly as received. No parsing or checking
 * happens here, and a key missing from the JSON leaves its field null. The setters let the app
 * fill or change a record by hand with the same string values. Only getters and setters are
 * defined, so equality and hashing follow object identity.
 */
package com.zenvelin.model_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This is model class for Datum
 */

public class Datum {
    @SerializedName("shipmentid")
    @Expose
    private String shipmentid;
    @SerializedName("pickupaddress")
    @Expose
    private String pickupaddress;
    @SerializedName("dropoffaddress")
    @Expose
    private String dropoffaddress;
    @SerializedName("appointment_time")
    @Expose
    private String appointmentTime;
    @SerializedName("container")
    @Expose
    private String container;
    @SerializedName("fare")
    @Expose
    private String fare;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("trackingno")
    @Expose
    private String trackingno;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * A second time value from the JSON key "formatted_time", stored as text beside
     * appointmentTime.
     */
    @SerializedName("formatted_time")
    @Expose
    private String formatted_time;

    public String getShipmentid() {
        return shipmentid;
    }

    public void setShipmentid(String shipmentid) {
        this.shipmentid = shipmentid;
    }

    public String getPickupaddress() {
        return pickupaddress;
    }

    public void setPickupaddress(String pickupaddress) {
        this.pickupaddress = pickupaddress;
    }

    public String getDropoffaddress() {
        return dropoffaddress;
    }

    public void setDropoffaddress(String dropoffaddress) {
        this.dropoffaddress = dropoffaddress;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrackingno() {
        return trackingno;
    }

    public void setTrackingno(String trackingno) {
        this.trackingno = trackingno;
    }
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getFormatted_time() {
        return formatted_time;
    }

    public void setFormatted_time(String formatted_time) {
        this.formatted_time = formatted_time;
    }
}
