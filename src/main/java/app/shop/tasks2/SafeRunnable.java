package app.shop.tasks2;

/**
 * Runs a wrapped runnable; mode 0 ignores any {@link Exception} it throws,
 * mode 1 runs it directly and other modes skip a null runnable.
 */
public final class SafeRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public SafeRunnable(Runnable task, int mode) {
        this.mode = mode;
        // Every mode stores the task the same way.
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
        switch (this.mode) {
            case 0: {
                // Only Exception is swallowed; Errors still propagate. A null task ends here
                // quietly as a NullPointerException.
                try {
                    task.run();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 1: {
                // There is no null check here, so a null task throws.
                this.task.run();
                return;
            }
            default: {
                // Any other mode skips a null task.
                if (task == null) return;
                task.run();
                return;
            }
        }
    }
}
