/*
 * Dashboard activity that lists tracked devices in three tabs (moving, idle, no data), with a
 * toolbar and a navigation drawer, and keeps the lists current by polling a server. onCreate
 * builds the drawer, tabs and pager after reading the device data handed over in the launching
 * intent. onResume starts an HttpRequestTask; its onPostExecute writes each returned device into
 * DBHandler, calls refreshFragment to push fresh per-status lists into the three pager fragments,
 * and then posts the next task on handler. The handler and the task field are the shared state:
 * onResume and onStop clear pending posts and cancel the last task, so only one chain runs while
 * the activity is visible. The server's status code decides between a refresh, a message, sign-out
 * or the network error screen.
 */
package com.quaviren.model;

import android.app.AlertDialog;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quaviren.R;
import com.quaviren.helper.DBHandler;
import com.quaviren.helper.Utility;
import com.quaviren.tpschool.CustomList;
import com.quaviren.tpschool.MapActivity;
import com.quaviren.tpschool.NetworkErrorActivity;
import com.quaviren.tpschool.SignInActivity;

import java.util.List;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class NavigationSlider extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    CustomList customListIdle =null;
    CustomList customListMov=null;
    CustomList customListNodata=null;
    private List<DeviceBeanNew> deviceBeanList = null;
    DBHandler dbHandler =null;
    /**
     * Created on the main thread while the activity is built, so posted runnables run on the UI
     * thread; clearing it drops a queued poll.
     */
    Handler handler=new Handler();
    // The last fetch of the polling chain
    AsyncTask<Void, Void, Response> task = null;
    private ListView listViewMov;
    private ListView listViewIdle;
    private ListView listViewNodata;
    private DrawerLayout drawer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Initial titles in pager order; they show zero counts until the page fragments rewrite them
     * with real counts.
     */
    private String pageTitle[] = {"Moving (0)", "Idle (0)", "No Data (0)"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("Dashboard");

        // The status bar colour uses Window calls that exist only from API 21, so older devices
        // keep the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }

        dbHandler =new DBHandler(NavigationSlider.this);
        // The launching intent must carry a serializable Response under "deviceData"; without it
        // response is null and the next line throws. Its data is a raw list of maps, which
        // convertValue turns into DeviceBeanNew objects field by field.
        Response response = (Response) getIntent().getSerializableExtra("deviceData");
        List rawList = (List) response.getData();
        final ObjectMapper mapper = new ObjectMapper();
        deviceBeanList= mapper.convertValue(rawList, new TypeReference<List<DeviceBeanNew>>() { });
        setContentView(R.layout.navigation_slider_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Links the toolbar's drawer icon to the drawer; syncState makes the icon match whether
        // the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.SHARED_PREF_CONST), MODE_PRIVATE);
        // The drawer header shows the name stored under "username" in the app's private
        // preferences; if none is stored, setText(null) leaves it blank.
        TextView headerUserId = (TextView)navigationView.getHeaderView(0).findViewById(R.id.userinfo);
        String userName = settings.getString("username", null);
        headerUserId.setText(userName);

        navigationView.setNavigationItemSelectedListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // One tab per pageTitle entry; this count must match the pager adapter's three pages so
        // that tab and page positions line up.
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(pageTitle[i]));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Pages come from ViewPagerAdapter in the order moving, idle, no data, which is the same
        // order as pageTitle.
        final com.quaviren.navigationslider.ViewPagerAdapter adapter = new com.quaviren.navigationslider.ViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // Swiping the pager moves the selected tab, and the tab listener below moves the pager
        // when a tab is tapped, so the two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With three pages and a limit of 3, no page is destroyed for being off screen, so
        // refreshFragment finds all three fragments alive.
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
            task.cancel(true);
        }
        task = new HttpRequestTask().execute();


    }
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        // Removing queued runnables stops a poll that is still waiting, and cancelling stops one
        // in flight. A cancelled AsyncTask skips onPostExecute, so it cannot post the next fetch,
        // and together the two calls end the chain.
        if (task != null) {
            task.cancel(true);
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and leaves the activity only when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // MapActivity opens with uniqueId "All" only when the local database holds at least one
        // device; otherwise a toast explains why nothing opened. The event still goes to super
        // afterwards.
        if (item.getItemId() == R.id.gmap) {
            List<DeviceBeanNew> devices=   dbHandler.getAllDevice();

            if(devices!=null && devices.size()>0){
                Intent intent_map = new Intent(NavigationSlider.this, MapActivity.class);
                intent_map.putExtra("uniqueId", "All");
                startActivity(intent_map);
            }else{
                Toast.makeText(getApplicationContext(), "No Vehicle found !", Toast.LENGTH_LONG).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_devicelist, menu);
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * Rebuilds all three tabs from the local database rather than from the last response, using
     * the status strings "Moving", "Idle" and "NoData". instantiateItem at positions 0, 1 and 2
     * returns the pager's existing fragment for each position, and each cast must match
     * ViewPagerAdapter's order.
     */
    public void refreshFragment(){
        List<DeviceBeanNew> idle =  dbHandler.getDevices("Idle");
        List<DeviceBeanNew> movings =  dbHandler.getDevices("Moving");
        List<DeviceBeanNew> nodatas =  dbHandler.getDevices("NoData");

        com.quaviren.navigationslider.MovingTabFragment fragment1 = (com.quaviren.navigationslider.MovingTabFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        fragment1.updateMovListView(movings);
        com.quaviren.navigationslider.IdleTabFragment fragment2 = (com.quaviren.navigationslider.IdleTabFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
        fragment2.updateIdleListView(idle);
        com.quaviren.navigationslider.NoDataTabFragment fragment3 = (com.quaviren.navigationslider.NoDataTabFragment) viewPager.getAdapter().instantiateItem(viewPager, 2);
        fragment3.updateNoDataListView(nodatas);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.nav_dashboard) {

            Intent intent = new Intent(this, com.quaviren.navigationslider.NavigationSlider.class);
            // REORDER_TO_FRONT brings an existing instance of that dashboard activity forward
            // instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

        }  else if (id == R.id.nav_privacy) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://fleet-portal.example/privacy-policy.html"));
            startActivity(intent);
        } else if (id == R.id.nav_about) {

            LayoutInflater layoutInflater = getLayoutInflater();
            View about_msg = layoutInflater.inflate(R.layout.about_us, null,false);
            TextView textView = (TextView) about_msg.findViewById(R.id.about_credits);
            textView.setTextColor(textView.getTextColors().getDefaultColor());
            AlertDialog.Builder alert = new  AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alert.setTitle(R.string.app_name);
            alert.setView(about_msg);
            alert.create();
            alert.show();

        } else if (id == R.id.nav_signout) {

            // Sign-out clears the session through Utility.logout and finishes this activity. Every
            // item, sign-out included, then falls through to close the drawer and returns true to
            // mark the item as selected.
            Utility.logout(NavigationSlider.this, getResources());
            finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }




    private class HttpRequestTask extends AsyncTask<Void, Void, Response> {

        /**
         * Captured when the task is created on the main thread, and used both in the background
         * and for the polling delay.
         */
        Resources res = getResources();
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Response doInBackground(Void... params) {
            // Any failure becomes a Response with status "900" in the catch block below. That
            // covers a network error, an error HTTP status (which RestTemplate's default handler
            // throws on) and a body that cannot be mapped.
            try {

                // Account name, user name and password come from the same private preferences as
                // the drawer header; a missing key yields null.
                SharedPreferences settings = getSharedPreferences(res.getString(R.string.SHARED_PREF_CONST), MODE_PRIVATE);
                String username = settings.getString("username", null);
                String password = settings.getString("pass", null);
                String accountName = settings.getString("accountname", null);
                // The values are passed as URI variables so they get encoded
                String url= res.getString(R.string.DEVICE_LIVE_LOCATION);

                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // The four arguments fill the URL template's placeholders in order: account name,
                // user name, password, then the literal "All".
                Response response = restTemplate.getForObject(url, Response.class, accountName, username, password, "All");
                return response;
            } catch (Exception e) {
                Response response = new Response();
                response.setStatusCode("900");
                response.setMessage(res.getString(R.string.NETWORK_ERROR));
                return response;
            }
        }

        @Override
        protected void onPostExecute(Response response) {
            // The constant is compared first, so a null status code matches no branch instead of
            // throwing. On "200" the old list is cleared, the new data is converted and saved row
            // by row through updatePosition, and refreshFragment redraws every tab from the
            // database. An empty device list only shows a toast, so the tabs keep their previous
            // contents.
            if ("200".equals(response.getStatusCode())) {
                List rawList = (List) response.getData();
                final ObjectMapper mapper = new ObjectMapper();
                if (deviceBeanList != null) {
                    deviceBeanList.clear();
                }
                deviceBeanList= mapper.convertValue(rawList, new TypeReference<List<DeviceBeanNew>>() { });
                if(deviceBeanList!=null && deviceBeanList.size()>0){
                    for(DeviceBeanNew deviceBeanNew:deviceBeanList){
                        dbHandler.updatePosition(deviceBeanNew);
                    }
                    refreshFragment();
                }else{
                    Toast.makeText(getApplicationContext(), "No data available !", Toast.LENGTH_LONG).show();
                }
            } else if ("300".equals(response.getStatusCode())) {
                // "300" only shows the server's message; "301" below shows it as well, logs out
                // and opens the sign-in screen.
                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
            }
            else if ("301".equals(response.getStatusCode())) {
                Toast.makeText(getApplicationContext(),response.getMessage(), Toast.LENGTH_LONG).show();
                Utility.logout(NavigationSlider.this, getResources());
                Intent intent = new Intent(NavigationSlider.this, SignInActivity.class);
                startActivity(intent);
            }
            else if ("900".equals(response.getStatusCode())) {
                // "900" is the code produced by doInBackground's catch block; pending polls are
                // dropped and the network error screen replaces this activity.
                handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(NavigationSlider.this, NetworkErrorActivity.class);
                startActivity(intent);
                finish();
            }

            // Each completed fetch posts the next one, whatever its status, after DATA_FETCH_TIME
            // milliseconds; that string resource must hold an integer or parseInt throws. With
            // "30000", for example, fetches repeat about every 30 seconds. Assigning task inside
            // the runnable keeps the field pointing at the newest fetch, which is the one onResume
            // and onStop cancel.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    task = new HttpRequestTask().execute();
                }

            }, Integer.parseInt(res.getString(R.string.DATA_FETCH_TIME)));
        }
    }

}
