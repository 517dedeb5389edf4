package app.shop.tasks2;

import com.matkit.MatkitApplication;

/**
 * Runs a task, then sets the "notificationPermission" preference to false.
 */
public class NotificationPermissionRunnable implements Runnable {
    public final Runnable task;

    /**
     * The helper isn't kept; only the task is stored.
     */
    public NotificationPermissionRunnable(AlertDialogHelper helper, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        // commit writes synchronously after the task. If the task throws, the preference isn't
        // changed.
        MatkitApplication.instance.preferences.edit().putBoolean("notificationPermission", false).commit();
    }
}
