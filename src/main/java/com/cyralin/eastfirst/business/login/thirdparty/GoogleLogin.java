/*
 * Sets up a Google API client with sign-in options when constructed, and starts
 * GoogleLoginActivity when login() is called. The client and the login callback are static fields,
 * so other classes reach them without a reference to this object, and a newer instance overwrites
 * them. signOut() sends a sign-out through the static client and ignores the result.
 */
package com.cyralin.eastfirst.business.login.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.cyralin.eastfirst.business.thirdplatform.callback.LoginCallback;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.GoogleLoginActivity;

public class GoogleLogin implements GoogleApiClient.OnConnectionFailedListener {

    private Context context;
    /**
     * Static and shared: each construction overwrites both the client and the callback stored from
     * earlier.
     */
    public static GoogleApiClient googleApiClient;
    public static LoginCallback listener;
    private GoogleSignInOptions signInOptions;

    public GoogleLogin(Context context) {
        this.context = context;
        buildClient();
    }

    /**
     * Connection failures are ignored; nothing is reported to the listener.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void buildClient() {
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.d)
                .b()
                .a()
                .c()
                .build();
        // enableAutoManage casts context to FragmentActivity, so the constructor requires a
        // FragmentActivity; auto-manage ties the client's connection to that activity's lifecycle.
        googleApiClient = new GoogleApiClient.Builder(context)
                .enableAutoManage((FragmentActivity)context, this)
                .addApi(Auth.g, signInOptions)
                .build();
    }

    public void login(LoginCallback listener){
        // Writes the static field through this, so the most recent login() call decides which
        // callback gets the result.
        this.listener = listener;
        startSignInActivity();
    }

    private void startSignInActivity(){
        Intent intent = new Intent(context, GoogleLoginActivity.class);
        context.startActivity(intent);
    }

    public void signOut() {
        // Does nothing when no client has been built; the status passed to the result callback is
        // ignored.
        if (googleApiClient != null) {
            Auth.l.c(googleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                        }
                    });
        }
    }
}
