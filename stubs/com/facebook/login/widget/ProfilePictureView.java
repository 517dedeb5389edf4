// Stand-in for the Facebook SDK's ProfilePictureView: downloads a user's profile picture from the
// Graph host (a setting) and shows it; the download's answer is posted as the app's TaskDispatcher,
// which hands it to its callback (DownloadCallback) and so to processResponse(view, response).
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import app.dispatch.TaskDispatcher;

import app.dispatch.ImageDownloadRequest;
import app.dispatch.ImageDownloadResponse;

/**
 * Itself an ImageView here; the SDK's ProfilePictureView is a FrameLayout holding one.
 */
public class ProfilePictureView extends ImageView {
    public static String host = "https://graph.facebook.com";

    public ProfilePictureView(Context context) {
        super(context);
    }

    public void setProfileId(String id) {
        ImageDownloadRequest request = new ImageDownloadRequest();
        DownloadCallback callback = new DownloadCallback(this);
        // Each call starts its own thread and never cancels an earlier download, unlike the SDK
        // view, which drops its pending request when the id changes.
        new Thread(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try (InputStream in = new URL(host + "/" + id + "/picture").openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                error = e;
            }
            new Handler(Looper.getMainLooper()).post(new TaskDispatcher(request, error, false, bitmap, callback));
        }).start();
    }

    /** Shows the picture; a failed download leaves the view as it was. */
    public static void processResponse(ProfilePictureView view, ImageDownloadResponse response) {
        if (response.error == null && response.bitmap != null) {
            view.setImageBitmap(response.bitmap);
        }
    }

    public static class DownloadCallback implements ImageDownloadRequest.Callback {
        public final ProfilePictureView view;

        public DownloadCallback(ProfilePictureView view) {
            this.view = view;
        }

        @Override
        public void onCompleted(ImageDownloadResponse response) {
            processResponse(view, response);
        }
    }
}
