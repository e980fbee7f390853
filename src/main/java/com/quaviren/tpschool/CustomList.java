/*
 * Adapts a list of DeviceBeanNew records to list rows, inflating one device_list row per position.
 * getView copies name, coordinates, address, last-seen time, driver, id and speed into the row. It
 * substitutes fixed text when the address or driver is null, hides the stop-time widgets for
 * moving devices and picks an icon from the device type. The adapter keeps the list it was given,
 * not a copy, so changes to that list show after notifyDataSetChanged.
 */
package com.quaviren.tpschool;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.R;
import com.quaviren.model.DeviceBeanNew;

import java.util.List;

public class CustomList extends BaseAdapter {
    private Activity context;
    private List<DeviceBeanNew> devices;
    public CustomList(Activity context, List<DeviceBeanNew> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows rather than throwing.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Every call inflates a fresh row, so the stop-time widgets start visible and only need
        // hiding for moving devices.
        View rowView= inflater.inflate(R.layout.device_list, null, false);
        TextView deviceName = (TextView) rowView.findViewById(R.id.device_name);
        TextView status = (TextView) rowView.findViewById(R.id.status);
        TextView latlon = (TextView) rowView.findViewById(R.id.latlon);
        TextView addr = (TextView) rowView.findViewById(R.id.addr);
        TextView lastseen = (TextView) rowView.findViewById(R.id.lastseen);
        TextView driverName = (TextView) rowView.findViewById(R.id.driver_name);
        TextView deviceId = (TextView) rowView.findViewById(R.id.deviceId);
        TextView speed = (TextView) rowView.findViewById(R.id.speed);
        TextView stopAt = (TextView) rowView.findViewById(R.id.stopAt);
        ImageView image = (ImageView) rowView.findViewById(R.id.image);
        ImageView stopAtImage=(ImageView) rowView.findViewById(R.id.stopAtIcon);

        DeviceBeanNew dbn = devices.get(position);

        deviceName.setText(dbn.getDeviceName());
        latlon.setText(dbn.getLatitude() + "," + dbn.getLongitude());
        addr.setText(dbn.getAddress() != null ? dbn.getAddress() : "Address Not Available");
        deviceId.setText(dbn.getDeviceId());
        lastseen.setText(dbn.getDeviceTime());
        driverName.setText(dbn.getDriver_name() != null ? dbn.getDriver_name() : "Driver Not Found");
        speed.setText(dbn.getSpeed() + " Km/h");
        // Speed arrives as text: "42.5" hides the stop time and its icon, "0" keeps them, and a
        // null or non-numeric speed makes parseDouble throw.
        if (Double.parseDouble(dbn.getSpeed()) > 0){
            stopAt.setVisibility(View.GONE);
            stopAtImage.setVisibility(View.GONE);
        }
        stopAt.setText(dbn.getLast_movement());
        if ("MOBILE".equals(dbn.getDeviceType())){
            image.setImageResource(R.drawable.mobile);
        }else if ("BUS".equals(dbn.getDeviceType())){
            image.setImageResource(R.drawable.bus_icon);
        }else if("SCHOOL_BUS".equals(dbn.getDeviceType())){
            image.setImageResource(R.drawable.school_bus);
        }
        else {
            // Any type other than MOBILE, BUS and SCHOOL_BUS, including null, gets the bus icon.
            image.setImageResource(R.drawable.bus_icon);
        }

        rowView.invalidate();

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
