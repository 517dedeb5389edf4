// Stand-in for the AppsFlyer SDK's CreateOneLinkHttpTask: the listener of a link generation.
package com.appsflyer;

public class CreateOneLinkHttpTask {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
