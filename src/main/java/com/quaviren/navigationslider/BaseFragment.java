/*
 * Defers a callback until the fragment has a host activity. getAvailableActivity runs the listener
 * at once when an activity is present; otherwise it stores it in aeListener, and whichever
 * onAttach overload runs next delivers the host activity. Only one listener can wait, so a second
 * call before attach replaces the first.
 */
package com.quaviren.navigationslider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment extends Fragment
{
    protected interface IActivityEnabledListener {
        void onActivityEnabled(FragmentActivity activity);
    }

    protected IActivityEnabledListener aeListener;
    protected void getAvailableActivity(IActivityEnabledListener iAeLsnr) {
        if (getActivity() == null)
            aeListener = iAeLsnr;
        else
            iAeLsnr.onActivityEnabled(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (aeListener != null) {
            aeListener.onActivityEnabled((FragmentActivity) activity);
            // Cleared after delivery so the stored listener fires once, not again on a later
            // attach.
            aeListener = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (aeListener != null) {
            aeListener.onActivityEnabled((FragmentActivity) context);
            aeListener = null;
        }
    }
}
