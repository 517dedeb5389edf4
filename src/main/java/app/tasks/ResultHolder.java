package app.tasks;

import app.deferred.PendingCallback;

/** A value provided once later: provider stays ResultState.EMPTY until then. */
public class ResultHolder {
    public Object provider = ResultState.EMPTY;
    public PendingCallback handler;
}
