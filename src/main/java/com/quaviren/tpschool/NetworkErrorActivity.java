/*
 * Shows the screen that other screens open when the server can't be reached, and on retry goes
 * back to sign-in, which then runs the request again.
 */
package com.quaviren.tpschool;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaviren.R;

public class NetworkErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colouring the status bar needs API 21; older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_network_error);
    }

    public void onRetry(View view){
        Intent intent = new Intent(this,SignInActivity.class);
        startActivity(intent);
        // Finishing keeps this screen off the back stack, so Back from sign-in doesn't return
        // here.
        finish();
    }
}
