package app.res;

import com.matkit.base.R;

/** The string ids of {@link Strings} under a second name, plus the ones only its callers use. */
public final class StringIds extends Strings {
    public static final int application_alert_title_an_error_occurred = R.string.application_alert_title_an_error_occurred;
}
