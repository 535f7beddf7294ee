/*
 * Robolectric tests of MainActivity's tab bar. Each test starts the activity through the
 * AppTestBase helpers, calls idle() after every tab selection and then checks which fragment sits
 * in the container. The Favourites tab is the exception: it starts FavoritesActivity instead of
 * swapping the fragment. A "home" extra chooses the tab the activity opens on.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.obribex.weekly.activity.FavoritesActivity;
import com.obribex.weekly.fragment.AddProductsFragment;
import com.obribex.weekly.fragment.CalendarFragment;
import com.obribex.weekly.fragment.HomeFragment;
import com.obribex.weekly.fragment.RecipesFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    /**
     * Reads whatever fragment R.id.container holds at that moment, so each check sees the last
     * committed transaction; it is null if nothing has been added.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnHomeAndEachTabReachesItsScreen() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(shown(main) instanceof HomeFragment);

        tabs.getTabAt(1).select();
        idle();
        assertTrue(shown(main) instanceof AddProductsFragment);
        tabs.getTabAt(2).select();
        idle();
        assertTrue(shown(main) instanceof CalendarFragment);

        // favourites open their own screen on every tap; the bar stays on the shown tab
        for (int i = 0; i < 2; i++) {
            tabs.getTabAt(3).select();
            idle();
            assertEquals(FavoritesActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            // Position 2 is Calendar, which was selected just before the loop, so a Favourites tap
            // leaves the bar where it was.
            assertEquals(2, tabs.getSelectedTabPosition());
        }

        tabs.getTabAt(4).select();
        idle();
        assertTrue(shown(main) instanceof RecipesFragment);
    }

    @Test
    public void homeExtraPicksTheOpeningTab() {
        // The "home" extra holds a tab position: 4 opens straight on Recipes and selects that tab,
        // with no tap needed.
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("home", 4));
        assertTrue(shown(main) instanceof RecipesFragment);
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }
}
