/*
 * Supplies the dashboard pager with three fixed pages: position 0 gives a MovingTabFragment, 1 an
 * IdleTabFragment, and any other position a NoDataTabFragment.
 */
package com.quaviren.navigationslider;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {


    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {

        if(position==0){
            return new com.quaviren.navigationslider.MovingTabFragment();
        }else if(position==1) {
            return new com.quaviren.navigationslider.IdleTabFragment();
        }else{
            return new com.quaviren.navigationslider.NoDataTabFragment();
        }


    }

    @Override
    public int getCount() {
        // Three pages, matching the three tabs built by the activity.
        return 3;
    }
}
