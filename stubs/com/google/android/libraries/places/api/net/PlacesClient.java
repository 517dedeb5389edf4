// Stand-in for Google Places' PlacesClient (type only).
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
