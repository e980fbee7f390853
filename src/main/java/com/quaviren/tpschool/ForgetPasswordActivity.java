/*
 * Lets a user request a password reset by email. onForgetpass, a View click handler, reads the
 * email field and starts HttpRequestTask when the field is not empty. The task shows a progress
 * dialog and sends the email to the reset endpoint as a GET query value in the background. Back on
 * the main thread it dismisses the dialog and acts on the response status code. openLoginPage
 * opens the sign-in screen.
 */
package com.quaviren.tpschool;

import android.app.ProgressDialog;
import android.content.Intent;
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

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * Shared with HttpRequestTask, which shows it before the request and dismisses it afterwards.
     */
    ProgressDialog progressDialog = null;
    /**
     * Written on the main thread before the task starts and read by doInBackground as the uid
     * value.
     */
    String fgemail =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colouring the status bar needs API 21 or later; older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_forget_password);
    }
    public void onForgetpass(View view){


        progressDialog = new ProgressDialog(this);
        fgemail = ((EditText) findViewById(R.id.foremail)).getText().toString();
        if (fgemail != null){
            // An empty field only shows a toast and sends nothing.
            if (!fgemail.isEmpty()){
                new HttpRequestTask().execute();
            }
            else {
                Toast.makeText(getApplicationContext(),"Email can't be blank",Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(getApplicationContext(),"Email can't be blank",Toast.LENGTH_LONG).show();
        }


    }
    public void openLoginPage(View view){
        Intent intent = new Intent(this,SignInActivity.class);
        startActivity(intent);
    }
    private class HttpRequestTask extends AsyncTask<Void, Void, Response> {

        /**
         * Resolved when the task is constructed on the main thread, and used in doInBackground for
         * the error message.
         */
        Resources res = getResources();

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(res.getString(R.string.PLEASE_WAIT));
            progressDialog.show();
            }

        @Override
        protected Response doInBackground(Void... params) {
            try {
                // The email is passed as a URI variable so it gets encoded
                final String url = "http://api.service.example/forgetpass?uid={uid}";
                RestTemplate restTemplate = new RestTemplate();
                restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
                Response response = restTemplate.getForObject(url, Response.class, fgemail);
                return response;
            } catch (Exception e) {

                // Any failure, whether network, HTTP error status or JSON parsing, becomes a local
                // response with status "900", which onPostExecute treats as a network error.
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

            // "200" clears the email field and shows the server's message. "900" opens
            // NetworkErrorActivity and closes this screen. Any other code only shows the server's
            // message. Putting the literal first means a null status code is compared without a
            // NullPointerException.
            if ("200".equals(response.getStatusCode())) {
                EditText editText = (EditText) findViewById(R.id.foremail);
                editText.setText("");

                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_LONG).show();

            } else if ("900".equals(response.getStatusCode())) {
                Intent intent = new Intent(ForgetPasswordActivity.this,NetworkErrorActivity.class);
                startActivity(intent);
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_LONG).show();
 }
        }



    }

}
