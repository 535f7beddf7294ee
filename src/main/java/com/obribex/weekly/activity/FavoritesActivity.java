/*
 * Manages favorite products. A grid bound to the "FAVS" adapter lets the user toggle each
 * product's favorite flag by tapping it. An autocomplete field marks an existing product as a
 * favorite, and the add button stores a new product already flagged as a favorite. Two counters
 * show the number of favorites and of all products. Grid and autocomplete actions each count
 * toward an interstitial shown every eight actions. initUI must run first because initActv,
 * initComponent and updateUI use the views it looks up.
 */
package com.obribex.weekly.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.List;

public class FavoritesActivity extends AppCompatActivity implements ActvHelper {

    private static final String TAG = "_addFavs";
    /**
     * Favorite changes counted before an interstitial is shown; this screen uses eight, not five.
     */
    private static final int ADCOUNTER = 8;
    private int counter;

    private RealmPreparer realmPreparer;

    private CustomActv actv;
    private Button btn_add;
    private AdapterProductList adapterList, adapterALL;
    private ArrayAdapter<String> actvAdapter;
    private List<String> listaNomiProdotti;

    private TextView tv_num_favs, tv_num_products;

    private TheAdMob adMob;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dot_menu_favs, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dot_favs_clear:
                clearList();
                break;
            case R.id.dot_favs_help:
                showHelp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        realmPreparer = new RealmPreparer(this);

        initAdMob();
        counter = 0;

        initToolbar();
        initUI();
        initActv();
        // initActv and initComponent both rely on fields set in initUI. updateUI then fills the
        // two counters for the first time.
        initComponent();
        updateUI();
    }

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

    private void initUI() {
        actv = findViewById(R.id.actv);
        btn_add = findViewById(R.id.btn_add_product);
        tv_num_favs = findViewById(R.id.tv_num_favorites);
        tv_num_products = findViewById(R.id.tv_num_products);
    }

    private void initComponent() {
        RecyclerView rvAll = findViewById(R.id.rv_all);
        rvAll.setLayoutManager(new GridLayoutManager(this, 4));
        // Added without a duplicate check; initComponent is called only once, from onCreate.
        rvAll.addItemDecoration(new SpacingItemDecoration(4, 4, true));
        rvAll.setHasFixedSize(true);

        adapterALL = new AdapterProductList(this, "FAVS", R.color.itemFav);
        rvAll.setAdapter(adapterALL);
        rvAll.setNestedScrollingEnabled(false);

        adapterALL.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Product p, int position) {
                // Toggles the flag: a favorite becomes a non-favorite, and a non-favorite becomes
                // a favorite.
                if (p.isFav()) {
                    // delete
                    realmPreparer.setProductAsFav(p, false);
                }   else{
                    // add
                    realmPreparer.setProductAsFav(p, true);
                }
                adapterALL.notifyDataSetChanged();
                updateUI();
                tryAdMobInterstitial();
            }
        });
    }

    private void initActv() {
        // initialize list of products
        listaNomiProdotti = realmPreparer.getListAllProducts();

        // formatta la textView
        actvAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaNomiProdotti);
        actv.clearFocus();
        actv.setThreshold(2);
        actv.setAdapter(actvAdapter);

        // aggiungi un on change all'actv
        actv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the add button only while the field is performing a completion, the
                // suggestion popup is closed, and more than one character was inserted in this
                // change.
                if (actv.isPerformingCompletion() && !actv.isPopupShowing() &&  count > 1) {
                    showActvButton(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = parent.getItemAtPosition(position).toString();
                // The chosen suggestion is looked up by its displayed name and flagged as a
                // favorite; unlike the week screen, it is not added to any shopping list.
                Product product = realmPreparer.getProduct(name);
                realmPreparer.setProductAsFav(product, true);

                // pulisci l'actv
                actv.clearListSelection();
                actv.setText("");
                adapterALL.notifyDataSetChanged();
                updateUI();
                tryAdMobInterstitial();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // aggiungi articolo al database di tutti i product
                String textInput = actv.getText().toString().toLowerCase();
                // Lowercased first, so "MILK" reaches capFirstLetter as "milk".
                String name = Tools.capFirstLetter(textInput);
                // An empty name stores nothing, but the button is still hidden.
                if (!name.equals("")) {
                    actvAdapter.add(name);
                    actvAdapter.getFilter().filter(name, null);
                    actvAdapter.notifyDataSetChanged();
                    // pulisci l'actv
                    actv.clearListSelection();
                    actv.setText("");

                    Product product = new Product(name);
                    // The favorite flag is set before addProduct stores the product, so it appears
                    // in the "FAVS" grid and in the favorites count.
                    product.setFav(true);

                    realmPreparer.addProduct(product);
                    adapterALL.notifyDataSetChanged();
                    updateUI();
                    tryAdMobInterstitial();
                }
                btn_add.setVisibility(View.GONE);
            }
        });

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

    /**
     * Refreshes only the two counters and leaves the ad counter alone; callers call
     * tryAdMobInterstitial themselves.
     */
    private void updateUI() {
        tv_num_favs.setText(String.valueOf(realmPreparer.countFavs()));
        tv_num_products.setText(String.valueOf(realmPreparer.countProducts()));
    }

    private void initAdMob(){
        adMob = new TheAdMob(this);
        adMob.checkConsentStatus(true);
    }

    /**
     * Increments counter and shows an ad once it reaches eight, then resets it to 0.
     */
    private void tryAdMobInterstitial(){
        counter++;
        if (counter >= ADCOUNTER){
            adMob.showInterstitialNow();
            counter = 0;
        }
    }

    // per l'interfaccia che comunica con l'adapter actv
    @Override
    public void showActvButton(boolean show) {
        // ActvHelper callback; it toggles only the add button's visibility.
        if (show){
            btn_add.setVisibility(View.VISIBLE);
        } else {
            btn_add.setVisibility(View.GONE);
        }
    }

    /**
     * Runs directly from the menu with no confirmation. It clears all favorite flags, refreshes
     * the grid and counters, and shows an ad without resetting counter.
     */
    public void clearList() {
        realmPreparer.clearFavs();
        adapterALL.notifyDataSetChanged();
        updateUI();
        adMob.showInterstitialNow();
    }


    public void showHelp() {
        new LovelyStandardDialog(this)
                .setTopColorRes(R.color.colorPrimaryLight)
                .setIcon(R.drawable.ic_info)
                .setButtonsColorRes(R.color.colorPrimaryLight)
                .setTitle(R.string.dia_favs_help)
                .setMessage(R.string.dia_favs_help_text)
                .setPositiveButton(R.string.nice, null)
                .show();
    }
}
