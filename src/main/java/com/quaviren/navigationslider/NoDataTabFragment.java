/*
 * Shows the devices stored under the "NoData" state in the local database as a sorted list, and
 * keeps the count in the third tab's title. onViewCreated does the first load, and the hosting
 * activity calls updateNoDataListView on each refresh. The tab layout is reached through
 * mActivity, which onAttach keeps. Unlike the other two tabs, rows here have no click action.
 */
package com.quaviren.navigationslider;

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
import com.quaviren.model.DeviceBeanNew;
import com.quaviren.tpschool.CustomList;

import java.util.Collections;
import java.util.List;

public class NoDataTabFragment extends Fragment{
	
	/**
	 * The framework re-creates fragments through this public no-argument constructor.
	 */
	public NoDataTabFragment() {
	}
    DBHandler dbHandler = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  return inflater.inflate(R.layout.activity_devicelist_nodata, container, false);
		
	}

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dbHandler = new DBHandler(getActivity());
        this.updateNoDataListView(dbHandler.getDevices("NoData"));

    }

    public void updateNoDataListView(List<DeviceBeanNew> data){
        // Calls that arrive while the fragment is detached are dropped.
        if(getActivity() == null) return;
        if(data != null && data.size() > 0){
            // mActivity is the host kept by onAttach. Index 2 is the third tab, so five devices
            // give "NO DATA (5)".
            TabLayout tabLayout = (TabLayout) mActivity.findViewById(R.id.tab_layout);
            tabLayout.getTabAt(2).setText("NO DATA ("+data.size()+")");
            // Sorts the caller's list in place.
            Collections.sort(data, new AlphanumComparator());
            CustomList adapternodata = new CustomList(getActivity(), data);
            ListView listViewnodata = (ListView) getView().findViewById(R.id.listViewnodata);
            listViewnodata.setAdapter(null);
            listViewnodata.setAdapter(adapternodata);
            adapternodata.notifyDataSetChanged();
        }
        else{
            // With null or empty data, the count is reset, the adapter is removed, and
            // noDataemptyElement takes the list's place.
            TabLayout tabLayout = (TabLayout) mActivity.findViewById(R.id.tab_layout);
            tabLayout.getTabAt(2).setText("NO DATA (0)");

            View nodataViewMsg = getView().findViewById(R.id.noDataemptyElement);
            ListView listViewNoData = (ListView) getView().findViewById(R.id.listViewnodata);
            listViewNoData.setAdapter(null);
            listViewNoData.setEmptyView(nodataViewMsg);
        }
    }

    /**
     * The host activity, set in onAttach(Activity) and used only for the tab layout lookup.
     */
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity)activity;
    }

}
