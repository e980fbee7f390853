/*
 * Shows the devices stored with status "Moving" as a sorted list. They are loaded from the local
 * DBHandler once the view is created and replaced whenever updateMovListView is called with a new
 * list. A non-empty update writes the count into the title of tab 0 of the activity's tab_layout,
 * binds a CustomList adapter and makes each row open MapActivity for its device id. A null or
 * empty list shows the zero count and the layout's empty element instead.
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

public class MovingTabFragment extends Fragment {

    View view = null;
    DBHandler dbHandler = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.activity_devicelist_mov, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view is kept so that the non-empty branch of updateMovListView can find the list
        // through this field rather than through getView().
        this.view=view;
        super.onViewCreated(view, savedInstanceState);

        dbHandler = new DBHandler(getActivity());

        // Loads the rows stored with status "Moving", so the tab has content before any refresh
        // from outside reaches it.
        List<DeviceBeanNew> devices = dbHandler.getDevices("Moving");


        Collections.sort(devices, new AlphanumComparator());
        updateMovListView(devices);
    }

    public void updateMovListView(List<DeviceBeanNew> deviceBeanList) {
        // A detached fragment skips the update entirely; the empty branch below also needs
        // getView() to be non-null.
        if (getActivity() != null) {
            if (deviceBeanList != null && deviceBeanList.size() > 0) {
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                // Tab 0 is the moving tab; five moving devices give the title "MOVING (5)".
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.setText("MOVING (" + deviceBeanList.size() + ")");

                Collections.sort(deviceBeanList, new AlphanumComparator());
                CustomList customListMov = new CustomList(getActivity(), deviceBeanList);
                final ListView listView = (ListView) view.findViewById(R.id.listViewMov);
                listView.setAdapter(null);
                listView.setAdapter(customListMov);
                customListMov.notifyDataSetChanged();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Only the row's displayed id is passed to MapActivity; unlike the idle
                        // tab, no vehicle name extra is added.
                        TextView textView = (TextView) view.findViewById(R.id.deviceId);
                        String uniqueId = textView.getText().toString();

                        Intent intent_map = new Intent(getActivity(), MapActivity.class);
                        intent_map.putExtra("uniqueId", uniqueId);
                        getActivity().startActivity(intent_map);

                    }
                });


            } else {

                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.setText("MOVING (0)");

                View emptyView = getView().findViewById(R.id.movemptyElement);
                ListView listView = (ListView) getView().findViewById(R.id.listViewMov);
                // Removing the adapter clears the old rows, and ListView then shows emptyView
                // because it has no adapter.
                listView.setAdapter(null);
                listView.setEmptyView(emptyView);
            }
        }
    }
}
