/*
 * Stand-in for Firebase Instance ID's service (see FirebaseInstanceId): a plain Service whose
 * onTokenRefresh the app overrides and calls itself.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
