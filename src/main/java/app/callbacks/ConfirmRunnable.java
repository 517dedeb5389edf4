/*
 * Confirms a pending choice by calling onConfirm with "YES" on the stored ConfigCallback; both
 * switch branches make the same call, so type does not change the outcome.
 */
package app.callbacks;

import app.shop.tasks.ConfigCallback;

public final class ConfirmRunnable implements Runnable
{
    public final int type;
    public final ConfigCallback callback;

    public ConfirmRunnable(ConfigCallback callback, int type)
    {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    callback.onConfirm("YES");
                    return;
                }
            default:
                this.callback.onConfirm("YES");
                return;
        }
    }
}
