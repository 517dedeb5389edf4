// Stand-in for the Facebook SDK's holder of the login launcher (a), cleared after one result.
package com.facebook.login;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public class LoginManager$AndroidxActivityResultRegistryOwnerStartActivityDelegate$1a_ {
    public ActivityResultLauncher<Intent> a;
}
