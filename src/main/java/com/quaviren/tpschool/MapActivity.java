/*
 * Shows the live positions of one or more tracked vehicles on a Google map and refreshes them by
 * polling. Once the map is ready, HttpRequestTask fetches devices in the background, using
 * credentials from shared preferences and the uniqueId extra. On the main thread it redraws one
 * marker per device, sets the title and moves the camera. Each completed fetch then schedules the
 * next through handler after DATA_FETCH_TIME milliseconds. onStop stops this chain and onResume
 * restarts it once the map exists; the options menu opens a map-type dialog.
 */
package com.quaviren.tpschool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.quaviren.R;
import com.quaviren.helper.Utility;
import com.quaviren.model.DeviceBeanNew;
import com.quaviren.model.Response;

import java.util.List;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady; onResume uses it to tell whether the map is set up yet.
     */
    private GoogleMap mMap;
    List<DeviceBeanNew> deviceList=null;
    /**
     * Sent as the last URL variable; null when the launching intent lacks the extra.
     */
    String uniqueId = null;
    String vehicleName=null;
    /**
     * Collects the marker positions of the current redraw so the camera can fit them; recreated at
     * the start of each redraw.
     */
    LatLngBounds.Builder builder =null;
    /**
     * Created on the main thread, so its delayed runnables start the next fetch there too.
     */
    Handler handler = new Handler();
    // The last fetch of the polling chain
    AsyncTask<Void, Void, Response> task = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        uniqueId=(String) getIntent().getSerializableExtra("uniqueId");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The map arrives later in onMapReady, which starts the first fetch.
        mapFragment.getMapAsync(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first fetch waits for the map (onMapReady); a later resume fetches now and restarts
        // the one polling chain
        if (mMap != null) {
            // task is non-null here because onMapReady, which sets mMap, also starts the first
            // task.
            handler.removeCallbacksAndMessages(null);
            task.cancel(true);
            task = new HttpRequestTask().execute();
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Hybrid is the starting type, which the map-type dialog pre-checks as item 3.
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        task = new HttpRequestTask().execute();
        builder = new LatLngBounds.Builder();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.settings) {
            showMapTypeSelectorDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class HttpRequestTask extends AsyncTask<Void, Void, Response> {
        Resources res = getResources();

        @Override
        protected void onPreExecute() {}

        @Override
        protected Response doInBackground(Void... params) {
            try {
                // The preferences are read on each fetch, so newly saved credentials are used by
                // the next poll.
                SharedPreferences pref = getSharedPreferences(res.getString(R.string.SHARED_PREF_CONST), MODE_PRIVATE);
                final String username = pref.getString("username", null);
                final String pass = pref.getString("pass", null);
                final String accountname = pref.getString("accountname", null);
                String urlFormat = res.getString(R.string.DEVICE_LIVE_LOCATION);

                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // The values are passed as URI variables so they get encoded
                Response response = restTemplate.getForObject(urlFormat, Response.class, accountname, username, pass, uniqueId);
                return response;
            } catch (Exception e) {
                // Any failure reaches onPostExecute as status "900", the network-error case.
                Response serviceResp = new Response();
                serviceResp.setStatusCode("900");
                serviceResp.setMessage(res.getString(R.string.NETWORK_ERROR));
                return serviceResp;
            }
        }

        @Override
        protected void onPostExecute(Response response) {

            // A response carrying data is drawn whatever its status code; the codes are checked
            // only when data is null.
            if (response.getData() != null) {
                List rawList =(List) response.getData();
                ObjectMapper obj = new ObjectMapper();
                // Jackson converts the untyped list of maps into DeviceBeanNew objects.
                List<DeviceBeanNew> deviceList= obj.convertValue(rawList, new TypeReference<List<DeviceBeanNew>>() { });

                if (deviceList != null && deviceList.size() > 0) {

                    int dSize = deviceList.size();
                    // Clearing removes every old marker and the new builder drops old positions,
                    // so the camera fits only this fetch's devices.
                    mMap.clear();
                    builder = new LatLngBounds.Builder();
                    // A single device gives the title its name; several devices get a generic
                    // title.
                    if (dSize == 1) {
                        DeviceBeanNew deviceBeanNew=deviceList.get(0);
                        getSupportActionBar().setTitle(deviceBeanNew.getDeviceName());

                    }else {
                        getSupportActionBar().setTitle("All Vehicle");
                    }
                    for (DeviceBeanNew dbn : deviceList) {
                        //drawig marker
                        drawMarker(dbn,dSize);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No data available !", Toast.LENGTH_LONG).show();
                }

            } else if ("300".equals(response.getStatusCode())) {

                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
            } else if ("301".equals(response.getStatusCode())) {

                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();

                // Status "301" logs the user out and opens sign-in, while "300" only shows the
                // server's message.
                Utility.logout(MapActivity.this, getResources());
                Intent intent = new Intent(MapActivity.this, SignInActivity.class);
                startActivity(intent);

            } else if ("900".equals(response.getStatusCode())) {
                handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(MapActivity.this, NetworkErrorActivity.class);
                startActivity(intent);
                finish();
            }
            // Reached after every branch, so each completed fetch schedules the next one.
            // DATA_FETCH_TIME must hold a whole number of milliseconds, or parseInt throws.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task = new HttpRequestTask().execute();
                }
            }, Integer.parseInt(res.getString(R.string.DATA_FETCH_TIME)));

        }
    }

    private void drawMarker(DeviceBeanNew dbn,int dSize) {
        String marker_title = dbn.getDeviceName();
        String device_time = dbn.getDeviceTime();
        // Coordinates arrive as text; a null or non-numeric value throws here before anything is
        // drawn for this device.
        double latitude = Double.parseDouble(dbn.getLatitude());
        double longitude = Double.parseDouble(dbn.getLongitude());
        String address = dbn.getAddress();
        String speed = dbn.getSpeed();
        String lastmovement=dbn.getLast_movement();
        String driver_name=dbn.getDriver_name();
        LatLng latLongNew=new LatLng(latitude,longitude);
        BitmapDescriptor icon=null;
        // Only the exact status "Moving" gets the moving icon; anything else, including null,
        // shows the waiting icon.
        if ("Moving".equals(dbn.getStatus())) {
           icon=BitmapDescriptorFactory.fromResource(R.drawable.moving);
        }
        else {
            icon=BitmapDescriptorFactory.fromResource(R.drawable.waiting);
        }

        // The snippet packs seven fields joined by "@@" in a fixed order: latitude, longitude,
        // address, time, speed, last movement and driver. getInfoContents splits them back by
        // index. A null field becomes the text "null".
        MarkerOptions markerOptions =new  MarkerOptions()
                .position(latLongNew)
                .title(marker_title)
                .snippet(latitude+"@@"+longitude+"@@"+address+"@@"+device_time+"@@"+speed+"@@"+lastmovement+"@@"+driver_name)
                .icon(icon);

        if (dbn.getCourse()!= null){
        // The course text is parsed as the marker's rotation in degrees; a non-numeric value
        // throws.
        markerOptions.rotation(Float.parseFloat(dbn.getCourse()));
    }
        mMap.addMarker(markerOptions);
        builder.include(latLongNew);
        // The bounds cover every point added so far in this redraw, so the camera move from the
        // last marker covers every device.
        LatLngBounds bounds = builder.build();


        // Customised info window
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            // Defines the contents of the InfoWindow
            @Override
            public View getInfoContents(Marker marker) {

                // Getting view from the layout file popup
                View v = getLayoutInflater().inflate(R.layout.popup, null);
                // The adapter keeps no per-device state and reads everything from the marker
                // passed in, so the adapter set by the last drawMarker call serves all markers.
                TextView title = (TextView) v.findViewById(R.id.infowindow_title);
                TextView dname=(TextView) v.findViewById(R.id.infowindow_dname);
                TextView latlonpoint = (TextView) v.findViewById(R.id.infowindow_latlonpoint);
                TextView address = (TextView) v.findViewById(R.id.infowindow_addr);
                TextView speedInfoWindow=(TextView) v.findViewById(R.id.infowindow_speed);
                TextView stoppedTime=(TextView) v.findViewById(R.id.infowindow_stoppedtime);
                TextView stoppingFor=(TextView) v.findViewById(R.id.stoppingforlable);
                TextView time=(TextView) v.findViewById(R.id.infowindow_time);
                title.setText(marker.getTitle());
                String latlngaddr = marker.getSnippet();
                // For example, "12.9@@77.5@@Main Rd@@10:05@@0@@15 min@@null" splits into seven
                // parts; t[4] is "0", so the stop widgets show t[5], "15 min".
                String[] t = latlngaddr.split("@@");
                latlonpoint.setText(t[0] + " , " + t[1]);
                address.setText(t[2]);
                time.setText(t[3]);
                speedInfoWindow.setText(t[4]+ " Km/h");
                // Hide the stopping label if the vehicle speed > 0
                if (Double.parseDouble(t[4])>0){
                    stoppedTime.setVisibility(View.GONE);
                    stoppingFor.setVisibility(View.GONE);
                }else {
                    stoppedTime.setText(t[5]);
                    stoppedTime.setVisibility(View.VISIBLE);
                    stoppingFor.setVisibility(View.VISIBLE);
                }

                dname.setText(t[6]);
                // Returning the view containing InfoWindow contents
                return v;

            }
        });


        CameraUpdate cu=null;
        // A single device is framed by a box reaching 1000 metres diagonally from it. Several
        // devices are framed by the bounds of all positions drawn so far, with no padding.
        if (dSize == 1) {
            cu=getZoomForDistance(latLongNew,1000);
            mMap.animateCamera(cu);
        }
        else {

            cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
            mMap.animateCamera(cu);
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending runnable and cancelling the running task stops polling while
        // hidden, because a cancelled AsyncTask never reaches onPostExecute to schedule another
        // fetch.
        handler.removeCallbacksAndMessages(null);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Different Map Types used by App.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS =
            {"Road Map", "Satellite", "Terrain", "Hybrid"};

    /**
     * Shows a dialog listing the types of Google Maps to choose from.
     */
    private void showMapTypeSelectorDialog() {
        // Prepare the dialog by setting up a Builder.
        final String fDialogTitle = "Select Map Type";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // GoogleMap's type constants are NORMAL 1, SATELLITE 2, TERRAIN 3 and HYBRID 4, so
        // subtracting one gives the matching index in MAP_TYPE_ITEMS; hybrid pre-checks item 3.
        builder.setTitle(fDialogTitle);

        // Find the current map type to pre-check the item representing the current state.
        int checkItem = mMap.getMapType() - 1;

        // Add an OnClickListener to the dialog, so that the selection will be handled.
        builder.setSingleChoiceItems(
                MAP_TYPE_ITEMS,
                checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Perform an action depending on which item was selected.
                        switch (item) {
                            // The cases follow the order of MAP_TYPE_ITEMS, so reordering that
                            // array needs the same change here.
                            case 0:
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                break;
                            case 1:
                                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case 2:
                                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                break;
                            case 3:
                                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            default:
                                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        }
                        // The dialog closes on the first tap, which both selects and applies the
                        // type.
                        dialog.dismiss();
                    }
                }
        );

        // Build the dialog and show it.
        AlertDialog fMapTypeDialog = builder.create();
        // Touching outside closes the dialog without changing the map type.
        fMapTypeDialog.setCanceledOnTouchOutside(true);
        fMapTypeDialog.show();
    }

    //this function will return camera zoom level according to location and dis in meter around
    private CameraUpdate getZoomForDistance(LatLng center,double radiusInMeters){

        // Bearing 135 points south-east and -45 north-west, each radiusInMeters from the centre.
        LatLng southwestcorner =
                SphericalUtil.computeOffset(center, radiusInMeters, 135);
        LatLng northeastcorner =
                SphericalUtil.computeOffset(center, radiusInMeters, -45);

        // The south-west corner takes the south-east point's latitude and the north-west point's
        // longitude, and the north-east corner the reverse. With 1000 m, each side lies about 707
        // m from the centre.
        LatLngBounds bounds = new LatLngBounds(new LatLng(southwestcorner.latitude, northeastcorner.longitude),new LatLng(northeastcorner.latitude, southwestcorner.longitude));
        // Zero padding lets the box reach the map's edges.
        return CameraUpdateFactory.newLatLngBounds(bounds, 0);
    }


}
