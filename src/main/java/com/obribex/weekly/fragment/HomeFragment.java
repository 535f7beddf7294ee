/*
 * Home tab that shows two weeks of shopping lists. onCreateView inflates the layout, binds the
 * week clicks, creates the RealmPreparer and ad helper, and sets up the toolbar and options menu.
 * It then fills two four-column grids for the "WEEK1" and "WEEK2" keys with their to-buy counts,
 * writes the current and next week's date ranges to the screen and to shared preferences, and
 * shows a random tip. Tapping a week opens AddProductActivity with that week's number. The swap
 * confirmation exchanges the weeks' data and rebuilds both grids. Menu actions rely on the fields
 * that onCreateView sets.
 */
package com.obribex.weekly.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obribex.weekly.R;
import com.obribex.weekly.activity.AddProductActivity;
import com.obribex.weekly.activity.PrivacyActivity;
import com.obribex.weekly.adapters.AdapterProductList;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.SpacingItemDecoration;
import com.obribex.weekly.utility.TheAdMob;
import com.obribex.weekly.utility.TheShared;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class HomeFragment extends Fragment {

    /**
     * Every lookup in the helpers goes through this view, so they can only run after onCreateView
     * has assigned it.
     */
    private View rootView;
    private Context context;
    private RealmPreparer realmPreparer;
    /**
     * Created in onCreateView and reused by the consent menu item.
     */
    private TheAdMob adMob;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dot_menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Dispatches on the ids from the dot_menu_main menu inflated above; other ids fall through
        // untouched.
        switch (item.getItemId()){
            case R.id.dot_about:
                showAbout();
                break;
            case R.id.dot_star:
                rateNow();
                break;
            case R.id.dot_privacy:
                startActivity(new Intent(getContext(), PrivacyActivity.class));
                break;
            case R.id.dot_swap:
                swap();
                break;
            case R.id.dot_consent:
                adMob.loadConsentForm(true);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds lyt_week1 and lyt_week2 to week1clicked and week2clicked through
        // HomeFragment_ViewBinding.
        ButterKnife.bind(this,rootView);

        // Must come before initComponent, because updateUI reads the counts through realmPreparer.
        realmPreparer = new RealmPreparer(getContext());
        initAdMob();

        initToolbar();
        // Without this call, onCreateOptionsMenu is never invoked and the menu stays empty.
        setHasOptionsMenu(true);
        initComponent();
        weekInterval();
        didYouKnow();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if(activity != null){

            // Making the layout's toolbar the action bar is what lets the inflated menu items
            // appear on it.
            activity.setSupportActionBar(rootView.findViewById(R.id.hometoolbar));
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.your_lists);
            }
        }
    }

    /**
     * Builds both week grids and their adapters. It runs again after a swap, so each step has to
     * tolerate a RecyclerView that is already set up.
     */
    private void initComponent(){
        RecyclerView w1 = rootView.findViewById(R.id.rv_week1);
        w1.setLayoutManager(new GridLayoutManager(getContext(), 4));
        int spacingInPixels = 3;
        // The decoration is added only when none exists, so a rebuild after swap does not stack a
        // second spacing decoration.
        if (w1.getItemDecorationCount() == 0) w1.addItemDecoration(new SpacingItemDecoration(4, spacingInPixels, true));
        w1.setHasFixedSize(true);
        w1.setNestedScrollingEnabled(false);
        // The "WEEK1" key is the same one updateUI counts by, so the grid and its count label
        // describe the same list.
        final AdapterProductList adapterw1 = new AdapterProductList(getContext(), "WEEK1",
                R.color.itemGreen);
        w1.setAdapter(adapterw1);
        // Fills the week 1 count label as soon as the grid has its adapter.
        updateUI(true);

        RecyclerView w2 = rootView.findViewById(R.id.rv_week2);
        w2.setLayoutManager(new GridLayoutManager(getContext(), 4));
        if (w2.getItemDecorationCount() == 0) w2.addItemDecoration(new SpacingItemDecoration(4, spacingInPixels, true));
        w2.setHasFixedSize(true);
        w2.setNestedScrollingEnabled(false);
        final AdapterProductList adapterw2 = new AdapterProductList(getContext(), "WEEK2",
                R.color.itemBlue);
        w2.setAdapter(adapterw2);
        updateUI(false);

        // Any product tap in a grid recounts that week's label, keeping it in step with the tapped
        // product.
        adapterw1.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Product product, int position) {
                updateUI(true);
            }
        });

        adapterw2.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Product product, int position) {
                updateUI(false);
            }
        });
    }

    /**
     * Counts the products to buy for one week key and writes the number as text. true selects week
     * 1 and its label, false selects week 2.
     */
    private void updateUI(boolean week1) {

        int count;

        if(week1){
            count = realmPreparer.countProductToBuy("WEEK1");
            ((TextView)rootView.findViewById(R.id.tv_w1_products)).setText(String.valueOf(count));
        } else {
            count = realmPreparer.countProductToBuy("WEEK2");
            ((TextView)rootView.findViewById(R.id.tv_w2_products)).setText(String.valueOf(count));
        }

    }

    /**
     * Computes the date ranges of the current and the next week from the default locale's first
     * day of the week. Each range is formatted with the "E dd" pattern, for example "Mon 07 - Sun
     * 13". Each result is shown in its TextView and stored under "week1" or "week2".
     */
    private void weekInterval() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("E dd", Locale.getDefault());
        Date now = new Date();
        String dateRange;
        int delta;

        Calendar c = Calendar.getInstance();
        c.setTime(now);
        // Example with Sunday as the first day (1) on a Wednesday (4): delta is -3, so the next
        // step lands on Sunday, and adding 6 reaches Saturday.
        delta = -c.get(Calendar.DAY_OF_WEEK) + c.getFirstDayOfWeek();
        // On a Sunday with Monday first, delta would be +1, the next Monday. -6 steps back to the
        // Monday that began this week; any positive delta goes back a week the same way.
        if(delta > 0){// today comes before the first day of the week in the numbering
            delta -= 7;
        }
        c.add(Calendar.DAY_OF_MONTH, delta ); //first day of the current week
        Date firstDay = c.getTime();

        // c is mutated in place, but firstDay has already captured its own Date, so it keeps the
        // start of the week.
        c.add(Calendar.DAY_OF_MONTH, 6); //last day of the current week
        Date lastDay  =  c.getTime();
        dateRange = simpleDate.format(firstDay) + " - " + simpleDate.format(lastDay);
        ((TextView)rootView.findViewById(R.id.tv_interval_week1)).setText(dateRange);
        // AddProductActivity shows the ranges from the "list2018" preferences.
        TheShared theShared = new TheShared(getContext(), "list2018");
        theShared.writeShared("week1", dateRange);

        // c now sits on the last day, so the week start must be recomputed from today before
        // offsetting to the next week.
        c.setTime(now); //reset c to current day
        delta = -c.get(Calendar.DAY_OF_WEEK) + c.getFirstDayOfWeek();
        if(delta > 0){// today comes before the first day of the week in the numbering
            delta -= 7;
        }
        // Adding 7 to the same delta gives the next week's first day. In the Wednesday example it
        // is +4, the following Sunday, and 6 more days give the following Saturday.
        c.add(Calendar.DAY_OF_MONTH, delta + 7); //first day of the next week
        Date nextFirstDay = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 6); //last day of the next week
        Date nextLastDay = c.getTime();

        dateRange = simpleDate.format(nextFirstDay) + " - " + simpleDate.format(nextLastDay);
        ((TextView)rootView.findViewById(R.id.tv_interval_week2)).setText(dateRange);
        theShared.writeShared("week2", dateRange);

    }

    @OnClick(R.id.lyt_week1)
    public void week1clicked(View view){
        Intent intent1 = new Intent(getContext(), AddProductActivity.class);
        // The week number 1 or 2 is passed under the "week" key to tell AddProductActivity which
        // list to open.
        intent1.putExtra("week",1);
        startActivity(intent1);
    }

    @OnClick(R.id.lyt_week2)
    public void week2clicked(View view){
        Intent intent2 = new Intent(getContext(), AddProductActivity.class);
        intent2.putExtra("week",2);
        startActivity(intent2);
    }

    /**
     * Opens the app's store page through the market scheme, and falls back to the web page when no
     * installed app handles that scheme.
     */
    private void rateNow(){
        //rate app
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags keep the store page out of this app's back stack and open it as a separate
        // task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getContext().startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getContext().getPackageName())));
        }
    }

    /**
     * Opens the about screen of the AboutLibraries library with a light theme and dark toolbar,
     * showing the app icon, version and a description in HTML.
     */
    private void showAbout(){

        new LibsBuilder()
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                .withAboutIconShown(true)
                .withAboutVersionShown(true)
                .withAboutDescription("Please visit weekly-app.example/privacy.html to read about Privacy "
                        + "Policy."
                        + " "
                        + "A special thanks for the app logo and other icons: "
                        + "<a href=\"https://www.flaticon.com/authors/smashicons\" title=\"Smashicons\">Smashicons</a><br>"
                        + "and <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a>"
                        + "<br>You can also click on Privacy Policy option menu in this app."
                        + "<br>")
                .start(getContext());
    }

    /**
     * Creates the ad helper and checks consent at startup; the consent menu item later reuses the
     * same instance.
     */
    private void initAdMob(){

        adMob = new TheAdMob(getContext());

        adMob.checkConsentStatus(true);
    }

    /**
     * Asks for confirmation before swapping; "no" only closes the dialog. After the swap,
     * initComponent rebuilds both adapters and counts from the swapped data. The date range labels
     * are not recomputed, because they follow the calendar and not the data.
     */
    private void swap(){
        new LovelyStandardDialog(getContext(), LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                .setTopColorRes(R.color.colorPrimaryLight)
                .setButtonsColorRes(R.color.colorPrimaryLight)
                .setIcon(R.drawable.ic_info)
                .setTitle(R.string.dia_swap)
                .setMessage(R.string.dia_swap_text)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        realmPreparer.swapWeeks();
                        HomeFragment.this.initComponent();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * nextInt(4) + 1 gives 1 to 4, and subtracting 1 gives an index from 0 to 3. So only the first
     * four tips are ever shown, and tips_array needs at least four entries.
     */
    private void didYouKnow(){

        String[] tips = getResources().getStringArray(R.array.tips_array);

        Random random = new Random();
        int number = random.nextInt(4)+1;

        ((TextView)(rootView.findViewById(R.id.tv_infobox))).setText(tips[number-1]);
    }
}
