/*
 * Lets the user build the shopping list for one of two weeks. It shows two four-column grids: the
 * products in the selected week's list, and every product. Tapping a product in the list grid
 * removes it from the week. Tapping a product in the all-products grid adds it or removes it,
 * depending on its in-week flag. An autocomplete field picks an existing product, and the add
 * button stores a new one; the favorites icon adds every favorite at once. All data changes go
 * through RealmPreparer under the key held in WEEK, so initWEEK must run before initComponent and
 * weekInterval. Every updateUI call counts toward an interstitial ad.
 */
package com.obribex.weekly.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obribex.weekly.R;
import com.obribex.weekly.adapters.AdapterProductList;
import com.obribex.weekly.interfaces.ActvHelper;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.SpacingItemDecoration;
import com.obribex.weekly.utility.TheAdMob;
import com.obribex.weekly.utility.TheShared;
import com.obribex.weekly.utility.Tools;
import com.obribex.weekly.widget.CustomActv;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Also acts as the ActvHelper for the autocomplete field, so that field can show or hide the add
 * button through showActvButton.
 */
public class AddProductActivity extends AppCompatActivity implements ActvHelper{
    private static final String TAG = "_addProduct";

    /**
     * Number of updateUI calls, counted in counter, after which tryAdMobInterstitial shows an ad.
     * The counter is reset when an ad is shown and when the list is cleared.
     */
    private static final int ADCOUNTER = 5;
    private int counter;

    /**
     * Either "WEEK1" or "WEEK2", set only by initWEEK. It is the list key passed to RealmPreparer
     * and to the list adapter, and isWEEK1 mirrors it as the boolean that addProductInList
     * expects.
     */
    private String WEEK;
    private boolean isWEEK1;
    private RealmPreparer realmPreparer;

    private TextView tv_add_title, tv_counter;
    private ImageView img_add_favs;
    private CustomActv actv;
    private Button btn_add;
    /**
     * adapterList shows the current week's list and adapterALL shows the "ALL" set. initComponent
     * replaces both on every week switch, so listeners must read these fields rather than keep old
     * references.
     */
    private AdapterProductList adapterList, adapterALL;
    private ArrayAdapter<String> actvAdapter;
    /**
     * Names from getListAllProducts; they back the autocomplete adapter, and new names are
     * appended to it.
     */
    private List<String> listaNomiProdotti;

    private TheAdMob adMob;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dot_menu_add_product, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A week switch first runs initWEEK, so that WEEK is updated before initComponent builds
        // adapters keyed on it. It then reloads the autocomplete names, updates the period labels
        // and refreshes the counter. Because updateUI is called, a switch also counts toward the
        // ad.
        switch (item.getItemId()) {
            case R.id.dot_guide:
                showHelp();
                break;
            case R.id.dot_week1:
                initWEEK(true);
                initComponent();
                initActv();
                weekInterval();
                updateUI();
                break;
            case R.id.dot_week2:
                initWEEK(false);
                initComponent();
                initActv();
                weekInterval();
                updateUI();
                break;
            case R.id.dot_clear_list:
                clearList();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHelp() {
        new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                .setTopColorRes(R.color.colorPrimaryLight)
                .setButtonsColorRes(R.color.colorPrimaryLight)
                .setIcon(R.drawable.ic_info)
                .setTitle(R.string.dia_help_list)
                .setMessage(R.string.dia_help_list_text)
                .setPositiveButton(R.string.nice, null)
                .show();
    }

    /**
     * Asks for confirmation before clearing. On yes, it empties the current week's list and clears
     * the in-list flag on all products. It refreshes both grids and the counter, then shows an
     * interstitial at once and resets counter so the next ad needs five new actions.
     */
    private void clearList() {
        new LovelyStandardDialog(this)
                .setTopColorRes(R.color.colorPrimaryLight)
                .setIcon(R.drawable.ic_delete)
                .setButtonsColorRes(R.color.colorPrimaryLight)
                .setTitle(R.string.dia_clear_list)
                .setMessage(R.string.dia_clear_list_text)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // svuota la lista di week1 o week2
                        realmPreparer.clearList(WEEK);
                        realmPreparer.setAllProductNotInList();
                        adapterList.notifyDataSetChanged();
                        adapterALL.notifyDataSetChanged();
                        tv_counter.setText(String.valueOf(realmPreparer.countProductToBuy(WEEK)));
                        adMob.showInterstitialNow();
                        counter = 0;
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        realmPreparer = new RealmPreparer(this);

        initAdMob();
        counter = 0;

        // ottieni i parametri e poi inizializza la lista
        int week = getIntent().getIntExtra("week", 1);

        // initUI must come before initWEEK, because initWEEK colours tv_add_title and
        // img_add_favs, which initUI looks up.
        initToolbar();
        initUI();
        if (week == 1){
            initWEEK(true);
        } else {
            initWEEK(false);
            // WEEK is what initWEEK(false) has just set. For week 1, initUI has already shown
            // the WEEK1 count.
            tv_counter.setText(String.valueOf(realmPreparer.countProductToBuy(WEEK)));
        }

        // Needs WEEK, so it must follow initWEEK.
        initComponent();
        initActv();
        weekInterval();

        // help suggerimento
        showcase();
    }

    /**
     * Installs the layout's toolbar as the action bar with the Up button on and an empty title.
     */
    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            // enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            // set the title
            ab.setTitle("");
        }
    }

    /**
     * Looks up the views and starts the counter with the WEEK1 count, since WEEK is not set yet at
     * this point.
     */
    private void initUI(){
        actv = findViewById(R.id.actv);
        btn_add = findViewById(R.id.btn_add_product);
        tv_add_title = findViewById(R.id.tv_add_title);
        img_add_favs = findViewById(R.id.img_add_favs);
        tv_counter = findViewById(R.id.tv_count_products);
        tv_counter.setText(String.valueOf(realmPreparer.countProductToBuy("WEEK1")));
        img_add_favs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mostra prima dialog per chiedere conferma con il numero di articoli preferiti da aggiungere
                if (realmPreparer.countFavs() > 0){
                    new LovelyStandardDialog(AddProductActivity.this)
                            .setTopColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.ic_favorite_border)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setTitle(R.string.dia_add_favs)
                            .setMessage(R.string.dia_add_favs_text)
                            .setPositiveButton(R.string.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // aggiungi preferiti a week1 o week2
                                    realmPreparer.addFavsToList(WEEK);
                                    adapterList.notifyDataSetChanged();
                                    adapterALL.notifyDataSetChanged();
                                    tv_counter.setText(String.valueOf(realmPreparer.countProductToBuy(WEEK)));
                                    adMob.showInterstitialNow();
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                } else {
                    Toast.makeText(AddProductActivity.this, R.string.no_favs, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * One-time hint that points at the favorites icon. The singleUse key "SH1" keeps it from
     * showing again after it has been dismissed.
     */
    private void showcase() {
        new MaterialShowcaseView.Builder(this)
                .setTarget(img_add_favs)
                .setDismissText(R.string.ok)
                .setContentText(R.string.sh_favs)
                .setShapePadding(80)
                .setDelay(400)
                .singleUse("SH1")
                .show();
    }

    /**
     * Called after each single-product change. It refreshes both grids and the to-buy count, and
     * then counts one action toward the ad.
     */
    private void updateUI(){
        adapterALL.notifyDataSetChanged();
        adapterList.notifyDataSetChanged();
        tv_counter.setText(String.valueOf(realmPreparer.countProductToBuy(WEEK)));
        tryAdMobInterstitial();
    }

    /**
     * Sets the list key, the boolean flag and the week's accent colour together. Week 1 uses
     * colorAccent and week 2 uses colorSecondary for the title and the tinted favorites icon.
     */
    private void initWEEK(boolean isWeek1){
        if (isWeek1){
            WEEK = "WEEK1";
            isWEEK1 = true;
            tv_add_title.setText(R.string.in_week1);
            tv_add_title.setTextColor(getResources().getColor(R.color.colorAccent));
            img_add_favs.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        } else {
            WEEK = "WEEK2";
            isWEEK1 = false;
            tv_add_title.setText(R.string.in_week2);
            tv_add_title.setTextColor(getResources().getColor(R.color.colorSecondary));
            img_add_favs.setColorFilter(getResources().getColor(R.color.colorSecondary), PorterDuff.Mode.SRC_IN);
        }
    }

    private void initComponent() {
        // recycle view number 1
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // initComponent runs again on each week switch. This check stops a second
        // SpacingItemDecoration from being stacked, which would otherwise add to the spacing every
        // time.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new SpacingItemDecoration(4, 3, true));
        recyclerView.setHasFixedSize(true);

        // Both grids use the week colour: blue for WEEK2 and green otherwise.
        final int itemColor = WEEK.equals("WEEK2") ? R.color.itemBlue : R.color.itemGreen;
        adapterList = new AdapterProductList(this, WEEK, itemColor);
        recyclerView.setAdapter(adapterList);
        recyclerView.setNestedScrollingEnabled(false);

        // recycle view number 2
        final RecyclerView rvAll = findViewById(R.id.rv_all);

        rvAll.setLayoutManager(new GridLayoutManager(this, 4));
        if (rvAll.getItemDecorationCount() == 0) rvAll.addItemDecoration(new SpacingItemDecoration(4, 3, true));
        rvAll.setHasFixedSize(true);

        adapterALL = new AdapterProductList(this,"ALL", itemColor);
        rvAll.setAdapter(adapterALL);
        rvAll.setNestedScrollingEnabled(false);

        // adapter per rv1
        adapterList.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Product p, int position) {
                // translate the product to realm product
                Product product = realmPreparer.getProduct(p.getName());
                realmPreparer.setProductInList(product, "ALL", false);
                realmPreparer.delProductFromList(p, WEEK);
                updateUI();
            }
        });

        // adapter per rv all
        adapterALL.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Product p, int position) {
                // The product's in-week flag chooses between addProductInList for the current week
                // and delProductFromList for WEEK.
                if (p.isInWeek1()) {
                    // add
                    realmPreparer.addProductInList(p, isWEEK1);
                } else {
                    // delete
                    realmPreparer.delProductFromList(p, WEEK);
                }
                updateUI();
            }
        });
    }

    private void initActv() {
        // initialize list of products
        listaNomiProdotti = realmPreparer.getListAllProducts();

        // formatta la textView
        actvAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaNomiProdotti);
        actv.clearFocus();
        // Suggestions start after two typed characters.
        actv.setThreshold(2);
        actv.setAdapter(actvAdapter);

        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen suggestion is looked up by its displayed name, flagged in "ALL", added
                // to the current week, and then the field is emptied.
                String name = parent.getItemAtPosition(position).toString();
                Product product = realmPreparer.getProduct(name);
                realmPreparer.setProductInList(product, "ALL", true);
                realmPreparer.addProductInList(product, isWEEK1);
                // pulisci l'actv
                actv.clearListSelection();
                actv.setText("");

                updateUI();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // aggiungi articolo al database di tutti i product
                String textInput = actv.getText().toString().toLowerCase();
                String name = Tools.capFirstLetter(textInput);
                // For an empty name, nothing is stored, but the add button is still hidden below.
                if (!name.equals("")) {
                    // The new name is appended to the autocomplete adapter so it is suggested
                    // later without reloading; the filter call refreshes its filtered view.
                    actvAdapter.add(name);
                    actvAdapter.getFilter().filter(name, null);
                    actvAdapter.notifyDataSetChanged();
                    // pulisci l'actv
                    actv.clearListSelection();
                    actv.setText("");

                    Product product = new Product(name);
                    // The in-week flag is set before addProduct stores the product.
                    // addProductInList then puts it into the week given by isWEEK1.
                    product.setInWeek1(true);

                    realmPreparer.addProduct(product);
                    realmPreparer.addProductInList(product, isWEEK1);

                    updateUI();
                }
                btn_add.setVisibility(View.GONE);
            }
        });

        // The clear button empties the field and hides the add button through the same callback
        // the autocomplete uses.
        ImageButton btn = findViewById(R.id.btn_actv_clear);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actv.clearListSelection();
                actv.setText("");
                showActvButton(false);
            }
        });
    }

    private void weekInterval(){
        TextView tv_week_period = (findViewById(R.id.tv_week_period));
        TextView tv_week_this_or_next = (findViewById(R.id.tv_week_this_or_next));
        // Period texts come from the "list2018" preferences under "week1"/"week2", written by the
        // home screens. A WEEK value other than these leaves both views unchanged.
        TheShared theShared = new TheShared(this, "list2018");
        if (WEEK.equals("WEEK1")){
            tv_week_period.setText(theShared.readShared("week1"));
            tv_week_this_or_next.setText(R.string.this_week);
        } else if (WEEK.equals("WEEK2")){
            tv_week_period.setText(theShared.readShared("week2"));
            tv_week_this_or_next.setText(R.string.next_week);
        }
    }


    /**
     * Counts actions and shows an ad on the fifth. For example, after four calls counter is 4; the
     * fifth call makes it 5, which reaches ADCOUNTER, so the ad shows and counter returns to 0.
     */
    private void tryAdMobInterstitial(){
        counter++;
        if (counter >= ADCOUNTER){
            adMob.showInterstitialNow();
            counter = 0;
        }
    }

    private void initAdMob(){
        // Created in onCreate before any listener that calls showInterstitialNow can fire.
        adMob = new TheAdMob(this);
        adMob.checkConsentStatus(true);
    }

    // per l'interfaccia che comunica con l'adapter actv
    @Override
    public void showActvButton(boolean show) {
        // Callback from ActvHelper; it only toggles whether the add button is visible.
        if (show){
            btn_add.setVisibility(View.VISIBLE);
        } else {
            btn_add.setVisibility(View.GONE);
        }
    }

}
