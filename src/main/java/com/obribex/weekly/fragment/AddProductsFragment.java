/*
 * Shows two product grids backed by RealmPreparer: one for the selected week list (WEEK1 or WEEK2)
 * and one for the "ALL" list, plus an autocomplete field for adding products by name. onCreateView
 * runs the setup in a fixed order: realm helper and ads, then views, then week, then adapters,
 * then autocomplete, then the date label. The overflow menu switches weeks by repeating the last
 * four steps, and it can also clear the current list. The product actions and clearList share one
 * counter that decides when an interstitial ad is shown.
 */
package com.obribex.weekly.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obribex.weekly.R;
import com.obribex.weekly.adapters.AdapterProductList;
import com.obribex.weekly.interfaces.ActvHelper;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.SpacingItemDecoration;
import com.obribex.weekly.utility.TheAdMob;
import com.obribex.weekly.utility.Tools;
import com.obribex.weekly.widget.CustomActv;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements ActvHelper only through showActvButton, which toggles the add button.
 */
public class AddProductsFragment extends Fragment implements ActvHelper {
    private static final String TAG = "_addProducts";
    private View v;
    private AdapterProductList adapterList;
    private AdapterProductList adapterALL;
    private CustomActv actv;
    private List<String> listaNomiProdotti;
    private ArrayAdapter<String> actvAdapter;
    private Button btn_add;
    private TextView tv_add_title;
    private RealmPreparer realmPreparer;
    /**
     * WEEK and isWEEK1 are always set together by initWEEK. WEEK is the list key passed to
     * RealmPreparer and compared in initComponent and weekInterval, while isWEEK1 is what
     * addProductInList receives.
     */
    private String WEEK;
    private boolean isWEEK1;

    private TheAdMob adMob;
    /**
     * Counts product actions since the last interstitial. It is reset to 0 whenever an ad is
     * shown.
     */
    private int counter;
    /**
     * With a threshold of 8, the eighth counted action shows the ad.
     */
    private static final int ADCOUNTER = 8;

    public AddProductsFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dot_menu_add_product, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Switching week rebuilds the adapters for the new WEEK key, reloads the autocomplete
        // names and recomputes the date label. The title must change first, because initComponent
        // reads WEEK.
        switch (id) {
            case R.id.dot_week1:
                initWEEK(true);
                initComponent();
                initActv();
                weekInterval();
                break;
            case R.id.dot_week2:
                initWEEK(false);
                initComponent();
                initActv();
                weekInterval();
                break;
            case R.id.dot_clear_list:
                clearList();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_add_products, container, false);

        // Must exist before initComponent and initActv, which both query it.
        realmPreparer = new RealmPreparer(getContext());

        // Creates adMob before any handler can call tryAdMobInterstitial or clearList, which both
        // use it.
        initAdMob();
        counter = 0;

        initToolbar();
        // Without this call, onCreateOptionsMenu would never run and the week switch would be
        // unreachable.
        setHasOptionsMenu(true);
        // Must come before initWEEK, which writes tv_add_title, and before initActv, which wires
        // actv and btn_add.
        initUI();
        initWEEK(true); // IMPOSTA COME WEEK ATTUALE LA WEEK1
        initComponent();
        initActv();

        weekInterval();

        return v;
    }

        /**
         * Installs the layout toolbar as the action bar with an empty title and an up button. The
         * cast assumes the host is an AppCompatActivity; only a null activity is skipped.
         */
        private void initToolbar() {
            Toolbar toolbar = v.findViewById(R.id.toolbar);
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(toolbar);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    actionBar.setTitle("");
                }
            }
        }

        private void initUI() {
            actv = v.findViewById(R.id.actv);
            btn_add = v.findViewById(R.id.btn_add_product);
            tv_add_title = v.findViewById(R.id.tv_add_title);
        }

        /**
         * Sets the list key, the flag and the title text and colour for the chosen week. The
         * accent colour marks WEEK1 and the light primary colour marks WEEK2.
         */
        private void initWEEK(boolean week1) {
            if (week1) {
                WEEK = "WEEK1";
                isWEEK1 = true;
                tv_add_title.setText(R.string.in_week1);
                tv_add_title.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                WEEK = "WEEK2";
                isWEEK1 = false;
                tv_add_title.setText(R.string.in_week2);
                tv_add_title.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
            }
        }

        private void initComponent() {
            RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // The same RecyclerView is reused when the menu switches week, so this check keeps
            // spacing decorations from stacking.
            if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new SpacingItemDecoration(4, 3, true));
            recyclerView.setHasFixedSize(true);
            // WEEK2 uses itemBlue and any other key uses itemGreen. The colour goes to both
            // adapters, so the ALL grid is retinted on each switch too.
            int color;
            if (WEEK.equals("WEEK2")) {
                color = R.color.itemBlue;
            } else {
                color = R.color.itemGreen;
            }
            // A fresh adapter is created on every call and replaces the one from the previous
            // week.
            adapterList = new AdapterProductList(getContext(), WEEK, color);

            recyclerView.setAdapter(adapterList);
            recyclerView.setNestedScrollingEnabled(false);

            RecyclerView recyclerALL = v.findViewById(R.id.rv_all);
            recyclerALL.setLayoutManager(new GridLayoutManager(getContext(), 4));
            if (recyclerALL.getItemDecorationCount() == 0) recyclerALL.addItemDecoration(new SpacingItemDecoration(4, 4, true));
            recyclerALL.setHasFixedSize(true);
            adapterALL = new AdapterProductList(getContext(), "ALL", color);
            recyclerALL.setAdapter(adapterALL);
            recyclerALL.setNestedScrollingEnabled(false);

            // Tapping an item in the week grid reloads the stored product by name, calls
            // setProductInList for "ALL" with false and removes the item from the WEEK list. Both
            // grids are then refreshed because both lists changed.
            adapterList.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Product obj, int pos) {
                    Product prod = realmPreparer.getProduct(obj.getName());
                    realmPreparer.setProductInList(prod, "ALL", false);
                    realmPreparer.delProductFromList(obj, WEEK);
                    adapterList.notifyDataSetChanged();
                    adapterALL.notifyDataSetChanged();

                    tryAdMobInterstitial();
                }
            });
            adapterALL.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Product obj, int pos) {
                    // The branch reads isInWeek1 whatever week is selected. If true, the product
                    // is added to the current week list; otherwise it is removed from the WEEK
                    // list.
                    if (obj.isInWeek1()) {
                        realmPreparer.addProductInList(obj, isWEEK1);
                    } else {
                        realmPreparer.delProductFromList(obj, WEEK);
                    }
                    adapterList.notifyDataSetChanged();
                    adapterALL.notifyDataSetChanged();

                    tryAdMobInterstitial();
                }
            });
        }

        private void initActv() {
            // The names list is loaded again on every week switch, so the dropdown reflects what
            // is stored at that moment.
            listaNomiProdotti = realmPreparer.getListAllProducts();

            actvAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, listaNomiProdotti);
            actv.clearFocus();
            // Suggestions appear only after two typed characters.
            actv.setThreshold(2);
            actv.setAdapter(actvAdapter);
            actv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The add button appears only while a completion is being applied with the
                    // popup closed and more than one character changed.
                    if (actv.isPerformingCompletion() && !actv.isPopupShowing() && count > 1) {
                        btn_add.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {}
            });
            actv.setOnItemClickListener(new AdapterView.OnItemClickListener() { // CLICK SU PRODOTTO DA LISTA ACTV ALL:
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a suggestion marks the stored product for "ALL" with true and adds
                    // it to the current week. The field is then emptied so the next search starts
                    // blank.
                    String nomeProd = parent.getItemAtPosition(position).toString();
                    Product prodotto = realmPreparer.getProduct(nomeProd);
                    realmPreparer.setProductInList(prodotto, "ALL", true);
                    realmPreparer.addProductInList(prodotto, isWEEK1);
                    actv.clearListSelection();
                    actv.setText("");
                    adapterALL.notifyDataSetChanged();
                    adapterList.notifyDataSetChanged();

                    tryAdMobInterstitial();
                }
            });
            btn_add.setOnClickListener(new View.OnClickListener() { // CLICK SUL TASTO AGGIUNGI DA ACTV:
                @Override
                public void onClick(View v) {
                    // The typed text is lowercased and then passed through Tools.capFirstLetter,
                    // so differently cased entries of the same word reach the store the same way.
                    String strProdotto = Tools.capFirstLetter(actv.getText().toString().toLowerCase());

                    // An empty entry stores nothing, but the add button is still hidden below.
                    if (!strProdotto.equals("")) {
                        // Adding the name through the adapter lets the autocomplete offer it
                        // without reloading from Realm.
                        actvAdapter.add(strProdotto);
                        actvAdapter.getFilter().filter(strProdotto, null); // notifica il cambiamento
                        actvAdapter.notifyDataSetChanged();

                        actv.clearListSelection();
                        actv.setText("");
                        // New products are always flagged inWeek1 before they are stored, even
                        // when WEEK2 is selected. They are then added to the list chosen by
                        // isWEEK1.
                        Product prodotto = new Product(strProdotto);
                        prodotto.setInWeek1(true);
                        realmPreparer.addProduct(prodotto);
                        realmPreparer.addProductInList(prodotto, isWEEK1);
                        adapterALL.notifyDataSetChanged();

                        adapterList.notifyDataSetChanged();

                        tryAdMobInterstitial();
                    }
                    btn_add.setVisibility(View.GONE);
                }
            });
            // Clears the field and hides the add button through the same method that implements
            // ActvHelper.
            ImageButton btn_clearActv = v.findViewById(R.id.btn_actv_clear);
            btn_clearActv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actv.clearListSelection();
                    actv.setText("");
                    showActvButton(false);
                }
            });
        }

    /**
     * Fills the two header labels with the date span of the selected week. The span is computed
     * from today and the calendar's locale first day of week.
     */
    private void weekInterval() {
        TextView period = v.findViewById(R.id.tv_week_period);
        TextView this_next = v.findViewById(R.id.tv_week_this_or_next);

        // "E dd" prints the short weekday name and the two-digit day in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("E dd", Locale.getDefault());
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dWeek = calendar.getFirstDayOfWeek();
        int dToday = calendar.get(Calendar.DAY_OF_WEEK);
        // Worked example with Sunday as the first day (1) and today Wednesday (4): dif is 3, so
        // the calendar steps back 3 days to Sunday, and adding 6 below gives Saturday. A day
        // before the first one in the numbering, such as Sunday when Monday is first, wraps to 6.
        int dif = (dToday - dWeek + 7) % 7;
        calendar.add(Calendar.DATE, -dif); // imposta il primo giorno della settimana
        Date dayStart = calendar.getTime(); // rende la data relativa al primo giorno della settimana
        // Adding 6 reaches the last day of the same week, so the range is inclusive, for example
        // Sunday 05 to Saturday 11.
        calendar.add(Calendar.DATE, 6);
        Date dayFinish = calendar.getTime();

        // Only WEEK1 and WEEK2 update the labels; any other key leaves them unchanged.
        if (WEEK.equals("WEEK1")) {
            period.setText(sdf.format(dayStart) + " - " + sdf.format(dayFinish));
            this_next.setText("Questa settimana");
        } else if (WEEK.equals("WEEK2")) {
            // Resets to today, because the calendar was already moved back to the first day and
            // then forward six days.
            calendar.setTime(date);
            // The start day is shifted one week ahead, so dif2 is negative and the calendar moves
            // forward. Sunday first (1) and Wednesday today (4) give dWeek2 8 and dif2 -4, so the
            // range runs from next Sunday to the Saturday after it. Adding 14 before % 7 wraps a
            // today numbered before the first day, as dif above does.
            int dNext = 7;
            int dWeek2 = calendar.getFirstDayOfWeek() + dNext;
            int dToday2 = calendar.get(Calendar.DAY_OF_WEEK);
            int dif2 = (dToday2 - dWeek2 + 14) % 7 - dNext;
            calendar.add(Calendar.DATE, -dif2);
            Date dayStart2 = calendar.getTime();
            calendar.add(Calendar.DATE, 6);
            Date dayFinish2 = calendar.getTime();
            period.setText(sdf.format(dayStart2) + " - " + sdf.format(dayFinish2));
            this_next.setText("Prossima settimana");
        }
    }

    // per Dot Menu
    private void clearList() {
        // Clears the current week list and refreshes both grids. It then shows an interstitial at
        // once, whatever the counter holds, and restarts the count.
        realmPreparer.clearList(WEEK); // cancella lista
        adapterList.notifyDataSetChanged();
        adapterALL.notifyDataSetChanged();
        adMob.showInterstitialNow();
        counter = 0; // forza subito interstitial
    }

    /**
     * Every call counts one action. When the count reaches ADCOUNTER, an ad is shown and counting
     * starts again from zero.
     */
    private void tryAdMobInterstitial() {
        counter++;
        if (counter >= ADCOUNTER) {
            adMob.showInterstitialNow();
            counter = 0;
        }

    }

    @Override
    public void showActvButton(boolean show) {
        if (show) {
            btn_add.setVisibility(View.VISIBLE);
        } else {
            btn_add.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the ad helper from the fragment context and runs its consent check with true before
     * any ad can be requested.
     */
    private void initAdMob() {
        adMob = new TheAdMob(getContext());
        adMob.checkConsentStatus(true);
    } // end initAdMob

}
