/*
 * Signs the user in against the tracking server and hands the returned device list to the
 * dashboard. A button tap and a login stored in shared preferences both start the same background
 * HttpRequestTask, which reads the activity's three credential fields. Its answer picks the next
 * screen: 200 stores the credentials and opens NavigationSlider with the response as the
 * "deviceData" extra, 900 opens the network-error screen, and any other code shows the server's
 * message and keeps the form.
 */
package com.quaviren.tpschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quaviren.R;
import com.quaviren.model.Response;
import com.quaviren.navigationslider.NavigationSlider;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class SignInActivity extends AppCompatActivity {
    /**
     * Shared by the task's onPreExecute and onPostExecute; it is created in onCreate, before any
     * task can run.
     */
    ProgressDialog progressDialog = null;
    /**
     * These three fields are set before each request. The task reads them on its background thread
     * and again after the answer, when it stores them.
     */
    String accountname = null;
    String username = null;
    String password = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_sign_in);
        progressDialog = new ProgressDialog(this);
        // A stored sign-in goes straight on with the stored values
        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.SHARED_PREF_CONST), MODE_PRIVATE);
        if (pref.getBoolean("isLoggedIn", false)) {
            accountname = pref.getString("accountname", null);
            username = pref.getString("username", null);
            password = pref.getString("pass", null);
            // With a stored login, the request starts from onCreate with no tap, so a returning
            // user goes past the form.
            new HttpRequestTask().execute();
        }
    }

    public void onSignIn(View view){
        accountname = ((EditText) findViewById(R.id.accountname)).getText().toString();
        username = ((EditText) findViewById(R.id.username)).getText().toString();
        password = ((EditText) findViewById(R.id.password)).getText().toString();
        // Only empty fields are refused; a field of spaces passes and goes to the server.
        if (accountname.isEmpty() || username.isEmpty() || password.isEmpty()){
            Toast.makeText(getApplicationContext(),"Account name, user name and password can't be blank",Toast.LENGTH_LONG).show();
        }
        else {
            new HttpRequestTask().execute();
        }
    }

    public void openForgetPassword(View view){
        Intent intent = new Intent(this,ForgetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Inner class, so it can reach the credential fields and the dialog of the activity that
     * started it.
     */
    private class HttpRequestTask extends AsyncTask<Void, Void, Response> {

        Resources res = getResources();

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(res.getString(R.string.PLEASE_WAIT));
            progressDialog.show();
        }

        @Override
        protected Response doInBackground(Void... params) {
            try {
                // The sign-in asks for all of the account's vehicles: the list the dashboard shows
                final String url = res.getString(R.string.DEVICE_LIVE_LOCATION);
                RestTemplate restTemplate = new RestTemplate();
                // Without the Jackson converter, the JSON body could not be read into a Response.
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                // The values are passed as URI variables so they get encoded
                return restTemplate.getForObject(url, Response.class, accountname, username, password, "All");
            } catch (Exception e) {
                Response serviceResp = new Response();
                serviceResp.setStatusCode("900");
                serviceResp.setMessage(res.getString(R.string.NETWORK_ERROR));
                return serviceResp;
            }
        }

        @Override
        protected void onPostExecute(Response response) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The constant comes first, so a missing status code falls through to the message
            // toast rather than throwing.
            if ("200".equals(response.getStatusCode())) {
                SharedPreferences.Editor editor = getSharedPreferences(res.getString(R.string.SHARED_PREF_CONST), MODE_PRIVATE).edit();
                editor.putBoolean("isLoggedIn", true);
                editor.putString("username", username);
                editor.putString("pass", password);
                editor.putString("accountname", accountname);
                // commit writes synchronously, so the stored login is in place before the
                // dashboard reads it.
                editor.commit();
                Intent intent = new Intent(SignInActivity.this, NavigationSlider.class);
                // Response is Serializable, which is what lets it ride in the Intent.
                intent.putExtra("deviceData", response);
                startActivity(intent);
                // Finishing keeps sign-in off the back stack once the dashboard is open.
                finish();
            } else if ("900".equals(response.getStatusCode())) {
                Intent intent = new Intent(SignInActivity.this,NetworkErrorActivity.class);
                startActivity(intent);
                finish();
            }
            else {
                // Codes such as 300 show the server's text and leave the form and any stored login
                // as they are.
                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }
}
