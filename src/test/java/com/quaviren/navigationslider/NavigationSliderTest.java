/*
 * Drives the dashboard under Robolectric against the server AppTestSupport starts, whose requests
 * wait until idle() answers them. Most tests reach the dashboard the way the app does: a stored
 * login makes SignInActivity fetch, and NavigationSlider is built from the intent it started.
 * dashboard() instead builds it from a hand-made 200 response with an empty list, so only the
 * dashboard's own refresh fills it. The checks cover tab counts and sorted lists, the polling
 * chain, tab and pager sync, row and menu navigation, the 301 and unreachable-server paths, and
 * the drawer items.
 */
package com.quaviren.navigationslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviren.AppTestSupport;
import com.quaviren.R;
import com.quaviren.helper.DBHandler;
import com.quaviren.model.DeviceBeanNew;
import com.quaviren.model.Response;
import com.quaviren.tpschool.MapActivity;
import com.quaviren.tpschool.NetworkErrorActivity;
import com.quaviren.tpschool.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationSliderTest extends AppTestSupport {

    /** Signs in with a stored login, then opens the dashboard with the intent that sign-in started. */
    private static NavigationSlider signedInDashboard() {
        storeLogin("citybus", "alice", "alice-pass");
        // started() idles first, so sign-in's request is answered before its intent is read.
        Intent intent = started(Robolectric.setupActivity(SignInActivity.class));
        NavigationSlider dashboard = Robolectric.buildActivity(NavigationSlider.class, intent).setup().get();
        // Answers the refresh the dashboard sent during setup, so its lists hold that answer.
        idle();
        return dashboard;
    }

    /** Opens the dashboard with a stored login, as sign-in would have left it. */
    private static NavigationSlider dashboard(String pass) {
        // The stored password decides how the server answers the dashboard's refresh; the 301 test
        // passes one the server rejects.
        storeLogin("citybus", "alice", pass);
        Response response = new Response();
        response.setStatusCode("200");
        // An empty list means nothing shows until the refresh is answered, which happens only once
        // a test idles.
        response.setData(new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationSlider.class).putExtra("deviceData", response);
        return Robolectric.buildActivity(NavigationSlider.class, intent).setup().get();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items, so it checks the order the adapter holds rather than what has
        // been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((DeviceBeanNew) list.getAdapter().getItem(i)).getDeviceName());
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static SharedPreferences preferences(NavigationSlider activity) {
        // 0 is Context.MODE_PRIVATE, the mode the app uses for this file.
        return activity.getSharedPreferences(activity.getString(R.string.SHARED_PREF_CONST), 0);
    }

    @Test
    public void refreshFillsTabsWithCountsAndSortedLists() {
        NavigationSlider activity = signedInDashboard();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Each tab title joins its label with the size of its list.
        assertEquals("MOVING (3)", tabs.getTabAt(0).getText().toString());
        assertEquals("IDLE (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("NO DATA (1)", tabs.getTabAt(2).getText().toString());
        // Sorted by the name comparator: "Bus 9" comes before "Bus 10" because 9 < 10.
        assertEquals(Arrays.asList("Bus 9", "Bus 10", "Phone 2"), names((ListView) activity.findViewById(R.id.listViewMov)));
        assertEquals(Arrays.asList("Van 1"), names((ListView) activity.findViewById(R.id.listViewIdle)));
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        assertEquals("alice", text(nav.getHeaderView(0), R.id.userinfo));

        // A vehicle sent without driver and address says so in its row, rather than "null"
        ListView noData = (ListView) activity.findViewById(R.id.listViewnodata);
        // A null convertView makes the adapter inflate a fresh row, so the row can be checked
        // without layout.
        View row = noData.getAdapter().getView(0, null, noData);
        assertEquals("Bus 3", text(row, R.id.device_name));
        assertEquals("Driver Not Found", text(row, R.id.driver_name));
        assertEquals("Address Not Available", text(row, R.id.addr));
    }

    @Test
    public void refreshAnsweredBeforeFirstLayoutShowsCountsOnceVisible() {
        storeLogin("citybus", "alice", "alice-pass");
        Intent intent = started(Robolectric.setupActivity(SignInActivity.class));
        // Stops short of visible(), so the refresh is answered before the window is attached and
        // laid out.
        ActivityController<NavigationSlider> controller = Robolectric.buildActivity(NavigationSlider.class, intent).create().start().resume();
        idle();
        NavigationSlider activity = controller.visible().get();
        idle();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals("MOVING (3)", tabs.getTabAt(0).getText().toString());
        assertEquals("IDLE (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("NO DATA (1)", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void pollingRunsOneChainWhileStartedAndResumesAfterStop() {
        storeLogin("citybus", "alice", "alice-pass");
        Intent intent = started(Robolectric.setupActivity(SignInActivity.class));
        assertPollsInOneChain(Robolectric.buildActivity(NavigationSlider.class, intent).setup());
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        NavigationSlider activity = signedInDashboard();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Selecting a tab must move the pager, and moving the pager must select the tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void tappingRowOpensMapOfThatVehicle() {
        NavigationSlider activity = signedInDashboard();
        ListView moving = (ListView) activity.findViewById(R.id.listViewMov);
        // Position 1 of the sorted moving list is "Bus 10", and its id goes out as the "uniqueId"
        // extra.
        moving.performItemClick(moving.getAdapter().getView(1, null, moving), 1, 1);
        Intent intent = started(activity);
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CB-10", intent.getStringExtra("uniqueId"));
    }

    @Test
    public void mapItemOpensMapOfAllVehiclesOrSaysNoneFound() {
        NavigationSlider activity = signedInDashboard();
        // With vehicles stored, the map item asks for all of them with "All".
        shadowOf(activity).clickMenuItem(R.id.gmap);
        Intent intent = started(activity);
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("All", intent.getStringExtra("uniqueId"));

        // With the store emptied, the same item starts nothing and only shows a toast.
        new DBHandler(activity).deletePositionRow();
        shadowOf(activity).clickMenuItem(R.id.gmap);
        assertNull(started(activity));
        assertEquals("No Vehicle found !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAnswered301SignsOutAndOpensSignIn() {
        NavigationSlider activity = dashboard("changed-password");
        assertEquals(SignInActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("Invalid account name, user name or password", ShadowToast.getTextOfLatestToast());
        // Signing out on 301 removes the stored login, so the next sign-in screen won't reuse the
        // rejected password.
        assertFalse(preferences(activity).contains("isLoggedIn"));
    }

    @Test
    public void unreachableServerOpensNetworkErrorScreen() throws Exception {
        // The refresh fails, comes back as 900, and the dashboard hands over to the error screen
        // and finishes.
        withServerDown(() -> {
            NavigationSlider activity = dashboard("alice-pass");
            assertEquals(NetworkErrorActivity.class.getName(), started(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        });
    }

    @Test
    public void drawerSignOutClearsStoreAndLogin() {
        NavigationSlider activity = signedInDashboard();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Runs the drawer's item listener as a tap on the sign-out entry would.
        nav.getMenu().performIdentifierAction(R.id.nav_signout, 0);
        // Sign-out empties the device store and removes the stored login and password.
        assertTrue(new DBHandler(activity).getAllDevice().isEmpty());
        assertFalse(preferences(activity).contains("isLoggedIn"));
        assertFalse(preferences(activity).contains("pass"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerAboutAndPrivacyPolicy() {
        NavigationSlider activity = dashboard("alice-pass");
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        // The dialog uses a custom view, which holds the credits.
        assertTrue(about.findViewById(R.id.about_credits) != null);

        nav.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        Intent privacy = started(activity);
        // The privacy entry hands a view intent with the policy's address to whatever can open it.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://fleetapp.example/privacy-policy.html", privacy.getDataString());
    }
}
