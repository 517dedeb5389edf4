// Stand-in for the Facebook SDK's CallbackManager: takes the result of the login activity and tells
// the registered callback (success when the login activity signed a user in, else cancel).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request code and data are ignored, so any result reaches the callback, and onError
            // is never called.
            if (callback == null) return false;
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (resultCode == Activity.RESULT_OK && token != null) callback.onSuccess(new LoginResult(token));
            else callback.onCancel();
            return true;
        }
    }
}
