// Stand-in for the material-tap-target-prompt library: only the members this app calls, written from
// its callers. The served versions each lack some of them (1.10.0: set*ColourFromRes; 2.14.0:
// OnHidePromptListener).
package uk.co.samuelwall.materialtaptargetprompt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MaterialTapTargetPrompt {

    public interface OnHidePromptListener {
        void onHidePrompt(MotionEvent event, boolean tappedTarget);

        void onHidePromptComplete();
    }

    private final Builder b;
    private final ViewGroup decor;
    private final View overlay;

    private MaterialTapTargetPrompt(Builder builder) {
        b = builder;
        decor = (ViewGroup) b.activity.getWindow().getDecorView();
        overlay = new Overlay(b.activity);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private Rect targetRect() {
        int[] t = new int[2];
        int[] o = new int[2];
        b.target.getLocationOnScreen(t);
        overlay.getLocationOnScreen(o);
        int l = t[0] - o[0], top = t[1] - o[1];
        return new Rect(l, top, l + b.target.getWidth(), top + b.target.getHeight());
    }

    private class Overlay extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor((b.backgroundColour & 0x00FFFFFF) | 0xE0000000);
            Rect r = targetRect();
            float d = getResources().getDisplayMetrics().density;
            float radius = (float) Math.hypot(r.width(), r.height()) / 2 + 8 * d;
            paint.setColor(b.focalColour);
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, paint);
            int pad = (int) (16 * d), w = Math.max(1, getWidth() - 2 * pad);
            StaticLayout primary = layout(b.primaryText, b.primaryTypeface, 20 * d, w);
            StaticLayout secondary = layout(b.secondaryText, b.secondaryTypeface, 16 * d, w);
            int h = primary.getHeight() + secondary.getHeight();
            float y = r.exactCenterY() < getHeight() / 2f ? r.exactCenterY() + radius + pad
                    : r.exactCenterY() - radius - pad - h;
            canvas.save();
            canvas.translate(pad, y);
            primary.draw(canvas);
            canvas.translate(0, primary.getHeight());
            secondary.draw(canvas);
            canvas.restore();
        }

        private StaticLayout layout(CharSequence s, Typeface tf, float size, int w) {
            TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setTypeface(tf);
            p.setTextSize(size);
            return new StaticLayout(s == null ? "" : s, p, w, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return true;
            }
            boolean tapped = targetRect().contains((int) event.getX(), (int) event.getY());
            decor.removeView(this);
            if (b.listener != null) {
                b.listener.onHidePrompt(event, tapped);
                // The overlay is removed at once with no hide animation, so in this stub
                // onHidePromptComplete follows onHidePrompt immediately, whereas the library calls
                // it only after its hide animation has finished.
                b.listener.onHidePromptComplete();
            }
            return tapped ? b.captureOnFocal : b.captureOutside;
        }
    }

    public static class Builder {
        private final Activity activity;
        private int focalColour = Color.WHITE;
        private int backgroundColour = Color.BLACK;
        private Typeface primaryTypeface;
        private Typeface secondaryTypeface;
        private boolean captureOutside;
        private boolean captureOnFocal;
        private View target;
        private CharSequence primaryText;
        private CharSequence secondaryText;
        private OnHidePromptListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setFocalColourFromRes(int res) {
            focalColour = activity.getResources().getColor(res);
            return this;
        }

        public Builder setBackgroundColourFromRes(int res) {
            backgroundColour = activity.getResources().getColor(res);
            return this;
        }

        public Builder setPrimaryTextTypeface(Typeface typeface) {
            primaryTypeface = typeface;
            return this;
        }

        public Builder setSecondaryTextTypeface(Typeface typeface) {
            secondaryTypeface = typeface;
            return this;
        }

        public Builder setCaptureTouchEventOutsidePrompt(boolean capture) {
            captureOutside = capture;
            return this;
        }

        public Builder setCaptureTouchEventOnFocal(boolean capture) {
            captureOnFocal = capture;
            return this;
        }

        public Builder setTarget(View view) {
            target = view;
            return this;
        }

        public Builder setPrimaryText(CharSequence text) {
            primaryText = text;
            return this;
        }

        public Builder setSecondaryText(CharSequence text) {
            secondaryText = text;
            return this;
        }

        public Builder setOnHidePromptListener(OnHidePromptListener listener) {
            this.listener = listener;
            return this;
        }

        public MaterialTapTargetPrompt show() {
            return target == null ? null : new MaterialTapTargetPrompt(this);
        }
    }
}
