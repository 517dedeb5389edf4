// Stand-in for the Facebook SDK's CallbackManager: takes the result of the login activity.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
