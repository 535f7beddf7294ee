/*
 * Runs off the main thread to enable Firebase messaging auto-init, then subscribes the device to
 * the topic in the first argument, plus the second topic when one is given.
 */
package com.obribex.weekly.utility;

import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;

public class SubscribeAsyncFCM extends AsyncTask<String, Void, Void> {
    private static final String TAG = "_admob";

    /**
     * For subscribing topics to Firebase
     */
    @Override
    protected Void doInBackground(String... params) {

            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            FirebaseMessaging.getInstance().subscribeToTopic(params[0]);//EEA or NOT EEA

            // At least one argument is needed, since params[0] is read without a check.
            if (params.length>1){
                FirebaseMessaging.getInstance().subscribeToTopic(params[1]); //Country or REgion
            }

        return null;
    }

}
