/*
 * Reads the remote intent token from an incoming broadcast and hands it to bc.$.a only when
 * present.
 */
package com.mirotra.icebox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mirotra.icebox.utils.bc;

public class BreventServerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when the extra is missing; the isEmpty check below also rejects an empty string.
        String token = intent.getStringExtra("android.intent.extra.remote_intent_token");
        // Pass the remote intent token on when one was sent.
        if (!TextUtils.isEmpty(token)) {
            bc.$.a(token);
        }
    }
}
