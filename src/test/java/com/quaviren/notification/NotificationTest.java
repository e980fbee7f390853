/*
 * Checks the push-message path. TPFirebaseMessagingService, started with an intent carrying title,
 * body and type extras, posts a notification whose tap opens NotificationDetails. That screen
 * shows the title, the body and an icon chosen by the type. A second test checks that a token
 * refresh stores the current token under "regId" in the app's shared preferences.
 */
package com.quaviren.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quaviren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void pushMessagePostsNotificationThatOpensDetailsWithIconOfItsType() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] types = {"overspeed", "geofence", "maintenance"};
        // Parallel to types: entry i is the drawable expected for type i, and "maintenance"
        // expects the generic notification icon.
        int[] icons = {R.drawable.overspeed, R.drawable.geofence, R.drawable.notification};
        for (int i = 0; i < types.length; i++) {
            // Clearing first makes get(0) the notification this round posted.
            manager.cancelAll();
            Intent push = new Intent(app, TPFirebaseMessagingService.class)
                    .putExtra("title", "Bus 10").putExtra("body", "Alert " + types[i]).putExtra("type", types[i]);
            Robolectric.buildService(TPFirebaseMessagingService.class, push).create().startCommand(0, 1);

            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Bus 10", shadowOf(notification).getContentTitle());
            // The saved intent is the one the notification's PendingIntent wraps, so the details
            // screen is built exactly as a tap would build it.
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NotificationDetails.class.getName(), open.getComponent().getClassName());

            NotificationDetails details = Robolectric.buildActivity(NotificationDetails.class, open).setup().get();
            assertEquals("Bus 10", ((TextView) details.findViewById(R.id.notifyTitle)).getText().toString());
            assertEquals("Alert " + types[i], ((TextView) details.findViewById(R.id.notifyText)).getText().toString());
            ImageView icon = (ImageView) details.findViewById(R.id.notifyIcon);
            // The shadow records which drawable resource the image was made from, so the type's
            // icon can be compared by id.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // A message with a data payload only has no notification to show
        manager.cancelAll();
        Intent dataOnly = new Intent(app, TPFirebaseMessagingService.class).putExtra("type", "overspeed");
        Robolectric.buildService(TPFirebaseMessagingService.class, dataOnly).create().startCommand(0, 1);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void tokenRefreshStoresTokenAsRegId() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(TPFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = app.getSharedPreferences(app.getString(R.string.SHARED_PREF_CONST), 0).getString("regId", null);
        assertNotNull(token);
        // The stored value must match what FirebaseInstanceId reports, not merely be present.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
    }
}
