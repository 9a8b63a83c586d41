/*
 * Joins the parts of an incoming SMS into one text and passes it to one static listener, which
 * bindListener sets.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives SMS_RECEIVED and hands the message text to the bound listener.
 */
public class IncommingSms extends BroadcastReceiver {

    /**
     * Static, so every receiver instance reports to the last listener bound. While it is null,
     * messages are ignored.
     */
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Object[] pdus = bundle == null ? null : (Object[]) bundle.get("pdus");
        if (mListener == null || pdus == null) {
            return;
        }
        String format = bundle.getString("format");
        // a long message arrives in several parts
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // From Android M on, the format extra selects how each PDU is decoded. Older versions,
            // or a missing format, use the one-argument form.
            SmsMessage sms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && format != null
                    ? SmsMessage.createFromPdu((byte[]) pdu, format)
                    : SmsMessage.createFromPdu((byte[]) pdu);
            body.append(sms.getMessageBody());
        }
        mListener.messageReceived(body.toString());
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
