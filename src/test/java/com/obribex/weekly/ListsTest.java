/*
 * Tests cover AddProductActivity and the Lists tab of MainActivity. Names can be typed, picked
 * from suggestions or tapped in the catalogue grid, and each path is checked against the store and
 * the counters. The week is chosen by the "week" extra or the week-2 menu item. Other tests cover
 * the favourites button, clearing with confirmation, the first-run hint and the interstitial on
 * every fifth change.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.obribex.weekly.activity.AddProductActivity;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** AddProductActivity and the Lists tab. */
public class ListsTest extends AppTestBase {

    /**
     * Week 1 or 2 is passed as the int extra "week".
     */
    private static AddProductActivity open(int week) {
        return start(AddProductActivity.class, new Intent(app(), AddProductActivity.class).putExtra("week", week));
    }

    /**
     * The products enter the catalogue only, in no week list.
     */
    private static void catalogue(String... names) {
        for (String name : names) {
            store().addProduct(new Product(name));
        }
    }

    @Test
    public void typedNewProductEntersCatalogueAndWeekList() {
        AddProductActivity screen = open(1);
        View add = screen.findViewById(R.id.btn_add_product);
        // The add button stays hidden until typed text matches no suggestion.
        assertEquals(View.GONE, add.getVisibility());

        AutoCompleteTextView field = screen.findViewById(R.id.actv);
        // Mixed case is stored with only the first letter capital: "bREAD" becomes "Bread".
        type(field, "bREAD");
        assertEquals(View.VISIBLE, add.getVisibility());
        click(add);
        // "bre" now matches Bread, so the button hides.
        type(field, "bre");

        assertEquals(View.GONE, add.getVisibility());
        assertNotNull(store().getProduct("Bread"));
        assertTrue(store().isProductInWeek("Bread", true));
        assertEquals("1", text(screen, R.id.tv_count_products));
        assertEquals("Bread", badge((RecyclerView) screen.findViewById(R.id.recyclerView), 0));
    }

    @Test
    public void emptyNameAddsNothing() {
        AddProductActivity screen = open(1);
        // The button is forced visible with an empty field; pressing it adds nothing and hides it
        // again.
        screen.showActvButton(true);
        click(screen.findViewById(R.id.btn_add_product));
        assertEquals(0, store().countProducts());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_add_product).getVisibility());
    }

    @Test
    public void pickedSuggestionEntersWeekTwo() {
        catalogue("Milk", "Mint");
        AddProductActivity screen = open(2);
        AutoCompleteTextView field = screen.findViewById(R.id.actv);
        // "Mi" matches both Milk and Mint, so the button stays hidden.
        type(field, "Mi");
        assertEquals(View.GONE, screen.findViewById(R.id.btn_add_product).getVisibility());
        pickSuggestion(field, "Mil");

        // For week 2 the store is asked with false. The pick also empties the field.
        assertTrue(store().isProductInWeek("Milk", false));
        assertFalse(store().isProductInWeek("Milk", true));
        assertEquals("", field.getText().toString());
        assertEquals("1", text(screen, R.id.tv_count_products));
    }

    @Test
    public void gridsAddAndRemove() {
        catalogue("Apple", "Bread");
        AddProductActivity screen = open(1);
        RecyclerView all = screen.findViewById(R.id.rv_all);
        RecyclerView week = screen.findViewById(R.id.recyclerView);

        // Tapping a catalogue badge toggles the product in the week, so a second tap takes Apple
        // out again.
        tap(all, 0);
        assertTrue(store().isProductInWeek("Apple", true));
        assertEquals(1, week.getAdapter().getItemCount());
        tap(all, 0);
        assertFalse(store().isProductInWeek("Apple", true));

        tap(all, 1);
        assertEquals("Bread", badge(week, 0));
        // Removing from the week grid also clears the product's week-1 flag.
        tap(week, 0);
        assertFalse(store().isProductInWeek("Bread", true));
        assertFalse(store().getProduct("Bread").isInWeek1());
        assertEquals("0", text(screen, R.id.tv_count_products));
    }

    @Test
    public void favouritesEnterTheListAfterConfirming() {
        AddProductActivity screen = open(1);
        click(screen.findViewById(R.id.img_add_favs));
        // With no favourites, the button only shows a toast.
        assertEquals(string(R.string.no_favs), ShadowToast.getTextOfLatestToast());

        Product tea = new Product("Tea");
        tea.setFav(true);
        store().addProduct(tea);
        click(screen.findViewById(R.id.img_add_favs));
        // With a favourite, a confirmation comes first, and yes puts every favourite into the
        // week.
        answer(string(R.string.dia_add_favs_text), string(R.string.yes));
        assertTrue(store().isProductInWeek("Tea", true));
        assertEquals("1", text(screen, R.id.tv_count_products));
    }

    @Test
    public void menuSwitchesWeekClearsAndHelps() {
        start(MainActivity.class); // the home screen keeps the weeks' date ranges
        RealmPreparer store = store();
        Product milk = new Product("Milk");
        milk.setInWeek1(true);
        store.addProduct(milk);
        // False puts Milk into week 2, so the count reads 1 only after switching to week 2.
        store.addProductInList(milk, false);

        AddProductActivity screen = open(1);
        assertEquals(string(R.string.this_week), text(screen, R.id.tv_week_this_or_next));
        assertTrue(text(screen, R.id.tv_week_period).contains(" - "));
        menu(screen, R.id.dot_week2);
        assertEquals(string(R.string.in_week2), text(screen, R.id.tv_add_title));
        assertEquals(string(R.string.next_week), text(screen, R.id.tv_week_this_or_next));
        assertEquals("1", text(screen, R.id.tv_count_products));

        menu(screen, R.id.dot_clear_list);
        // Clearing empties week list 2 and also turns off Milk's week-1 flag.
        answer(string(R.string.dia_clear_list_text), string(R.string.yes));
        assertEquals(0, store.getWeekList2().size());
        assertFalse(store.getProduct("Milk").isInWeek1());
        assertEquals("0", text(screen, R.id.tv_count_products));

        menu(screen, R.id.dot_guide);
        assertNotNull(dialogWith(string(R.string.dia_help_list_text)));
    }

    @Test
    public void showcaseHintOnlyOnTheFirstRun() {
        // On the first open a showcase hint appears; OK removes it, and a later open shows none.
        AddProductActivity screen = open(1);
        View hint = withText(screen.getWindow().getDecorView(), string(R.string.sh_favs));
        assertNotNull(hint);
        click(withText(screen.getWindow().getDecorView(), string(R.string.ok)));
        assertNull(withText(screen.getWindow().getDecorView(), string(R.string.sh_favs)));

        assertNull(withText(open(1).getWindow().getDecorView(), string(R.string.sh_favs)));
    }

    @Test
    public void everyFifthChangeShowsAnInterstitial() {
        // The consent is stored ahead so that no consent dialog covers the screen. Four toggles
        // show no ad, and the fifth does.
        consent("NON_PERSONALIZED");
        catalogue("Apple");
        AddProductActivity screen = open(1);
        RecyclerView all = screen.findViewById(R.id.rv_all);
        for (int i = 0; i < 4; i++) {
            tap(all, 0);
        }
        assertNull(dialogWith("Interstitial ad placeholder (non-personalised)"));
        tap(all, 0);
        assertNotNull(dialogWith("Interstitial ad placeholder (non-personalised)"));
    }

    @Test
    public void listsTabEditsTheListInsideMain() {
        // Inside MainActivity the period must match weekRange under a Saturday-first week, and the
        // fragment puts its own clear item into the toolbar menu.
        Locale.setDefault(SATURDAY_FIRST);
        catalogue("Milk");
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertEquals(weekRange(0), text(main, R.id.tv_week_period));
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.dot_clear_list));

        type((AutoCompleteTextView) main.findViewById(R.id.actv), "eggs");
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_add_product).getVisibility());
        click(main.findViewById(R.id.btn_add_product));
        assertTrue(store().isProductInWeek("Eggs", true));
        type((AutoCompleteTextView) main.findViewById(R.id.actv), "egg");
        assertEquals(View.GONE, main.findViewById(R.id.btn_add_product).getVisibility());

        // With Eggs added the catalogue grid holds Eggs and Milk, and the test expects Milk at
        // position 1; Eggs is then first in the week grid.
        tap((RecyclerView) main.findViewById(R.id.rv_all), 1);
        assertTrue(store().isProductInWeek("Milk", true));
        tap((RecyclerView) main.findViewById(R.id.recyclerView), 0);
        assertFalse(store().isProductInWeek("Eggs", true));

        menu(main, R.id.dot_week2);
        assertEquals(string(R.string.in_week2), text(main, R.id.tv_add_title));
        assertEquals(weekRange(1), text(main, R.id.tv_week_period));
        // switching week keeps one spacing between badges
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerView)).getItemDecorationCount());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_all)).getItemDecorationCount());
        // After the switch the pick goes to week 2.
        pickSuggestion((AutoCompleteTextView) main.findViewById(R.id.actv), "Mil");
        assertTrue(store().isProductInWeek("Milk", false));
        // In the tab, the list empties with no confirmation answered.
        menu(main, R.id.dot_clear_list);
        assertEquals(0, store().getWeekList2().size());
    }
}
