// Stand-in for the Facebook SDK's GetTokenLoginMethodHandler: takes the token of the Facebook app
// (GetTokenClient); without one the login goes on in the web login dialog, whose close button
// cancels it. The login activity finishes with the outcome.
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.internal.WebDialog;

import app.dispatch3.CallbackDispatcher;

public class GetTokenLoginMethodHandler {
    private final Activity activity;

    public GetTokenLoginMethodHandler(Activity activity) {
        this.activity = activity;
    }

    public void tryAuthorize(LoginClient.Request request) {
        new GetTokenClient(new CallbackDispatcher(this, request)).start();
    }

    public void getTokenCompleted(LoginClient.Request request, Bundle result) {
        if (result != null) {
            AccessToken.setCurrentAccessToken(new AccessToken(result.getString("token"), result.getString("userId")));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        // Only a close button is shown, so a login without a token can only end cancelled, with
        // RESULT_CANCELED, which CallbackManager.Impl reports as onCancel.
        WebDialog dialog = new WebDialog(activity);
        dialog.setOnCancelListener(d -> {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        });
        dialog.show();
    }
}
