/*
 * Serves two follow-ups, chosen by the constructor. In onResult the runtime type of the stored
 * value picks the path, and each constructor pairs a value with the only callback type that path
 * casts to.
 */
package app.callbacks;

import app.models.Article;
import app.shop.tasks.CustomerRequests;
import app.shop.tasks.ExtendedCallback;
import app.shop.tasks.ResultCallback;

/**
 * Continues after a step: with an article, the article is delivered once it is saved; with an
 * e-mail, the customer is fetched once the access token is renewed (a failure goes to the
 * callback).
 */
public class LoginSessionCallback implements ResultCallback, ExtendedCallback {
    public final Object callback;
    public final Object value;

    public LoginSessionCallback(ExtendedCallback callback, Article article) {
        this.callback = callback;
        this.value = article;
    }

    public LoginSessionCallback(String email, com.appsflyer.internal.LoginCustomerCallback callback) {
        this.callback = callback;
        this.value = email;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (value instanceof Article) {
            ((ExtendedCallback) callback).onResult(success, value);
        } else if (success) {
            // The email and the callback go on to the customer fetch unchanged.
            CustomerRequests.fetchCustomer((String) value, (com.appsflyer.internal.LoginCustomerCallback) callback);
        } else {
            ((com.appsflyer.internal.LoginCustomerCallback) callback).onResult(false);
        }
    }
}
