/*
 * Replacement for the MaterialShowcaseView library (not served by the registry), written from the
 * app's calls: after the delay, an overlay over the activity outlines the target (plus the
 * padding) and shows the text and a dismiss button. With singleUse, once dismissed for an id it
 * never shows again (kept in SharedPreferences).
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws only a white circle outline around the target over a dimmed backdrop, so the target stays
 * dimmed, unlike the library, which cuts a clear hole in the mask. The target's place and size are
 * read once, when the delay ends, and are not updated afterwards.
 */
public class MaterialShowcaseView extends FrameLayout {
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] target = new int[4];
    private int padding;

    private MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        outline.setColor(Color.WHITE);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] self = new int[2];
        getLocationInWindow(self);
        float x = target[0] - self[0] + target[2] / 2f;
        float y = target[1] - self[1] + target[3] / 2f;
        canvas.drawCircle(x, y, Math.max(target[2], target[3]) / 2f + padding, outline);
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private int dismissText, contentText, delay;
        private int padding;
        private String singleUseId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setDismissText(int stringRes) {
            dismissText = stringRes;
            return this;
        }

        public Builder setContentText(int stringRes) {
            contentText = stringRes;
            return this;
        }

        public Builder setShapePadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setDelay(int milliseconds) {
            delay = milliseconds;
            return this;
        }

        public Builder singleUse(String id) {
            singleUseId = id;
            return this;
        }

        public void show() {
            final SharedPreferences fired = activity.getSharedPreferences("material_showcaseview", Context.MODE_PRIVATE);
            if (singleUseId != null && fired.getBoolean(singleUseId, false)) {
                return;
            }
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final MaterialShowcaseView overlay = new MaterialShowcaseView(activity);
                    target.getLocationInWindow(overlay.target);
                    overlay.target[2] = target.getWidth();
                    overlay.target[3] = target.getHeight();
                    overlay.padding = padding;

                    LinearLayout box = new LinearLayout(activity);
                    box.setOrientation(LinearLayout.VERTICAL);
                    box.setPadding(48, 48, 48, 48);
                    TextView content = new TextView(activity);
                    content.setText(contentText);
                    content.setTextColor(Color.WHITE);
                    content.setTextSize(18);
                    box.addView(content);
                    Button dismiss = new Button(activity);
                    dismiss.setText(dismissText);
                    dismiss.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            decor.removeView(overlay);
                            if (singleUseId != null) {
                                fired.edit().putBoolean(singleUseId, true).apply();
                            }
                        }
                    });
                    box.addView(dismiss);
                    overlay.addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    decor.addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }, delay);
        }
    }
}
