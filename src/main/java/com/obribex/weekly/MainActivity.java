package com.obribex.weekly;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.obribex.weekly.activity.FavoritesActivity;
import com.obribex.weekly.fragment.AddProductsFragment;
import com.obribex.weekly.fragment.CalendarFragment;
import com.obribex.weekly.fragment.HomeFragment;
import com.obribex.weekly.fragment.RecipesFragment;
import com.obribex.weekly.interfaces.ActvHelper;

/**
 * Launcher screen: a bottom tab bar over the fragment of the chosen tab. Each fragment sets its own
 * toolbar and menu. The int extra "home" picks the tab to open on (RecipeActivity sends 4).
 */
public class MainActivity extends AppCompatActivity implements ActvHelper {
    private TabLayout tabLayout;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initBottomMenu();
        tabLayout.getTabAt(getIntent().getIntExtra("home", 0)).select();
    }

    /**
     * Back from another screen, which may have changed the data: the shown tab is built again. The
     * fragments count as stopped until onStart, which runs the transaction.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        }
    }

    private void initBottomMenu() {
        // Tabs 0 to 4: home, lists, calendar, favourites, recipes. Tab 0 starts highlighted and
        // the rest grey.
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_home).setText(R.string.tab_home), 0);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_add_box).setText(R.string.tab_lists), 1);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_search).setText(R.string.calendar), 2);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_favorite_border).setText(R.string.tab_favourites), 3);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_person).setText(R.string.recipes), 4);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            int color = i == 0 ? R.color.colorAccent : R.color.grey_60;
            tabLayout.getTabAt(i).getIcon().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                open(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                open(tab.getPosition());
            }
        });
    }

    /**
     * Shows the fragment of a tab. Favourites open their own screen on every tap, and the bar goes
     * back to the tab that is shown.
     */
    private void open(int position) {
        if (position == 3) {
            startActivity(new Intent(this, FavoritesActivity.class));
            tabLayout.getTabAt(current).select();
        } else if (position != current) {
            current = position;
            Fragment fragment;
            switch (position) {
                case 1:
                    fragment = new AddProductsFragment();
                    break;
                case 2:
                    fragment = new CalendarFragment();
                    break;
                case 4:
                    fragment = new RecipesFragment();
                    break;
                default:
                    fragment = new HomeFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    // the fragment's autocomplete field has this activity as its context
    @Override
    public void showActvButton(boolean show) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ActvHelper) {
            ((ActvHelper) fragment).showActvButton(show);
        }
    }
}
