/*
 * Shows the devices stored under the "Idle" state in the local database as a sorted list, and
 * keeps the count in the second tab's title. onViewCreated fills the list once from DBHandler, and
 * the hosting activity can call updateIdleListView again with fresh data. Tapping a row opens
 * MapActivity for that device.
 */
package com.quaviren.navigationslider;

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
import com.quaviren.model.DeviceBeanNew;
import com.quaviren.tpschool.CustomList;
import com.quaviren.tpschool.MapActivity;

import java.util.Collections;
import java.util.List;

public class IdleTabFragment extends Fragment {
    private List<DeviceBeanNew> deviceBeanList = null;
    DBHandler dbHandler = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_devicelist_idle, container, false);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dbHandler = new DBHandler(getActivity());
        // Initial fill. Later refreshes come from outside through updateIdleListView.
        this.updateIdleListView(dbHandler.getDevices("Idle"));
    }


    public void updateIdleListView(List<DeviceBeanNew> data) {
        // A call while the fragment is detached does nothing. The tab layout belongs to the host
        // activity, not to this fragment's view, so it is looked up through getActivity().
        if(getActivity() != null) {
            if (data != null && data.size() > 0) {
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                // Index 1 is the second tab. Four idle devices give the title "IDLE (4)".
                tabLayout.getTabAt(1).setText("IDLE ("+data.size()+")");
                // Sorts the caller's list in place, so the caller sees the new order.
                Collections.sort(data, new AlphanumComparator());
                final CustomList adapter = new CustomList(getActivity(), data);
                final ListView listView = (ListView) getView().findViewById(R.id.listViewIdle);
                listView.setAdapter(null);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // The id is read from the tapped row's deviceId text view, not from the
                        // list by position, so this depends on CustomList putting that view in
                        // each row. "vehicle_name" is sent only from this tab.
                        String vUniqueId = ((TextView) view.findViewById(R.id.deviceId)).getText().toString();
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        intent.putExtra("uniqueId", vUniqueId);
                        intent.putExtra("vehicle_name","All Vehicle");
                        getActivity().startActivity(intent);
                    }
                });
            }
            else {
                // Null or empty data resets the count to zero, removes the adapter and shows the
                // idleemptyElement view in place of rows.
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                tabLayout.getTabAt(1).setText("IDLE (0)");


                View idleempty = getView().findViewById(R.id.idleemptyElement);
                ListView listView = (ListView) getView().findViewById(R.id.listViewIdle);
                listView.setAdapter(null);
                listView.setEmptyView(idleempty);
            }
        }
    }
}
