/*
 * Shows the devices stored with status "Idle" as a sorted list. The list is filled from the local
 * DBHandler when the view is created, and is replaced whenever updateIdleListView receives a fresh
 * list. Each update also rewrites the title of tab 1 in the activity's tab_layout with the device
 * count and binds the list through a CustomList adapter. Tapping a row opens MapActivity for that
 * row's device id. A null or empty list shows the layout's empty element and a zero count instead.
 */
package com.quaviren.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviren.R;
import com.quaviren.helper.AlphanumComparator;
import com.quaviren.helper.DBHandler;
import com.quaviren.tpschool.CustomList;
import com.quaviren.tpschool.MapActivity;

import java.util.Collections;
import java.util.List;

public class IdleTabFragment extends Fragment {

    private List<DeviceBeanNew> deviceBeanList = null;
    DBHandler dbHandler =null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_devicelist_idle, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built here because getActivity() is non-null once the view exists; the stored "Idle"
        // rows fill the list before any later refresh arrives.
        dbHandler = new DBHandler(getActivity());

        List<DeviceBeanNew> devices = dbHandler.getDevices("Idle");
        updateIdleListView(devices);
    }

    public void updateIdleListView(List<DeviceBeanNew> deviceList) {

        // With no attached activity the whole update is skipped, so a call that arrives after
        // detaching does nothing. The view must already exist, since getView() is dereferenced
        // without a check.
        if (getActivity() != null) {
            if (deviceList != null && deviceList.size() > 0) {
                // Index 1 is the idle tab; three idle devices, for example, give the title "IDLE
                // (3)".
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                tab.setText("IDLE (" + deviceList.size() + ")");
                // Sorts the caller's list in place, so the caller sees the new order too.
                Collections.sort(deviceList, new AlphanumComparator());

                CustomList customListIdle = new CustomList(getActivity(), deviceList);
                final ListView listView = (ListView) getView().findViewById(R.id.listViewIdle);
                listView.setAdapter(null);
                listView.setAdapter(customListIdle);
                customListIdle.notifyDataSetChanged();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // The id comes from the row's rendered deviceId text, not from a lookup by
                        // position.
                        TextView textView = (TextView) view.findViewById(R.id.deviceId);
                        String uniqueId = textView.getText().toString();
                        Intent intent_map = new Intent(getActivity(), MapActivity.class);
                        intent_map.putExtra("uniqueId", uniqueId);
                        intent_map.putExtra("vehicle_name", "All Vehicle");
                        getActivity().startActivity(intent_map);
                    }
                });


            } else {

                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                tab.setText("IDLE (0)");


                View emptyView = getView().findViewById(R.id.idleemptyElement);
                ListView listView1 = (ListView) getView().findViewById(R.id.listViewIdle);
                // With no adapter the list has nothing to show, so ListView displays emptyView in
                // its place.
                listView1.setAdapter(null);
                listView1.setEmptyView(emptyView);

            }

        }
    }
}
