package com.quaviren.tpschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quaviren.R;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorActivityTest {

    @Test
    public void retryOpensSignIn() {
        NetworkErrorActivity activity = Robolectric.setupActivity(NetworkErrorActivity.class);
        activity.findViewById(R.id.retry).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
