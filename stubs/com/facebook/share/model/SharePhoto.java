// Stand-in for the Facebook SDK's SharePhoto: its bitmap or image url, and whether the user made it.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    public Bitmap bitmap;
    public Uri imageUrl;
    public boolean userGenerated;
}
