/*
 * TextView that applies the regular font named by Constants.IRANS_SANS in each of its three
 * constructors, so views built in code and from XML both get it. The Typeface comes through
 * FontCache, whose static table lets many views reuse one loaded font. If loading fails, null is
 * passed to setTypeface.
 */
package ir.pelravan.alma.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.pelravan.alma.Constants;

public class IranTextview extends TextView {
    FontCache fc = new FontCache();

    public IranTextview(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public IranTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public IranTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface customFont = fc.getTypeface(Constants.IRANS_SANS, context);
        setTypeface(customFont);
    }
}
