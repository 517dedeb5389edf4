// Stand-in for the Facebook SDK's GetTokenClient: asks the Facebook app on the device for its signed-in
// user's token. There is no Facebook app here: nobody is signed in unless a test sets signedInUser.
package com.facebook.login;

import android.os.Bundle;

import app.platform.PlatformClient;

public class GetTokenClient {
    public static String signedInUser;
    private final PlatformClient.CompletedListener listener;

    public GetTokenClient(PlatformClient.CompletedListener listener) {
        this.listener = listener;
    }

    public void start() {
        Bundle result = null;
        if (signedInUser != null) {
            result = new Bundle();
            result.putString("userId", signedInUser);
            result.putString("token", "facebook-token-" + signedInUser);
        }
        // The listener is called before start() returns; a null bundle means no user.
        listener.completed(result);
    }
}
