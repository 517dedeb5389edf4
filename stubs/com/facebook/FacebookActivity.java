// Stand-in for the Facebook SDK's FacebookActivity, the login screen that LoginManager opens: it runs
// the login (GetTokenLoginMethodHandler) and finishes with its result.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.login.GetTokenLoginMethodHandler;
import com.facebook.login.LoginClient;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GetTokenLoginMethodHandler(this).tryAuthorize(new LoginClient.Request());
    }
}
