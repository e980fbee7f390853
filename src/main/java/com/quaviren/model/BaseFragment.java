package com.quaviren.model;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment extends Fragment {

    protected interface IActivityEnabledListener{
        void onActivityEnabled(FragmentActivity activity);
    }

    /**
     * Holds at most one pending listener. A second call before attach replaces the first, and the
     * listener is cleared once it has fired.
     */
    protected IActivityEnabledListener aeListener;

    /**
     * Get the containing activity, or receive an event when it is available
     */
    protected void getAvailableActivity(IActivityEnabledListener aeListener) {
        if(getActivity() == null) {
            //no activity yet, hold off until onAttach is called
            this.aeListener = aeListener;
        } else {
            //an activity is already available, we can trigger immediately
            aeListener.onActivityEnabled(getActivity());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(aeListener != null) {
            aeListener.onActivityEnabled((FragmentActivity)activity);
            // Clearing it means a later attach call cannot fire the same listener again.
            aeListener = null;
        }
    }

    /**
     * Both overloads deliver the pending listener, so it fires whichever one the platform calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(aeListener != null) {
            aeListener.onActivityEnabled((FragmentActivity)context);
            aeListener = null;
        }
    }
}
