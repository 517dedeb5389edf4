// Stand-in for Firebase's FirebaseApp: initializing it sets up messaging's proxy notifications, on
// unless the manifest's "firebase_messaging_notification_delegation_enabled" meta-data turns them
// off, on a background thread (the app's DispatchTask 0).
package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.dispatch2.DispatchTask;

public class FirebaseApp {
    /**
     * Returns nothing. Firebase's initializeApp returns the FirebaseApp, or null when the
     * resources hold no options.
     */
    public static void initializeApp(Context context) {
        boolean enabled = true;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) enabled = meta.getBoolean("firebase_messaging_notification_delegation_enabled", true);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new Thread(new DispatchTask(context, enabled, new TaskCompletionSource<Void>())).start();
    }
}
