// Stand-in for the AppsFlyer SDK's LinkGenerator: builds the share link locally, from the base
// link (a setting) and the added parameters, instead of asking the AppsFlyer servers.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.CreateOneLinkHttpTask;

public class LinkGenerator {
    /** The base of generated links. */
    public static String baseLink = "https://app.onelink.me/share";
    private final Uri.Builder link = Uri.parse(baseLink).buildUpon();

    public LinkGenerator addParameter(String key, String value) {
        link.appendQueryParameter(key, value);
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        // Answered before generateLink returns, and onResponseError is never called.
        listener.onResponse(link.build().toString());
    }
}
