/*
 * Helpers that bridge Google Play services tasks with this code's providers and executors.
 */
package app.taskutil;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

import app.dispatch2.ValueProvider;
import app.tasks.CallbackTask;

public class TaskContinuations {
    /** Result code of a message that was delivered by binding to the service. */
    public static final Continuation<Object, Integer> bindResult = task -> 403;

    /** Runs the provider on the executor; the task completes with its value or its failure. */
    public static Task<Object> call(Executor executor, ValueProvider provider) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // The returned task stays pending until the executor runs the work. With an executor that
        // runs work inline, the task is already complete on return.
        executor.execute(new CallbackTask(provider, source));
        return source.getTask();
    }
}
