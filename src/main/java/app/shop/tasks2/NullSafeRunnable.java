/*
 * Runs the wrapped task on the calling thread unless it is null, in which case nothing happens.
 */
package app.shop.tasks2;

/**
 * Executes a {@link Runnable} only when it's non-null.
 */
public final class NullSafeRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public NullSafeRunnable(Runnable task, int mode) {
        this.mode = mode;
        // Both branches store the task the same way, so mode has no effect on construction.
        switch (mode) {
            default: {
                this.task = task;
                return;
            }
            case 1: {
                this.task = task;
                return;
            }
        }
    }

    @Override
    public final void run() {
        // Mode 0 and every other mode take the same null-check path.
        switch (this.mode) {
            case 0: {
                if (task == null) return;
                task.run();
                return;
            }
            default: {
                if (task == null) return;
                task.run();
                return;
            }
        }
    }
}
