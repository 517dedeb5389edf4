/*
 * Passes the values held in a CallResult to a ResultCallback, reporting failure for mode 0 and
 * success for any other mode.
 */
package app.shop.tasks;

import response.CallResult;

public final class ResultNotifier implements Runnable {
    public final ResultCallback target;
    public final CallResult result;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The result must be a CallResult.Payload, or the cast throws ClassCastException.
                target.onResult(false, ((CallResult.Payload) result).values);
                break;
            default:
                target.onResult(true, ((CallResult.Payload) result).values);
                break;
        }
    }

    public final int mode;

    public ResultNotifier(ResultCallback target, CallResult result, int mode) {
        this.mode = mode;
        this.target = target;
        this.result = result;
    }
}
