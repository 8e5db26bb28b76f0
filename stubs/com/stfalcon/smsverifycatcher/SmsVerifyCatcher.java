/*
 * Stand-in for the SmsVerifyCatcher SMS-reading library, which no registry serves: between
 * onStart() and onStop() of the activity it listens for incoming SMS and hands each message's text
 * to the listener. When RECEIVE_SMS, which receiving needs and the app's manifest declares, is not
 * granted, onStart() asks for it, and listening begins once onRequestPermissionsResult() reports it
 * granted.
 */
package com.stfalcon.smsverifycatcher;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SmsVerifyCatcher {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final int PERMISSION_REQUEST_CODE = 12;
    private static final String[] PERMISSIONS = {Manifest.permission.RECEIVE_SMS};

    private final Activity activity;
    private final OnSmsCatchListener<String> listener;
    // Non-null only while registered.
    private BroadcastReceiver receiver;

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onStart() {
        if (canReceiveSms()) {
            register();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    public void onStop() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && canReceiveSms()) {
            register();
        }
    }

    private boolean canReceiveSms() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                Object[] pdus = (Object[]) extras.get("pdus");
                if (pdus == null) {
                    return;
                }
                String format = extras.getString("format");
                // A long SMS arrives as several parts in one broadcast; their bodies make up the
                // message in order.
                StringBuilder body = new StringBuilder();
                for (Object pdu : pdus) {
                    SmsMessage part = SmsMessage.createFromPdu((byte[]) pdu, format);
                    if (part != null && part.getMessageBody() != null) {
                        body.append(part.getMessageBody());
                    }
                }
                listener.onSmsCatch(body.toString());
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(SMS_RECEIVED));
    }
}
