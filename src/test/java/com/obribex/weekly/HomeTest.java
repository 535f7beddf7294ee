/*
 * Tests run the home screen of MainActivity over two week lists. They cover the counters, the date
 * ranges and tips, tapping badges, swapping next week into this week, and the menu items for
 * about, privacy, rating and consent. The week panels lead to the list screen, and on return the
 * shown tab is rebuilt. The older _HomeActivity is checked for the same counts and ranges.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.obribex.weekly.activity.AddProductActivity;
import com.obribex.weekly.activity.PrivacyActivity;
import com.obribex.weekly.activity._HomeActivity;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Locale;

public class HomeTest extends AppTestBase {

    /**
     * Bread and Milk go to week 1 (true) and Tea to week 2 (false), so the counters read 2 and 1;
     * all three carry the week-1 flag.
     */
    @Before
    public void twoWeeks() {
        RealmPreparer store = store();
        for (String name : new String[]{"Bread", "Milk", "Tea"}) {
            Product product = new Product(name);
            product.setInWeek1(true);
            store.addProduct(product);
            store.addProductInList(product, !name.equals("Tea"));
        }
    }

    @Test
    public void showsBothWeeksAndTappingFlipsToBuy() {
        MainActivity main = start(MainActivity.class);
        assertEquals("2", text(main, R.id.tv_w1_products));
        assertEquals("1", text(main, R.id.tv_w2_products));
        // Each range reads as a word, two digits, " - ", a word and two digits.
        assertTrue(text(main, R.id.tv_interval_week1).matches("\\w+ \\d\\d - \\w+ \\d\\d"));
        assertTrue(text(main, R.id.tv_interval_week2).matches("\\w+ \\d\\d - \\w+ \\d\\d"));
        assertTrue(Arrays.asList(app().getResources().getStringArray(R.array.tips_array)).contains(text(main, R.id.tv_infobox)));

        RecyclerView week1 = main.findViewById(R.id.rv_week1);
        assertEquals("Bread", badge(week1, 0));
        // Tapping Bread clears its week-1 flag and the week-1 counter drops to 1; a second tap
        // sets the flag again.
        tap(week1, 0);
        assertEquals("1", text(main, R.id.tv_w1_products));
        assertEquals(false, store().getWeekList1().get(0).isInWeek1());
        tap(week1, 0);
        assertEquals("2", text(main, R.id.tv_w1_products));
    }

    @Test
    public void swapMovesNextWeekIntoThisWeekAfterConfirming() {
        MainActivity main = start(MainActivity.class);
        menu(main, R.id.dot_swap);
        // After the swap, Tea from week 2 becomes the whole week-1 list and week 2 is empty.
        answer(string(R.string.dia_swap_text), string(R.string.yes));

        assertEquals("[Tea]", names(store().getWeekList1()).toString());
        assertEquals(0, store().getWeekList2().size());
        assertEquals("1", text(main, R.id.tv_w1_products));
        assertEquals("0", text(main, R.id.tv_w2_products));
    }

    @Test
    public void menuOpensAboutPrivacyRateAndConsent() throws InterruptedException {
        MainActivity main = start(MainActivity.class);
        menu(main, R.id.dot_about);
        Intent about = nextStarted(main);
        assertEquals(LibsActivity.class.getName(), about.getComponent().getClassName());
        LibsActivity credits = start(LibsActivity.class, about);
        RecyclerView cards = credits.findViewById(com.mikepenz.aboutlibraries.R.id.cardListView);
        // Polls up to 100 rounds of 20 ms, idling each round, until more than one card appears.
        for (int i = 0; i < 100 && cards.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20); // the credits load in the background
            idle();
        }
        assertTrue(cards.getAdapter().getItemCount() > 1);

        menu(main, R.id.dot_privacy);
        Intent privacy = nextStarted(main);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        WebView page = start(PrivacyActivity.class, privacy).findViewById(R.id.webView);
        assertEquals("https://www.weekly-app.example/privacy.html", shadowOf(page).getLastLoadedUrl());

        menu(main, R.id.dot_star);
        // With no store app resolvable in the test, the market URI is still the intent started
        // first.
        assertEquals(Uri.parse("market://details?id=com.obribex.weekly"), nextStarted(main).getData());

        // The consent item shows the consent dialog again.
        menu(main, R.id.dot_consent);
        assertNotNull(dialogWith("Ads consent"));
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.obribex.weekly"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a handler, and checkActivities(true) lets only resolvable
        // intents start, so the rate item falls back to the web page.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app()).checkActivities(true);

        MainActivity main = start(MainActivity.class);
        menu(main, R.id.dot_star);
        assertEquals(web.getData(), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void tappingAWeekPanelOpensItsListAndBackShowsTheChange() {
        // The controller is kept so that the test can drive stop and restart itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.lyt_week2));
        Intent list = nextStarted(main);
        assertEquals(AddProductActivity.class.getName(), list.getComponent().getClassName());
        // The week-2 panel passes 2 in the "week" extra.
        assertEquals(2, list.getIntExtra("week", 0));

        // Pausing and stopping mirror leaving for the list screen; the restart then runs
        // onRestart, which rebuilds the shown tab.
        controller.pause().saveInstanceState(new Bundle()).stop();
        addThroughList(list, "oat milk");
        controller.restart().resume();
        idle();
        // Week 2 held Tea, and the added oat milk makes 2.
        assertEquals("2", text(main, R.id.tv_w2_products));
    }

    /** Adds a typed product on the list screen that the intent opens, then leaves it. */
    private static void addThroughList(Intent intent, String name) {
        // The intent keeps its "week" extra, so the product lands in the week that the intent
        // chose.
        AddProductActivity screen = start(AddProductActivity.class, intent);
        type((AutoCompleteTextView) screen.findViewById(R.id.actv), name);
        click(screen.findViewById(R.id.btn_add_product));
        screen.finish();
    }

    @Test
    public void olderHomeScreenStillWorks() {
        // With a Saturday-first locale, the ranges must match weekRange for this week and next.
        Locale.setDefault(SATURDAY_FIRST);
        ActivityController<_HomeActivity> controller = Robolectric.buildActivity(_HomeActivity.class).setup();
        _HomeActivity home = controller.get();
        idle();
        assertEquals("2", text(home, R.id.tv_w1_products));
        assertEquals("1", text(home, R.id.tv_w2_products));
        assertEquals(weekRange(0), text(home, R.id.tv_interval_week1));
        assertEquals(weekRange(1), text(home, R.id.tv_interval_week2));

        menu(home, R.id.dot_swap);
        answer(string(R.string.dia_swap_text), string(R.string.yes));
        // After the swap, only Tea is left in week 1.
        assertEquals("1", text(home, R.id.tv_w1_products));

        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        // On this screen tab 2 starts the list screen instead of showing a fragment.
        Intent list = nextStarted(home);
        assertEquals(AddProductActivity.class.getName(), list.getComponent().getClassName());

        controller.pause().saveInstanceState(new Bundle()).stop();
        addThroughList(list, "rye bread");
        controller.restart().resume();
        // Rye bread joins Tea in week 1; no idle is needed before reading the count.
        assertEquals("2", text(home, R.id.tv_w1_products));
    }
}
