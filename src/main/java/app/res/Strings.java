package app.res;

import com.matkit.base.R;

/** String resource ids (the aapt values of R.string). */
public class Strings {
    public static final int alert_title_warning = R.string.alert_title_warning;
    public static final int ann_error_has_occured = R.string.ann_error_has_occured;
    public static final int application_alert_message_please_fill = R.string.application_alert_message_please_fill;
    public static final int button_title_ok = R.string.button_title_ok;
    public static final int cart_protection_no_coverage = R.string.cart_protection_no_coverage;
    public static final int login_alert_message_email_cannot_empty = R.string.login_alert_message_email_cannot_empty;
    public static final int login_alert_message_password_cannot_empty = R.string.login_alert_message_password_cannot_empty;
    public static final int preview_button_title_tap_to_share = R.string.preview_button_title_tap_to_share;
}
