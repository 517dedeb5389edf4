// Stand-in for Firebase Messaging's EnhancedIntentService: a service that handles each intent it
// is started with and then finishes it, through the app's CallbackDispatcher, with finishTask().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.dispatch3.CallbackDispatcher;

public abstract class EnhancedIntentService extends Service {
    public abstract void handleIntent(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the thread that calls onStartCommand. Firebase's EnhancedIntentService hands
        // each intent to a background executor.
        handleIntent(intent);
        Tasks.<Object>forResult(null).addOnCompleteListener(Runnable::run, new CallbackDispatcher(this, intent));
        return START_NOT_STICKY;
    }

    /** The intent is processed: the service stops. */
    public static void finishTask(EnhancedIntentService service, Intent intent, Task<?> task) {
        if (service != null) service.stopSelf();
    }
}
