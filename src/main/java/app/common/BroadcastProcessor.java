/*
 * Binds to the service the intent names and returns a task. The task completes with null when the
 * connection is made, or fails at once when binding is refused.
 */
package app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Delivers a message intent by binding to its service when the service cannot be started. */
public class BroadcastProcessor {
    public static Task<Object> bindToService(Context context, Intent intent) {
        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Unbinding right away holds the connection only until the first connect.
                context.unbindService(this);
                // trySetResult ignores a second connect instead of throwing.
                done.trySetResult(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // No connection callback comes when bindService returns false, so the task is failed here.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            done.trySetException(new IllegalStateException("cannot bind " + intent));
        }
        return done.getTask();
    }
}
