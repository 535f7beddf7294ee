/*
 * Replacement for the TextDrawable library (not served by the registry), written from the app's
 * calls: a drawable that fills its bounds, a rectangle or a circle, with a colour and draws its
 * text centred in the configured size and colour.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
    private final String text;
    private final boolean round;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color, boolean round) {
        this.text = text;
        this.round = round;
        fill.setColor(color);
        letters.setColor(builder.textColor);
        letters.setTextSize(builder.fontSize);
        letters.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (round) {
            canvas.drawOval(new RectF(bounds), fill);
        } else {
            canvas.drawRect(bounds, fill);
        }
        float baseline = bounds.centerY() - (letters.descent() + letters.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), baseline, letters);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        letters.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * The fixed default of 32 differs from the library, whose builder defaults the font size
         * to -1 and then sizes the text from the shape (half its smaller side).
         */
        private int fontSize = 32;
        private int textColor = Color.WHITE;

        public Builder beginConfig() {
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, false);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color, true);
        }
    }
}
