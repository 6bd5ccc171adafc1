/*
 * TextView that applies the bold font named by Constants.IRANS_SANS_BOLD in each of its three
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

public class IranTextviewBold extends TextView {
    FontCache fc = new FontCache();

    public IranTextviewBold(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public IranTextviewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public IranTextviewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface customFont = fc.getTypeface(Constants.IRANS_SANS_BOLD, context);
        setTypeface(customFont);
    }
}
