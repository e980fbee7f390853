package com.quaviren.tpschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.quaviren.AppTestSupport;
import com.quaviren.R;
import com.quaviren.model.Response;
import com.quaviren.navigationslider.NavigationSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends AppTestSupport {

    private static SignInActivity signIn(String account, String user, String pass) {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.accountname)).setText(account);
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(pass);
        activity.findViewById(R.id.signin).performClick();
        return activity;
    }

    private static SharedPreferences preferences(SignInActivity activity) {
        return activity.getSharedPreferences(activity.getString(R.string.SHARED_PREF_CONST), 0);
    }

    @Test
    public void goodSignInOpensDashboardWithDevicesAndStoresLogin() {
        SignInActivity activity = signIn("citybus", "alice", "alice-pass");
        Intent started = started(activity);
        assertEquals(NavigationSlider.class.getName(), started.getComponent().getClassName());
        Response response = (Response) started.getSerializableExtra("deviceData");
        assertEquals(5, ((List<?>) response.getData()).size());
        assertTrue(activity.isFinishing());
        SharedPreferences pref = preferences(activity);
        assertTrue(pref.getBoolean("isLoggedIn", false));
        assertEquals("alice", pref.getString("username", null));
        assertEquals("alice-pass", pref.getString("pass", null));
        assertEquals("citybus", pref.getString("accountname", null));
    }

    @Test
    public void blankFieldIsRefusedWithoutRequest() {
        SignInActivity activity = signIn("citybus", "", "alice-pass");
        assertNull(started(activity));
        assertEquals("Account name, user name and password can't be blank", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedSignInShowsServerMessageAndStays() {
        SignInActivity activity = signIn("citybus", "alice", "wrong");
        assertNull(started(activity));
        assertEquals("Invalid account name, user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(preferences(activity).contains("isLoggedIn"));
    }

    @Test
    public void storedLoginGoesStraightToDashboard() {
        storeLogin("greenschool", "bob", "bob-pass");
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        Intent started = started(activity);
        assertEquals(NavigationSlider.class.getName(), started.getComponent().getClassName());
        assertEquals(1, ((List<?>) ((Response) started.getSerializableExtra("deviceData")).getData()).size());
    }
}
