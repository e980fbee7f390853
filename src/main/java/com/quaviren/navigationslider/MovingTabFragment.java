/*
 * Shows the devices stored under the "Moving" state in the local database as a sorted list, and
 * keeps the count in the first tab's title. onViewCreated keeps its view in a field, loads the
 * list from DBHandler, and passes it to updateMovListView. The hosting activity calls that method
 * again on each refresh. Tapping a row opens MapActivity for the device shown in that row.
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

public class MovingTabFragment extends Fragment {
    DBHandler dbHandler = null;
    /**
     * Set in onViewCreated. The non-empty branch looks up the list through this field, and the
     * empty branch uses getView().
     */
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_devicelist_mov, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Stored before the first updateMovListView call, which reads this field.
        this.view=view;
        super.onViewCreated(view, savedInstanceState);
        dbHandler = new DBHandler(getActivity());
        List<DeviceBeanNew> data = dbHandler.getDevices("Moving");
        // Sorts before the update, and updateMovListView sorts again. The result is the same
        // order, since the comparator is the same.
        Collections.sort(data, new AlphanumComparator());
        this.updateMovListView(data);
    }



    public void updateMovListView(List<DeviceBeanNew> data) {
        // Calls made while the fragment is detached are ignored. The tab layout is found through
        // the host activity.
        if(getActivity()!= null) {
            if (data != null && data.size() > 0) {
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                // Index 0 is the first tab. Seven moving devices give "MOVING (7)".
                tabLayout.getTabAt(0).setText("MOVING (" + data.size() + ")");
                Collections.sort(data, new AlphanumComparator());
                CustomList adapter = new CustomList(getActivity(), data);
                ListView listView = (ListView) view.findViewById(R.id.listViewMov);
                listView.setAdapter(null);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // The device id comes from the row's deviceId text view, not from the data
                        // list. Only the "uniqueId" extra is sent, unlike the idle tab, which also
                        // sends "vehicle_name".
                        String vUniqueId = ((TextView) view.findViewById(R.id.deviceId)).getText().toString();
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        intent.putExtra("uniqueId", vUniqueId);
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                // With null or no data, the title shows zero and the movemptyElement view stands
                // in for the list.
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
                tabLayout.getTabAt(0).setText("MOVING (0)");

                View idleempty = getView().findViewById(R.id.movemptyElement);
                ListView listView = (ListView) getView().findViewById(R.id.listViewMov);
                listView.setAdapter(null);
                listView.setEmptyView(idleempty);

            }
        }
    }


}
