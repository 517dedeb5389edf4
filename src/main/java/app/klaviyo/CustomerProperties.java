/*
 * A map that is filled at construction with the stored customer's id under "$id".
 */
package app.klaviyo;

import java.util.HashMap;

import app.models.UserAccount;
import app.shop.tasks2.UserStore;

/** The "customer_properties" Klaviyo gets: the signed-in customer's id, if one is stored. */
public class CustomerProperties extends HashMap<String, Object> {
    public CustomerProperties() {
        // When no user is stored, the map stays empty.
        UserAccount user = UserStore.getUser(io.realm.Realm.getDefaultInstance());
        if (user != null) put("$id", user.getCustomerId());
    }
}
