/*
 * Tests open the calendar as tab 2 of MainActivity and check that its seven columns follow the
 * first day of week of the default locale. Meals are added through the dialog behind the fab and
 * removed from their meal list. An empty name gets a warning, and meals planned for next week
 * generate the week-2 list. Dates come from firstDay, so expectations move with the locale and the
 * current day.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarTest extends AppTestBase {
    /**
     * The ids are in Monday-to-Sunday order, but the checks below expect column i to show the i-th
     * day from the locale's first day, so the day an id names is not the day it shows.
     */
    private static final int[] COLUMNS = {R.id.lyt_mon, R.id.lyt_tue, R.id.lyt_wed, R.id.lyt_thu, R.id.lyt_fri, R.id.lyt_sat, R.id.lyt_sun};
    /**
     * The idle lets the fragment transaction of the tab switch run before the views are read.
     */
    private static MainActivity calendar() {
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        return main;
    }

    /**
     * The full weekday and month without a year, as tv_today shows it, such as "Monday, 3 June".
     */
    private static String dayText(Date date) {
        return new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(date);
    }

    private static void checkWeekColumns() {
        MainActivity main = calendar();
        Calendar day = firstDay(0);
        // Column of today. For example, with a Saturday-first week (7) on a Monday (2), (2 - 7 +
        // 7) % 7 = 2, the third column.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < 7; i++) {
            LinearLayout column = main.findViewById(COLUMNS[i]);
            assertEquals(new SimpleDateFormat("E", Locale.getDefault()).format(day.getTime()), ((TextView) column.getChildAt(0)).getText().toString());
            assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), ((TextView) column.getChildAt(1)).getText().toString());
            int background = i == today ? R.color.ccGreyBox : R.color.ccWhite;
            // Other columns may have no background; when they have one it must be white, while
            // today's must be the grey box colour.
            if (i == today || column.getBackground() != null) {
                assertEquals(app().getResources().getColor(background), ((ColorDrawable) column.getBackground()).getColor());
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(dayText(new Date()), text(main, R.id.tv_today));
    }

    /**
     * The three locales cover weeks that start on Monday, Sunday and Saturday.
     */
    @Test
    public void weekColumnsFollowAMondayFirstLocale() {
        Locale.setDefault(Locale.GERMANY);
        checkWeekColumns();
    }

    @Test
    public void weekColumnsFollowASundayFirstLocale() {
        Locale.setDefault(Locale.US);
        checkWeekColumns();
    }

    @Test
    public void weekColumnsFollowASaturdayFirstLocale() {
        Locale.setDefault(SATURDAY_FIRST);
        checkWeekColumns();
    }

    /**
     * Meal 1 picks the first radio button, so meal n checks child n - 1. The dialog is returned so
     * that callers can check whether saving closed it.
     */
    private static Dialog addMeal(MainActivity main, String what, int meal) {
        click(main.findViewById(R.id.fab));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.actv_what)).setText(what);
        ((RadioButton) ((android.widget.RadioGroup) dialog.findViewById(R.id.rg_group)).getChildAt(meal - 1)).setChecked(true);
        click(dialog.findViewById(R.id.btn_save_meal));
        return dialog;
    }

    @Test
    public void mealsAreAddedShownAndRemoved() {
        store().addProduct(new Product("Milk"));
        MainActivity main = calendar();
        // Tapping the first column makes the week's first day the selected day, which the meals
        // below are saved to.
        click(main.findViewById(COLUMNS[0]));
        Date first = firstDay(0).getTime();
        assertEquals(dayText(first), text(main, R.id.tv_today));

        // A saved meal closes its dialog.
        assertTrue(!addMeal(main, "Milk", 1).isShowing());
        // a suggestion picked in a dialog closed unsaved is not what the next dialog saves
        click(main.findViewById(R.id.fab));
        // Picking "Milk" in a dialog that is then closed unsaved must not leak into the pasta
        // saved next as meal 2.
        pickSuggestion((AutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.actv_what), "Mil");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_close));
        addMeal(main, "pasta", 2);
        RealmPreparer store = store();
        assertEquals("[Milk]", store.searchMeal(first, 1).getWhat().toString());
        // The typed "pasta" is stored capitalised. A recipe exists for Pasta, while Milk, a
        // catalogue product, gets none.
        assertEquals("[Pasta]", store.searchMeal(first, 2).getWhat().toString());
        assertNotNull(store.getRecipe("Pasta"));
        assertNull(store.getRecipe("Milk"));

        RecyclerView lunch = main.findViewById(R.id.rcv_lunch);
        assertEquals(1, lunch.getAdapter().getItemCount());
        // Removing the only lunch entry empties both the stored meal and the shown list.
        click(row(lunch, 0).findViewById(R.id.img_remove));
        assertEquals(0, store.searchMeal(first, 2).getWhat().size());
        assertEquals(0, lunch.getAdapter().getItemCount());
    }

    @Test
    public void emptyMealNameWarns() {
        MainActivity main = calendar();
        // Meal 3 is the dinner, as the toast shows. The dialog stays open, and no dinner is stored
        // for today.
        Dialog dialog = addMeal(main, "", 3);
        assertTrue(dialog.isShowing());
        assertEquals(string(R.string.dia_what) + " " + string(R.string.dinner), ShadowToast.getTextOfLatestToast());
        assertNull(store().searchMeal(new Date(), 3));
    }

    @Test
    public void secondWeekMealsGenerateItsList() {
        RealmPreparer store = store();
        for (String name : new String[]{"Eggs", "Flour", "Milk"}) {
            store.addProduct(new Product(name));
        }
        MainActivity main = calendar();
        // After switching to week 2, tv_mon holds the day of month of next week's first day, since
        // the columns are positional.
        menu(main, R.id.dot_week2);
        Calendar next = firstDay(1);
        assertEquals(String.valueOf(next.get(Calendar.DAY_OF_MONTH)), text(main, R.id.tv_mon));
        assertEquals(dayText(next.getTime()), text(main, R.id.tv_today));

        addMeal(main, "Pancakes", 1);
        store.addIngredient("Eggs", store.getRecipe("Pancakes"));
        store.addIngredient("Flour", store.getRecipe("Pancakes"));
        // lyt_sun is the last column, so Milk becomes the dinner of the week's seventh day.
        click(main.findViewById(R.id.lyt_sun));
        addMeal(main, "Milk", 3);

        menu(main, R.id.dot_calendar_2list);
        assertEquals(string(R.string.listGenerated), ShadowToast.getTextOfLatestToast());
        // Generating from next week's meals fills only week list 2, with three products; week list
        // 1 stays empty.
        assertEquals(3, store.getWeekList2().size());
        assertEquals(0, store.getWeekList1().size());

        menu(main, R.id.dot_calendar_guide);
        assertNotNull(dialogWith(string(R.string.dia_help_calendar_text)));
    }
}
