/*
 * Shows the devices stored with status "NoData" as a sorted list that cannot be clicked. The list
 * is filled from DBHandler when the view is created and replaced on each call to
 * updateNoDataListView. Each update writes the count into tab 2 of the activity's tab_layout, or
 * shows the empty element with a zero count when the list is null or empty.
 */
package com.quaviren.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaviren.R;
import com.quaviren.helper.AlphanumComparator;
import com.quaviren.helper.DBHandler;
import com.quaviren.tpschool.CustomList;

import java.util.Collections;
import java.util.List;

public class NoDataTabFragment extends Fragment {

    DBHandler dbHandler =null;
    protected FragmentActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_devicelist_nodata, container, false);

        return v;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dbHandler = new DBHandler(getActivity());

        List<DeviceBeanNew> devices = dbHandler.getDevices("NoData");
        updateNoDataListView(devices);
    }

    public void updateNoDataListView(List<DeviceBeanNew> devicesList) {

        // There is no getActivity() check here: the update relies on mActivity having been set in
        // onAttach and on getView() being non-null, so it must run while the fragment is attached
        // and its view exists.
        if (devicesList != null && devicesList.size() > 0) {

            TabLayout tabLayout = (TabLayout) mActivity.findViewById(R.id.tab_layout);
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            // Tab 2 is the no-data tab; two devices give the title "NO DATA (2)".
            tab.setText("NO DATA (" + devicesList.size() + ")");
            Collections.sort(devicesList, new AlphanumComparator());

            // No click listener is set, unlike the other tabs, so tapping a row opens nothing.
            CustomList customListNodata = new CustomList(getActivity(), devicesList);
            final ListView listView = (ListView) getView().findViewById(R.id.listViewnodata);
            listView.setAdapter(null);
            listView.setAdapter(customListNodata);
            customListNodata.notifyDataSetChanged();


        } else {
            TabLayout tabLayout = (TabLayout) mActivity.findViewById(R.id.tab_layout);
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            tab.setText("NO DATA (0)");
            View emptyView = getView().findViewById(R.id.noDataemptyElement);
            ListView listView1 = (ListView) getView().findViewById(R.id.listViewnodata);
            listView1.setAdapter(null);
            // With its adapter removed, the ListView shows emptyView in place of the rows.
            listView1.setEmptyView(emptyView);



        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for updateNoDataListView, which reaches the activity's tab layout through this
        // field.
        this.mActivity = (FragmentActivity)activity;
    }





}
