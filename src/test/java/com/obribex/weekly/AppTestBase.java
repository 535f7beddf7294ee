package com.obribex.weekly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** What the tests share: starting screens, typing, tapping, and reading screens and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** English, with weeks that start on Saturday. */
    protected static final Locale SATURDAY_FIRST = Locale.forLanguageTag("en-US-u-fw-sat");
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The first day of this week, plus weeks, as the default locale starts its weeks. */
    protected static Calendar firstDay(int weeks) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7) + 7 * weeks);
        return day;
    }

    /** The days of that week as the lists show them, such as "Sat 12 - Fri 18". */
    protected static String weekRange(int weeks) {
        SimpleDateFormat format = new SimpleDateFormat("E dd", Locale.getDefault());
        Calendar day = firstDay(weeks);
        String first = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 6);
        return first + " - " + format.format(day.getTime());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static RealmPreparer store() {
        return new RealmPreparer(app());
    }

    /** Lets posted work, delayed work and layout run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers the consent form ahead, as a person did on an earlier start. */
    protected static void consent(String status) {
        app().getSharedPreferences("consent_information", Context.MODE_PRIVATE).edit().putString("status", status).commit();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected static void type(AutoCompleteTextView field, String text) {
        field.requestFocus();
        field.setText(text);
        idle();
    }

    /** Picks the first suggestion shown for the typed text. */
    protected static void pickSuggestion(AutoCompleteTextView field, String typed) {
        type(field, typed);
        field.showDropDown();
        idle();
        ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).performItemClick(0);
        idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The row at a position of a list, after laying the list out at full height. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the badge of a product, or of an ingredient, in a grid. */
    protected static void tap(RecyclerView grid, int position) {
        click(row(grid, position).findViewById(R.id.img_product));
    }

    /** The text drawn on the badge at a position of a grid. */
    protected static String badge(RecyclerView grid, int position) {
        android.widget.ImageView image = row(grid, position).findViewById(R.id.img_product);
        return ReflectionHelpers.getField(image.getDrawable(), "text");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view in a tree whose text is the given one, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on screen that shows the given text, or null. */
    protected static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Presses the button with the given word in the dialog that shows the given text. */
    protected static void answer(String dialogText, String button) {
        click(withText(dialogWith(dialogText).getWindow().getDecorView(), button));
    }

    protected static List<String> names(Iterable<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            names.add(product.getName());
        }
        return names;
    }

    protected static String string(int id) {
        return app().getString(id);
    }
}
