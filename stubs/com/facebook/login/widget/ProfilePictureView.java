// Stand-in for the Facebook SDK's ProfilePictureView: shows the downloaded profile picture; its
// download callback (b) hands the answer to a(view, response).
package com.facebook.login.widget;

import android.content.Context;
import android.widget.ImageView;

import app.dispatch.ImageDownloadRequest;
import app.dispatch.ImageDownloadResponse;

public class ProfilePictureView extends ImageView {
    public ProfilePictureView(Context context) {
        super(context);
    }

    /** Shows the picture; a failed download leaves the view as it was. */
    public static void a(ProfilePictureView view, ImageDownloadResponse response) {
        if (response.error == null && response.bitmap != null) {
            view.setImageBitmap(response.bitmap);
        }
    }

    public static class b implements ImageDownloadRequest.Callback {
        public final ProfilePictureView this$0;

        public b(ProfilePictureView view) {
            this.this$0 = view;
        }

        @Override
        public void onCompleted(ImageDownloadResponse response) {
            a(this$0, response);
        }
    }
}
