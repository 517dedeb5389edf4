// Stand-in for Firebase Messaging's FirebaseInstanceIdReceiver: a push broadcast (a message or a
// new token) is wrapped for the app's messaging service, which is started or, when the app may not
// start it, bound (the app's CallbackDispatcher 18); the wake lock held for the intent ends when
// that is done (app.dispatch4.CallbackDispatcher 6).
package com.google.firebase.iid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Tasks;

import app.dispatch3.CallbackDispatcher;

public class FirebaseInstanceIdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName())
                .putExtra("wrapped_intent", intent).putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
        Tasks.forResult(start(context, service))
                .continueWithTask(Runnable::run, (Continuation) new CallbackDispatcher(context, service))
                .addOnCompleteListener(Runnable::run, new app.dispatch4.CallbackDispatcher(service));
    }

    /** -1 when started, 402 when a background start is not allowed, 404 without a service. */
    private static int start(Context context, Intent service) {
        try {
            // Only IllegalStateException is caught. Firebase's service starter also turns a
            // SecurityException into a result code instead of letting it escape.
            return context.startService(service) != null ? -1 : 404;
        } catch (IllegalStateException e) {
            return 402;
        }
    }
}
