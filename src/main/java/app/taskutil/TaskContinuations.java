package app.taskutil;

import com.google.android.gms.tasks.Continuation;

public class TaskContinuations {
    /** Result code of a message that was delivered by binding to the service. */
    public static final Continuation<Object, Integer> bindResult = task -> 403;
}
