// Stand-in for the Facebook SDK's LoginManager: a login starts the Facebook login activity through
// the AndroidX activity result registry (the delegate), which hands the result to the callback
// manager once, through the app's CallbackDispatcher. No Facebook app answers here, so nobody
// gets signed in unless a test sets one (GetTokenClient.signedInUser).
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContract;

import com.facebook.CallbackManager;

import app.dispatch3.CallbackDispatcher;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    /** Receives the login results; by default it takes none. */
    public CallbackManager callbackManager = (requestCode, resultCode, data) -> false;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, com.facebook.FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) manager).callback = callback;
        callbackManager = manager;
    }

    public void logOut() {
        // Only the token is cleared; the SDK's logOut also clears the current Profile.
        com.facebook.AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // An activity that is not an ActivityResultRegistryOwner starts no login here; the SDK
        // would fall back to startActivityForResult.
        if (activity instanceof ActivityResultRegistryOwner) {
            new AndroidxActivityResultRegistryOwnerStartActivityDelegate((ActivityResultRegistryOwner) activity, callbackManager)
                    .startActivityForResult(new Intent(activity, com.facebook.FacebookActivity.class).putExtra("permissions", String.join(",", permissions)));
        }
    }

    public static class AndroidxActivityResultRegistryOwnerStartActivityDelegate {
        private final ActivityResultRegistryOwner owner;
        public final CallbackManager callbackManager;

        public AndroidxActivityResultRegistryOwnerStartActivityDelegate(ActivityResultRegistryOwner owner, CallbackManager callbackManager) {
            this.owner = owner;
            this.callbackManager = callbackManager;
        }

        /** Holds the login launcher, cleared after one result. */
        public static class LauncherHolder {
            public ActivityResultLauncher<Intent> launcher;
        }

        public void startActivityForResult(Intent intent) {
            LauncherHolder holder = new LauncherHolder();
            holder.launcher = owner.getActivityResultRegistry().register("facebook-login",
                    new ActivityResultContract<Intent, Object>() {
                        @Override
                        public Intent createIntent(Context context, Intent input) {
                            return input;
                        }

                        @Override
                        public Object parseResult(int resultCode, Intent data) {
                            return Pair.create(resultCode, data);
                        }
                    }, new CallbackDispatcher(this, holder));
            holder.launcher.launch(intent);
        }
    }
}
