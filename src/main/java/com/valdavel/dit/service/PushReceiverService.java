package com.valdavel.dit.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's own service, named to the SDK at start (it runs the SDK's connection). */
public class PushReceiverService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
