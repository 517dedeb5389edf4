package res;

/** The resource ids that the dispatchers name as res.R (the aapt values of com.matkit.base.R). */
public final class R {
    public static final class string {
        public static final int application_alert_message_please_fill = com.matkit.base.R.string.application_alert_message_please_fill;
        public static final int button_title_ok = com.matkit.base.R.string.button_title_ok;
    }

    public static final class id {
        public static final int container = com.matkit.base.R.id.container;
    }
}
