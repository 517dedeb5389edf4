package app.requests;

/** A pending request to the app's server. */
public class ApiRequestHolder {
}
