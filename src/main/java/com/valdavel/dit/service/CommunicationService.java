package com.valdavel.dit.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valdavel.rong.RongManager;

/** Keeps the chat connection of the logged-in card while the app runs; stopped when the card changes. */
public class CommunicationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RongManager.reconnect();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
