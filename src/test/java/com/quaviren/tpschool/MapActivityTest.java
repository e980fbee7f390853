package com.quaviren.tpschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.quaviren.AppTestSupport;
import com.quaviren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends AppTestSupport {

    private static MapActivity map(String uniqueId) {
        storeLogin("citybus", "alice", "alice-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("uniqueId", uniqueId);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static SupportMapFragment fragment(MapActivity activity) {
        return (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void oneVehicleShowsItsMarkerAndName() {
        MapActivity activity = map("CB-10");
        ViewGroup markers = (ViewGroup) fragment(activity).getView();
        assertEquals(1, markers.getChildCount());
        assertEquals("Bus 10", markers.getChildAt(0).getContentDescription());
        assertEquals("Bus 10", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void allShowsOneMarkerPerVehicle() {
        MapActivity activity = map("All");
        assertEquals(5, ((ViewGroup) fragment(activity).getView()).getChildCount());
        assertEquals("All Vehicle", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void tappingMarkerShowsInfoWindow() {
        ViewGroup markers = (ViewGroup) fragment(map("CB-10")).getView();
        markers.getChildAt(0).performClick();
        View popup = markers.getChildAt(1);
        assertEquals("Bus 10", text(popup, R.id.infowindow_title));
        assertEquals("Alexanderplatz, Berlin", text(popup, R.id.infowindow_addr));
        assertEquals("42 Km/h", text(popup, R.id.infowindow_speed));
        assertEquals("Jonas Weber", text(popup, R.id.infowindow_dname));
        assertEquals(View.GONE, popup.findViewById(R.id.infowindow_stoppedtime).getVisibility());
    }

    @Test
    public void mapTypeDialogChangesTypeAndUpCloses() {
        MapActivity activity = map("CB-10");
        GoogleMap[] map = new GoogleMap[1];
        fragment(activity).getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
        shadowOf(activity).clickMenuItem(R.id.settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        assertFalse(dialog.isShowing());
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pollingRunsOneChainWhileStartedAndResumesAfterStop() {
        storeLogin("citybus", "alice", "alice-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("uniqueId", "CB-10");
        assertPollsInOneChain(Robolectric.buildActivity(MapActivity.class, intent).setup());
    }

    @Test
    public void vehicleOfAnotherAccountShowsServerMessage() {
        MapActivity activity = map("GS-1");
        assertEquals("No vehicle GS-1 in this account", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) fragment(activity).getView()).getChildCount());
    }
}
