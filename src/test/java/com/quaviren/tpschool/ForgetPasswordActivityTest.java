/*
 * Checks the password-reset screen against the server AppTestSupport starts. It covers reaching
 * the screen from sign-in and going back, the server's messages for known and unknown emails,
 * refusing a blank email before any request, and the network-error screen when nothing answers.
 */
package com.quaviren.tpschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.quaviren.AppTestSupport;
import com.quaviren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends AppTestSupport {

    /**
     * Kept in a field so the unreachable-server test can read what was started after
     * withServerDown has restored the port.
     */
    private ForgetPasswordActivity activity;

    private EditText requestReset(String email) {
        activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        EditText field = (EditText) activity.findViewById(R.id.foremail);
        field.setText(email);
        // The field itself serves as the View argument, as a click would pass one; idle() then
        // answers the request.
        activity.onForgetpass(field);
        idle();
        return field;
    }

    @Test
    public void signInLinkOpensForgetPasswordAndItsLinkGoesBack() {
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        signIn.findViewById(R.id.forgetpass).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), started(signIn).getComponent().getClassName());
        ForgetPasswordActivity forget = Robolectric.setupActivity(ForgetPasswordActivity.class);
        // Called directly with no view.
        forget.openLoginPage(null);
        assertEquals(SignInActivity.class.getName(), started(forget).getComponent().getClassName());
    }

    @Test
    public void knownEmailShowsServerMessageAndClearsField() {
        EditText field = requestReset("alice@citybus.example");
        assertEquals("A password reset link was sent to alice@citybus.example", ShadowToast.getTextOfLatestToast());
        // Success empties the field, so the same address isn't sent twice by accident.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void unknownEmailShowsServerMessageAndKeepsField() {
        EditText field = requestReset("nobody@nowhere.example");
        assertEquals("No user has the email nobody@nowhere.example", ShadowToast.getTextOfLatestToast());
        // A refused address stays in the field, so it can be corrected.
        assertEquals("nobody@nowhere.example", field.getText().toString());
    }

    @Test
    public void blankEmailIsRefusedWithoutRequest() {
        requestReset("");
        assertEquals("Email can't be blank", ShadowToast.getTextOfLatestToast());
        // No dialog at all means the progress dialog never showed, so no request was made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerOpensNetworkErrorScreen() throws Exception {
        withServerDown(() -> requestReset("alice@citybus.example"));
        // The failure already happened inside withServerDown, so reading the started intent
        // afterwards still finds the error screen.
        assertEquals(NetworkErrorActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
