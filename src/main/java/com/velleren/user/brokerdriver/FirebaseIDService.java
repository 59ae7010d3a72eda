/*
 * Handles Firebase instance-ID token refreshes. On each refresh it reads the current token from
 * FirebaseInstanceId, logs it and passes it to the static Login.set_token, so the token reaches
 * the app without needing any instance of this service. The platform creates the service through
 * the no-argument constructor.
 */
package com.velleren.user.brokerdriver;

import android.content.Context;
import android.util.Log;

import com.velleren.user.brokerdriver.activities.activities.Login;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";

    Context context;
    Login login;

    public FirebaseIDService() {
    }

    public FirebaseIDService(Context context) {
        this.context = context;
    }

    public FirebaseIDService(Login login) {
        this.login = login;
    }

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("lllllllllllllll", "Refreshed token: " + refreshedToken);

        Login.set_token(refreshedToken);

    }

}
