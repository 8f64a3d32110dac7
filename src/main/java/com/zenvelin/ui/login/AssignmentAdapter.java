/*
 * Turns each Datum into a card showing its tracking number, appointment time, status label and
 * pickup address, and opens AssignmentDetails when a card is tapped. It reads the caller's list by
 * reference, so the caller changes rows in place and then calls notifyDataSetChanged. The context
 * and the GPS and network provider flags are captured when a view holder is created. The click
 * handler and formateddate use them later. formateddate turns an MM-dd-yyyy string into a Today,
 * Yesterday or Tomorrow label when it matches one of those days.
 */
package com.zenvelin.ui.login;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mtr.logistics.R;
import com.zenvelin.model_class.Datum;
import com.zenvelin.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.MyViewHolder> {
    /**
     * The list passed in, held without copying. getItemCount and every bind read it directly.
     */
    List<Datum> assignment;
    private Context mContext;
    private AppController global;
    /**
     * Working field that each bind overwrites before setting the status text.
     */
    private String strStatus;
    private boolean isGPSLocation;
    private boolean isNetworkLocation;
    private ArrayList<Integer> headerPosList = new ArrayList<>();
    private ArrayList<Datum> dataSet;

    AssignmentAdapter(List<Datum> assignment) {
        this.assignment = assignment;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_assignment, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // Kept for the click handler and formateddate. formateddate needs at least one holder to
        // have been created first; until then mContext is null.
        mContext = parent.getContext();

        // The flags are refreshed whenever a new holder is inflated. Every row's click handler
        // reads these shared fields, so they reflect the most recent holder creation, not the
        // moment of binding.
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            isGPSLocation = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkLocation = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.e("gps, network", isGPSLocation + "," + isNetworkLocation);
        }
        return myViewHolder;
    }

    public  String formateddate(String value)
    {
        // Parses with Joda. A string not in MM-dd-yyyy form makes parseDateTime throw
        // IllegalArgumentException.
        DateTimeFormatter sdf = DateTimeFormat.forPattern("MM-dd-yyyy");


        DateTime dt = sdf.parseDateTime(value);
        DateTime todaydatetime=new DateTime();
        DateTime yesterdaydatetime=todaydatetime.minusDays(1);
        todaydatetime.minusDays(2);
        // Subtracting minus one day moves one day forward, which gives tomorrow.
        DateTime tomorrowdatetime=todaydatetime.minusDays(-1);
        // toLocalDate compares only calendar days, so the times of day of dt and now do not
        // matter. An input that matches none of the three days is returned unchanged.
        if(dt.toLocalDate().equals(todaydatetime.toLocalDate()))
        {
            value= mContext.getString(R.string.Today);

        }else if(dt.toLocalDate().equals(yesterdaydatetime.toLocalDate()))
        {
           value= mContext.getString(R.string.Yesterday);

        }else if(dt.toLocalDate().equals(tomorrowdatetime.toLocalDate()))
        {
           value= mContext.getString(R.string.Tomorrow);

        }


        return  value;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.dispatchid.setText(assignment.get(position).getTrackingno());
        holder.time.setText(assignment.get(position).getAppointmentTime());
        // Status codes are strings from "100" to "113", each mapped to a fixed English label; for
        // example "107" gives In Transit. Any other code shows an empty status.
        if (assignment.get(position).getStatus().equalsIgnoreCase("100")) {
            strStatus = "Fueling";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("101")) {
            strStatus = "Shipment Received";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("102")) {
            strStatus = "Assigned";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("103")) {
            strStatus = "Enroute to Pickup";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("104")) {
            strStatus = "Chassis Picked";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("105")) {
            strStatus = "Cargo Picked";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("106")) {
            strStatus = "In Storage";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("107")) {
            strStatus = "In Transit";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("108")) {
            strStatus = "Unloading";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("109")) {
            strStatus = "Delivered";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("110")) {
            strStatus = "Transiting Back";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("111")) {
            strStatus = "Chassis Returned";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("112")) {
            strStatus = "Container Returned";
        } else if (assignment.get(position).getStatus().equalsIgnoreCase("113")) {
            strStatus = "Completed";
        } else {
            strStatus = "";
        }

        holder.status.setText(strStatus);
        holder.picLoc.setText(assignment.get(position).getPickupaddress());
        // The listener captures this bind's position. The extras are read from the list when the
        // card is tapped, so they reflect whatever row is at that index at that moment.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AssignmentDetails.class);
                intent.putExtra("shipmentID", assignment.get(position).getShipmentid());
                intent.putExtra("pickuploc", assignment.get(position).getPickupaddress());
                intent.putExtra("droploc", assignment.get(position).getDropoffaddress());
                intent.putExtra("status", assignment.get(position).getStatus());
                intent.putExtra("trackingno", assignment.get(position).getTrackingno());
                intent.putExtra("container", assignment.get(position).getContainer());
                intent.putExtra("notes", assignment.get(position).getNotes());

                // GPS is preferred. When neither provider was enabled at holder creation, no
                // provider extra is added.
                if (isGPSLocation) {
                    intent.putExtra("provider", LocationManager.GPS_PROVIDER);
                } else if (isNetworkLocation)
                    intent.putExtra("provider", LocationManager.NETWORK_PROVIDER);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return assignment.size();
    }


    /**
     * Looks up the card's views once per holder, so binding only has to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeaderDate;
        TextView dispatchid, time, status, picLoc;
        CardView cv;

        MyViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv_list);
            dispatchid = itemView.findViewById(R.id.txt_disId);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.txt_Status);
            picLoc = itemView.findViewById(R.id.text_picLoc);

        }
    }


}
