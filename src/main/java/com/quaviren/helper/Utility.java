/*
 * Signs the user out by erasing the stored login preferences and every cached device position.
 */
package com.quaviren.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.quaviren.R;

public class Utility {
    public static void logout(Activity activity, Resources resources) {
        // The stored device positions are cleared before the preference removals are committed.
        SharedPreferences.Editor edit = activity.getSharedPreferences(resources.getString(R.string.SHARED_PREF_CONST), Context.MODE_PRIVATE).edit();
        edit.remove("isLoggedIn");
        edit.remove("username");
        edit.remove("pass");
        DBHandler dbHandler = new DBHandler(activity);
        dbHandler.deletePositionRow();
        // commit writes synchronously, unlike apply, so the removals are on disk by the time
        // logout returns.
        edit.commit();
    }
}
