/*
 * Loads font files from assets/fonts once per name and afterwards returns the cached Typeface,
 * keyed by the path given. An empty path returns null without touching the cache.
 */
package app.shop.tasks2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public final class TypefaceCache {
    public static TypefaceCache instance;
    public HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String assetPath) {
        if(TextUtils.isEmpty(assetPath)) {
            return null;
        }
        // The shared instance is created on the first call that passes a non-empty path.
        if(instance == null) {
            instance = new TypefaceCache();
        }

        Typeface typeface = instance.cache.get(assetPath);
        if(typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + assetPath);
            } catch (Exception e) {
                Log.e("TypefaceUtil", "Fonts must be stored under assets/fonts and full file name must be provided : " + assetPath);
                return null;
            }
            instance.cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
