/*
 * Home screen with two product grids bound to "WEEK1" and "WEEK2", each with a count of products
 * to buy, date ranges for this week and next, a five-tab bottom bar and an options menu. onCreate
 * prepares ad consent, toolbar, grids, tabs and date ranges in that order, and onRestart rebuilds
 * the grids so the counts pick up changes made on other screens. Counts come from
 * realmPreparer.countProductToBuy and are refreshed after item clicks; confirming a swap calls
 * swapWeeks and then rebuilds both grids. The two ranges are also written to shared preferences.
 */
package com.obribex.weekly.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obribex.weekly.R;
import com.obribex.weekly.adapters.AdapterProductList;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.SpacingItemDecoration;
import com.obribex.weekly.utility.TheAdMob;
import com.obribex.weekly.utility.TheShared;
import com.obribex.weekly.utility.Tools;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class _HomeActivity extends AppCompatActivity
{
    private final static String TAG = "_home";

    private RealmPreparer realmPreparer;
    private TheAdMob adMob;


    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.dot_menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Dispatches the options menu to week swap, ad consent form, about screen and privacy screen.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.dot_swap :
                swap();
                break;
            case R.id.dot_consent :
                adMob.loadConsentForm(true);
                break;
            case R.id.dot_about :
                showAbout();
                break;
            case R.id.dot_privacy :
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        realmPreparer = new RealmPreparer(this);

        // adMob is created before the menu exists, so the consent menu item always finds it.
        initAdMob();

        initToolbar();
        initComponent();
        initBottomMenu();
        weekInterval();
    }


    /**
     * Adds five icon tabs at positions 0 to 4, tints tab 0 with the accent colour and the rest
     * grey, and recolours tabs as the selection changes.
     */
    private void initBottomMenu() {

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_home), 0);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_search), 1);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_add_box), 2);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_favorite_border), 3);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_person), 4);

        tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(4).getIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_IN);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Only position 2 has an action, opening AddProductActivity; the other tabs change
                // only their tint.
                tab.getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

                switch (tab.getPosition())
                {
                    case 2 : // new product
                        startActivity(new Intent(_HomeActivity.this, AddProductActivity.class));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_IN);
            }

            // Reselecting a tab does nothing, so tapping the add tab while it is still selected
            // does not open the screen again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Rebuilds the grids and counts when the user comes back from another activity, such as after
     * adding a product.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initComponent();
    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.hometoolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Le tue liste");
            // The system bar is hidden only when an action bar is present.
            Tools.hideSystemBar(this);
        }
    }


    /**
     * Builds both grids the same way and refreshes each count after its adapter is set; it runs
     * again on restart and after a swap, and the decoration check keeps the spacing from stacking.
     */
    private void initComponent()
    {
        RecyclerView rv_week_1 = findViewById(R.id.rv_week1);
        rv_week_1.setLayoutManager(new GridLayoutManager(this, 4));
        if (rv_week_1.getItemDecorationCount() == 0) rv_week_1.addItemDecoration(new SpacingItemDecoration(4, 3, true));
        rv_week_1.setHasFixedSize(true);

        AdapterProductList adapterW1 = new AdapterProductList(this, "WEEK1", R.color.itemGreen);
        rv_week_1.setAdapter(adapterW1);
        updateUI(true);

        RecyclerView rv_week_2 = findViewById(R.id.rv_week2);
        rv_week_2.setLayoutManager(new GridLayoutManager(this, 4));
        if (rv_week_2.getItemDecorationCount() == 0) rv_week_2.addItemDecoration(new SpacingItemDecoration(4, 3, true));
        rv_week_2.setHasFixedSize(true);

        AdapterProductList adapterW2 = new AdapterProductList(this, "WEEK2", R.color.itemBlue);
        rv_week_2.setAdapter(adapterW2);
        updateUI(false);

        // click
        adapterW1.setOnItemClickListener(new AdapterProductList.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, Product product, int pos) {
                // A click in a grid refreshes only that week's count.
                updateUI(true);
            }
        });
        adapterW2.setOnItemClickListener(new AdapterProductList.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, Product product, int pos) {
                updateUI(false);
            }
        });
    }



    /**
     * Computes Monday-to-Sunday style ranges from the locale's first day of the week, shows them
     * and stores them under "week1" and "week2".
     */
    private void weekInterval()
    {
        // "E dd" gives the short weekday name plus a two-digit day, in the default locale.
        SimpleDateFormat sdfDate = new SimpleDateFormat("E dd", Locale.getDefault());
        Date now = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // Steps back (DAY_OF_WEEK - firstDayOfWeek + 7) % 7 days; on a Wednesday (4) with Monday
        // first (2) that is (4-2+7)%7 = 2 days, and on a Sunday (1) it is (1-2+7)%7 = 6 days. The
        // +7 keeps the operand non-negative.
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));        // this would give first day of current week
        Date firstDayOfCurrentWeek = cal.getTime();
        // Six days after the first day gives the last day of the same week.
        cal.add(Calendar.DATE, 6);
        Date lastDayOfCurrentWeek = cal.getTime();
        String currentWeek = sdfDate.format(firstDayOfCurrentWeek) + " - " + sdfDate.format(lastDayOfCurrentWeek);
        ((TextView) findViewById(R.id.tv_interval_week1)).setText(currentWeek);
        // AddProductActivity shows the ranges from the "list2018" preferences.
        TheShared theShared = new TheShared(this, "list2018");
        theShared.writeShared("week1", currentWeek);

        // The calendar was moved by the first range, so it is reset to now before the next-week
        // offset is applied.
        cal.setTime(now);
        // Same offset plus 7 days, giving the first day of the following week.
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7) + 7);        // this would give first day of following week
        Date firstDayOfFollowingWeek = cal.getTime();
        cal.add(Calendar.DATE, 6);
        Date lastDayOfFollowingWeek = cal.getTime();               // this would give last day of following week
        String followingWeek = sdfDate.format(firstDayOfFollowingWeek) + " - " + sdfDate.format(lastDayOfFollowingWeek);
        ((TextView) findViewById(R.id.tv_interval_week2)).setText(followingWeek);
        theShared.writeShared("week2", followingWeek);
    }


    /**
     * Writes the count of products to buy for WEEK1 when week_1 is true, otherwise for WEEK2.
     */
    private void updateUI(boolean week_1)
    {
        if(week_1) {
            int noProductsW1 = realmPreparer.countProductToBuy("WEEK1");
            ((TextView) findViewById(R.id.tv_w1_products)).setText(String.valueOf(noProductsW1));
        }
        else {
            int noProductsW2 = realmPreparer.countProductToBuy("WEEK2");
            ((TextView) findViewById(R.id.tv_w2_products)).setText(String.valueOf(noProductsW2));
        }

    }


    /**
     * Opens the about screen from the about-libraries library, with the version, an icon and an
     * HTML description.
     */
    private void showAbout()
    {
        new LibsBuilder()
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                .withAboutIconShown(true)
                .withAboutVersionShown(true)
                .withAboutDescription("Please visit weekly-app.example/privacy.html to read about Privacy Policy." +
                        "For the app logo a special thanks to: " +
                        "<a href='https://www.freepik.com/free-vector/illustration-of-shopping-online_2606536.htm'>Designed by Rawpixel.com</a>" +
                        "<br><br>You can aldo click on Privacy Policy option menu in this app.<br>")
                .start(this);
    }


    private void initAdMob()
    {
        adMob = new TheAdMob(this);
        adMob.checkConsentStatus(true);
    }


    /**
     * Asks for confirmation first; yes swaps the weeks and rebuilds both grids, and no has no
     * listener attached.
     */
    private void swap()
    {
        new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                .setTopColorRes(R.color.colorPrimaryDark)
                .setButtonsColorRes(R.color.colorPrimaryDark)
                .setIcon(R.drawable.ic_info)
                .setTitle(R.string.dia_swap)
                .setMessage(R.string.dia_swap_text)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        realmPreparer.swapWeeks();
                        initComponent();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
