/*
 * Dashboard activity with a navigation drawer and three tabs (Moving, Idle, No Data) shown through
 * a ViewPager. Each tab fragment reads its device list from the local DBHandler database. The
 * first device data comes in the launching intent. After that, a chain of HttpRequestTask fetches
 * pulls live locations, writes each device's position into the database, and calls refreshFragment
 * so every tab reloads from it. onResume starts the chain, and each finished fetch posts the next
 * one on handler after DATA_FETCH_TIME milliseconds. onStop removes pending posts and cancels the
 * fetch held in task.
 */
package com.quaviren.navigationslider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quaviren.R;
import com.quaviren.helper.DBHandler;
import com.quaviren.helper.Utility;
import com.quaviren.model.DeviceBeanNew;
import com.quaviren.model.Response;
import com.quaviren.tpschool.CustomList;
import com.quaviren.tpschool.MapActivity;
import com.quaviren.tpschool.NetworkErrorActivity;
import com.quaviren.tpschool.SignInActivity;

import java.util.List;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class NavigationSlider extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    CustomList customListIdle = null;
    CustomList customListMov = null;
    CustomList customListNodata = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ListView listViewMov, listViewIdle, listViewNodata;
    private DrawerLayout drawer;
    private List<DeviceBeanNew> deviceBeanList = null;
    DBHandler dbHandler = null;

    /**
     * Placeholder titles. Once their lists load, the tab fragments replace them with upper-case
     * titles and real counts.
     */
    private String[] pageTitle = {"Moving (0)", "Idle (0)", "No Data (0)"};

    /**
     * Created on the main thread, so the delayed runnables that start each next fetch run there
     * too.
     */
    Handler handler = new Handler();
    // The last fetch of the polling chain
    AsyncTask<Void, Void, Response> task = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("Dashboard");
        //Changing status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        dbHandler = new DBHandler(NavigationSlider.this);
        //Retrieving response data from the launching intent
        Response response = (Response) getIntent().getSerializableExtra("deviceData");
        // Expects the intent to carry a Response under "deviceData". Its data is an untyped list,
        // and Jackson's convertValue maps each element to a DeviceBeanNew.
        List al = (List) response.getData();
        ObjectMapper map = new ObjectMapper();
        deviceBeanList = map.convertValue(al, new TypeReference<List<DeviceBeanNew>>() {
        });
        setContentView(R.layout.navigation_slider_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.SHARED_PREF_CONST), Context.MODE_PRIVATE);
        View hView = navigationView.getHeaderView(0);
        TextView uname = (TextView) hView.findViewById(R.id.userinfo);
        // The header shows the stored username, or no text if none was saved.
        uname.setText(sharedPref.getString("username", null));
        navigationView.setNavigationItemSelectedListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        //Adding one tab per page title
        for (int i = 0; i < 3; i++) {
            String title = pageTitle[i];
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewPagerAdapter adp = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adp);
        // Swipes update the selected tab here, and taps move the pager in the listener below, so
        // the two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 3 with three pages keeps every fragment and its view alive. This lets
        // refreshFragment update all tabs, not only the visible one.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume fetches now and restarts the one polling chain
        handler.removeCallbacksAndMessages(null);
        if (task != null) {
            // A cancelled AsyncTask skips onPostExecute, so it schedules no follow-up fetch.
            task.cancel(true);
        }
        task = new HttpRequestTask().execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Polling stops while the activity is not visible and starts again in onResume.
        handler.removeCallbacksAndMessages(null);
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.gmap) {
            List<DeviceBeanNew> allRows = dbHandler.getAllDevice();
            // The all-vehicles map opens only when the database holds at least one device.
            // Otherwise a toast is shown.
            if (allRows != null && allRows.size() > 0) {
                Intent intent = new Intent(NavigationSlider.this, MapActivity.class);
                intent.putExtra("uniqueId", "All");
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "No Vehicle found !", Toast.LENGTH_LONG).show();
            }
        }

        // Every item, including gmap, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_devicelist, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Reads the three state lists from the database and hands each one to its tab. instantiateItem
     * is used to get the fragment at each position, and the casts assume positions 0, 1 and 2 hold
     * the Moving, Idle and No Data fragments. The key here is "NoData", with no space.
     */
    public void refreshFragment() {

        List<DeviceBeanNew> dataIdle = dbHandler.getDevices("Idle");
        List<DeviceBeanNew> dataMov = dbHandler.getDevices("Moving");
        List<DeviceBeanNew> dataNoData = dbHandler.getDevices("NoData");

        MovingTabFragment movingFragment = (MovingTabFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        movingFragment.updateMovListView(dataMov);

        IdleTabFragment idleTabFragment = (IdleTabFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
        idleTabFragment.updateIdleListView(dataIdle);

        NoDataTabFragment noDataTabFragment = (NoDataTabFragment) viewPager.getAdapter().instantiateItem(viewPager, 2);
        noDataTabFragment.updateNoDataListView(dataNoData);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_dashboard) {

            Intent intent = new Intent(NavigationSlider.this, NavigationSlider.class);
            // Brings an existing instance of this activity to the front instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

        } else if (id == R.id.nav_privacy) {

            Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
            privacyIntent.setData(Uri.parse("http://fleetapp.example/privacy-policy.html"));
            startActivity(privacyIntent);

        } else if (id == R.id.nav_about) {

            LayoutInflater inflater = getLayoutInflater();
            View aboutLayout = inflater.inflate(R.layout.about_us, null, false);
            TextView credittext = (TextView) aboutLayout.findViewById(R.id.about_credits);
            credittext.setTextColor(credittext.getTextColors().getDefaultColor());
            AlertDialog.Builder aboutbuilder = new AlertDialog.Builder(NavigationSlider.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            aboutbuilder.setTitle(R.string.app_name);
            aboutbuilder.setView(aboutLayout);
            aboutbuilder.create();
            aboutbuilder.show();


        } else if (id == R.id.nav_signout) {
            // Clears the session through Utility.logout, then closes the dashboard.
            Utility.logout(NavigationSlider.this, getResources());
            finish();
        }

        // The drawer closes after any item. Returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Runs one live-location fetch. The network call runs off the main thread in doInBackground,
     * and onPostExecute runs on the main thread to update the database and tabs and schedule the
     * next fetch.
     */
    private class HttpRequestTask extends AsyncTask<Void, Void, Response> {
        /**
         * Resources are taken when the task is built, on the main thread, and are used in both
         * phases.
         */
        Resources res = getResources();

        @Override
        protected Response doInBackground(Void... params) {
            try {
                SharedPreferences sharedPref = NavigationSlider.this.getSharedPreferences(res.getString(R.string.SHARED_PREF_CONST), Context.MODE_PRIVATE);
                String username = sharedPref.getString("username", null);
                String password = sharedPref.getString("pass", null);
                String accountname = sharedPref.getString("accountname", null);
                String key = "All";
                // The values are passed as URI variables so they get encoded
                final String url = res.getString(R.string.DEVICE_LIVE_LOCATION);
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // RestTemplate fills the URL template's placeholders in order with accountname,
                // username, password and key. The added Jackson converter parses the JSON body
                // into a Response.
                Response response = restTemplate.getForObject(url, Response.class, accountname, username, password, key);
                return response;
            } catch (Exception e) {
                Response response = new Response();
                response.setStatusCode("900");
                response.setMessage(res.getString(R.string.NETWORK_ERROR));
                return response;
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Response response) {
            // Status "200" carries device data. "300" shows the message only. "301" shows it, logs
            // out and opens sign-in. "900" opens the network error screen and finishes.
            if ("200".equals(response.getStatusCode())) {
                List devices = (List) response.getData();
                ObjectMapper om = new ObjectMapper();
                deviceBeanList.clear();
                // The new list comes straight from the response. The old list object is emptied
                // before the field points to the new one.
                deviceBeanList = om.convertValue(devices, new TypeReference<List<DeviceBeanNew>>() {
                });
                if (null != deviceBeanList && deviceBeanList.size() > 0) {
                    for (DeviceBeanNew dvn : deviceBeanList) {
                        // Positions go into the database first, because refreshFragment and the
                        // tabs read from the database, not from this list.
                        dbHandler.updatePosition(dvn);
                    }

                    refreshFragment();

                } else {
                    Toast.makeText(getApplicationContext(), "No data available !", Toast.LENGTH_LONG).show();
                }
            } else if ("300".equals(response.getStatusCode())) {

                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();

            } else if ("301".equals(response.getStatusCode())) {

                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                Utility.logout(NavigationSlider.this, getResources());
                Intent intent = new Intent(NavigationSlider.this, SignInActivity.class);
                startActivity(intent);

            } else if("900".equals(response.getStatusCode())) {

                // Removes earlier posts. The postDelayed below still runs after this branch, as it
                // does after every status.
                handler.removeCallbacksAndMessages(null);

                Intent intent = new Intent(NavigationSlider.this, NetworkErrorActivity.class);
                startActivity(intent);
                finish();

            }

            // Every outcome schedules the next fetch, and task is reassigned so onResume and
            // onStop can cancel the latest one. The delay is DATA_FETCH_TIME parsed as
            // milliseconds. A value of "30000" gives a 30-second gap, and a non-numeric value
            // would throw here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task = new HttpRequestTask().execute();
                }
            }, Integer.parseInt(res.getString(R.string.DATA_FETCH_TIME)));
        }

    }


}
