/*
 * Stores each refreshed push registration token in the app's private shared preferences under the
 * key "regId": onTokenRefresh fetches the token and storeRegIdInPref writes it.
 */
package com.quaviren.notification;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quaviren.R;

public class TPFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "TPFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Calling the method to store the token
        storeRegIdInPref(refreshedToken);
    }

    private void storeRegIdInPref(String token) {
        Resources res = getResources();
        SharedPreferences pref = getSharedPreferences(res.getString(R.string.SHARED_PREF_CONST), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, so the token is on disk before the callback returns.
        editor.commit();
    }
}
