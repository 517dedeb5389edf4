// Stand-in for the Facebook SDK's SharePhoto: i bitmap, j image uri, k user generated.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    public Bitmap i;
    public Uri j;
    public boolean k;
}
