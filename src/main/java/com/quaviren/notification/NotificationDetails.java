/*
 * Shows one push notification in full: the intent's extras supply a title, body and type, and the
 * type picks the icon. onCreate sets up an action bar with an up arrow, then passes its starting
 * intent through onNewIntent, so the first launch and any later delivered intent render through
 * one path.
 */
package com.quaviren.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.R;

public class NotificationDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       getSupportActionBar().setTitle("Notification Details");
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent){
        Bundle extras = intent.getExtras();
        // With no extras the layout is never set, so the screen stays empty apart from the action
        // bar.
        if (extras != null){
            setContentView(R.layout.activity_notification_details);
            String title = extras.getString("notifyTitle");
            String body = extras.getString("notifyText");
            String type=extras.getString("type");
            ImageView notifyIconImage = (ImageView) findViewById(R.id.notifyIcon);
            // Only the exact strings "overspeed" and "geofence" get their own icons; a null or any
            // other type falls back to the generic notification icon.
            if("overspeed".equals(type)){
               notifyIconImage.setImageResource(R.drawable.overspeed);
            }else if("geofence".equals(type)){
                notifyIconImage.setImageResource(R.drawable.geofence);
            }else {
                notifyIconImage.setImageResource(R.drawable.notification);
            }
            TextView notifyTitleText = (TextView) findViewById(R.id.notifyTitle);
            TextView notifyText = (TextView) findViewById(R.id.notifyText);
            notifyTitleText.setText(title);
            notifyText.setText(body);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items; the up arrow is
        // handled in onOptionsItemSelected.
        return true;
    }


}
