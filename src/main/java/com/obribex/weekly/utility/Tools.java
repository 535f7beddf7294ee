/*
 * Groups UI helpers: text-based drawables for ImageViews, string and date formatting, and window
 * flags for the status and navigation bars. Only the two sized drawable methods use instance
 * state, namely the font sizes loaded by the Context constructor; everything else is static.
 */
package com.obribex.weekly.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.obribex.weekly.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {
    /**
     * Font sizes from R.array.box_size, indexed 0 to 3 by text length; this stays null with the
     * no-argument constructor, so the sized drawable methods need the Context constructor.
     */
    private int[] dimens;

    public Tools(){

    }

    public Tools(Context context) {
        dimens = context.getResources().getIntArray(R.array.box_size);

    }

    /**
     * Picks a font size by text length: up to 5 characters uses dimens[0], 6 to 9 keep dimens[1],
     * 10 to 15 use dimens[2], and 16 or more use dimens[3] and are cut to 16 characters. For
     * example, Wednesday has 9 characters and keeps dimens[1]. Draws a rectangle.
     */
    public void displayGmailStyleWithColor(ImageView imageView, String text, int bckgrndColor, int letterColor) {
        int fontSize = dimens[1];

        if (text.length() <= 5) {
            fontSize = dimens[0];
        } else if (text.length() > 9 && text.length() < 16) {
            fontSize = dimens[2];
        }else if (text.length() >= 16) {
            fontSize = dimens[3];
            text = text.substring(0,16);
        }

        TextDrawable drawable = TextDrawable.builder().beginConfig()
                .fontSize(fontSize)
                .textColor(letterColor)
                .endConfig()
                .buildRect(text, bckgrndColor);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Uses the same length-based sizing and truncation as displayGmailStyleWithColor, but draws a
     * round shape.
     */
    public void displayGmailStyleRound(ImageView imageView, String text, int bckgrndColor, int letterColor) {
        int fontSize = dimens[1];
        if (text.length() <= 5) {
            fontSize = dimens[0];
        } else if (text.length() > 9 && text.length() < 16) {
            fontSize = dimens[2];
        }else if (text.length() >= 16) {
            fontSize = dimens[3];
            text = text.substring(0,16);
        }

        TextDrawable drawable = TextDrawable.builder().beginConfig()
                .fontSize(fontSize)
                .textColor(letterColor)
                .endConfig()
                .buildRound(text, bckgrndColor);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Lowercases the whole string and then uppercases its first character, so hELLO becomes Hello;
     * null or empty input returns an empty string.
     */
    public static String capFirstLetter (String original){

        String  capped = "";

        if (original!= null && !original.equals("")){

            String lowerString = original.toLowerCase();

            String firstLetter = lowerString.substring(0,1).toUpperCase();
            String restOfWord = lowerString.substring(1);

            capped = firstLetter + restOfWord;
        }

        return capped;
    }


    public static void displayGmailStyleIcon(Context context, ImageView imageView, String text) {
        // Uses a fixed size with the accent color as background; the text is drawn whole, with no
        // length-based sizing.
        int fontSize = 54;

        TextDrawable drawable = TextDrawable.builder().beginConfig()
                .fontSize(fontSize)
                .endConfig()
                .buildRect(text, context.getResources().getColor(R.color.colorAccent));
        imageView.setImageDrawable(drawable);
    }

    /**
     * hasYear picks a month-day-year pattern; otherwise the pattern is day digits followed by the
     * abbreviated month. Both use the default locale. A null date fails while unboxing, and the
     * exception is caught so ND is returned.
     */
    public static String getFormattedDayAndMonth(Long date, boolean hasYear) {
        String returnValue = null;
        try {
            String dateFormat;

            if (hasYear) {
                dateFormat = "MMM dd, yyyy";
            } else {
                dateFormat = "ddMMM";
            }

            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            returnValue = sdf.format(new Date(date));

        } catch (Exception e) {
            returnValue = "ND";
        }

        return returnValue;
    }

    /**
     * From Lollipop on, makes the status bar transparent, lays content out behind it and hides
     * navigation; older versions are left unchanged.
     */
    public static void setFullScreen(Activity activity){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * The context must be an Activity or the cast throws; unlike the other bar helpers, this
     * applies on every API level.
     */
    public static void hideNavigation(Context context){
        Window window = ((Activity)context).getWindow();
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void setSystemBarColor(Activity activity, @ColorRes int colorResourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A translucent status flag would keep the set color from showing, so it is cleared
            // first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(colorResourceId));
        }
    }

    public static void hideSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Lowercases the name to match resource naming; an unknown name gives 0.
     */
    public static int getDrawableID(Context ctx, String imageName) {
            return ctx.getResources().getIdentifier(imageName.toLowerCase(), "drawable", ctx.getPackageName());
    }


    /**
     * Treats the argument as a dp value and rounds the converted pixels, so 8 at density 2.0 gives
     * 16.
     */
    public static int dpToPx(Context ctx, int pixelsResource) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelsResource, ctx.getResources().getDisplayMetrics()));

    }
}
