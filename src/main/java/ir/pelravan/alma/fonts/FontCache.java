/*
 * Loads typefaces from the app's assets by file name and memoizes them in a static table, so
 * separate FontCache instances share one cache.
 */
package ir.pelravan.alma.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public Typeface getTypeface(String fontname, Context context) {
        // A hit returns the stored Typeface without touching the assets.
        Typeface typeface = fontCache.get(fontname);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                // A failed load returns null and stores nothing, so the next call for that name
                // tries again.
                return null;
            }
            fontCache.put(fontname, typeface);
        }

        return typeface;
    }
}
