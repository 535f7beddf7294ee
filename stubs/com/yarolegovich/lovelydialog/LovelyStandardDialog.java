/*
 * Replacement for the LovelyDialog library's LovelyStandardDialog (not served by the registry),
 * written from the app's calls: a dialog with a coloured top band holding the icon and the title,
 * the message, then the buttons, side by side or stacked. A button runs its listener, if it has
 * one, and closes the dialog.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its views in code rather than from a layout. setPositiveButton and setNegativeButton both
 * append a new button in call order, so a second call adds another button, unlike the library,
 * which keeps one fixed slot for each kind and only sets its text.
 */
public class LovelyStandardDialog {

    public enum ButtonLayout {
        HORIZONTAL,
        VERTICAL
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout top, buttons;
    private final ImageView icon;
    private final TextView title, message;
    private int buttonsColor = Color.BLACK;

    public LovelyStandardDialog(Context context) {
        this(context, ButtonLayout.HORIZONTAL);
    }

    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        top = new LinearLayout(context);
        top.setPadding(24, 24, 24, 24);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(24, 0, 0, 0);
        top.addView(icon, 96, 96);
        top.addView(title);
        root.addView(top);

        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setPadding(24, 24, 24, 24);
        root.addView(message);

        buttons = new LinearLayout(context);
        buttons.setOrientation(buttonLayout == ButtonLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.addView(buttons);

        dialog.setContentView(root);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(context.getResources().getColor(colorRes));
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = context.getResources().getColor(colorRes);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ((Button) buttons.getChildAt(i)).setTextColor(buttonsColor);
        }
        return this;
    }

    public LovelyStandardDialog setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return this;
    }

    public LovelyStandardDialog setTitle(int stringRes) {
        return setTitle(context.getString(stringRes));
    }

    public LovelyStandardDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public LovelyStandardDialog setMessage(int stringRes) {
        return setMessage(context.getString(stringRes));
    }

    public LovelyStandardDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int stringRes, View.OnClickListener listener) {
        return addButton(stringRes, listener);
    }

    public LovelyStandardDialog setNegativeButton(int stringRes, View.OnClickListener listener) {
        return addButton(stringRes, listener);
    }

    private LovelyStandardDialog addButton(int stringRes, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(stringRes);
        button.setTextColor(buttonsColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        buttons.addView(button);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
