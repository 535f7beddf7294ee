/*
 * Screen for editing one recipe: its name, an optional note and a grid of ingredient products,
 * plus an autocomplete field for adding ingredients and a banner ad. onCreate looks the recipe up
 * by the "recipe" intent extra; when that returns null it works on a fresh Recipe with isNewRecipe
 * set and the ingredient row hidden. Leaving the name field or pressing save writes name and note
 * through realmPreparer, and for a new recipe then reloads it by the capitalized name and rebuilds
 * the grid, because initComponent only attaches an adapter once the recipe has a non-empty name.
 * Ingredient changes go through realmPreparer, and additions then refresh adapterList.
 */
package com.obribex.weekly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obribex.weekly.MainActivity;
import com.obribex.weekly.R;
import com.obribex.weekly.adapters.AdapterProductList;
import com.obribex.weekly.fragment.RecipesFragment;
import com.obribex.weekly.interfaces.ActvHelper;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.models.Recipe;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.SpacingItemDecoration;
import com.obribex.weekly.utility.TheAdMob;
import com.obribex.weekly.utility.TheShared;
import com.obribex.weekly.utility.Tools;
import com.obribex.weekly.widget.CustomActv;

import java.util.List;

public class RecipeActivity extends AppCompatActivity implements ActvHelper
{
    private final static String TAG = "_recipe";
    /**
     * Recipe being edited. For a new recipe it is replaced by the reloaded instance after the
     * first name save, so every listener reads this field rather than a captured copy.
     */
    private Recipe recipe;
    /**
     * True from onCreate until the first successful name save; it makes the reload-and-rebuild
     * step run only once.
     */
    private boolean isNewRecipe = false;

    private Button btn_add, btn_save;
    private EditText et_note;
    private LinearLayout lyt_note;
    private TextView et_recipeName, tv_recipe_title;
    private FloatingActionButton fab_edit;

    private CustomActv actv;
    private List<String> listaNomiProdotti;
    private ArrayAdapter<String> actvAdapter;

    /**
     * Set by initComponent only when the recipe has a non-empty name, and read by updateUI.
     */
    private AdapterProductList adapterList;
    private TheAdMob adMob;
    private RealmPreparer realmPreparer;


    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.dot_menu_recipe, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Guide shows the recipe help. Remove deletes by name when a recipe is set, then always goes
     * back to MainActivity with extra "home" = 4.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.dot_recipe_guide :
                showGuide();
                break;
            case R.id.dot_recipe_remove :
                if(recipe != null) {
                    realmPreparer.deleteRecipe(recipe.getName());
                }

                // The activity is finished after starting MainActivity, so pressing back does not
                // return to the recipe that was just removed.
                Intent i = new Intent(RecipeActivity.this, MainActivity.class);
                i.putExtra("home", 4);
                startActivity(i);
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);

        realmPreparer = new RealmPreparer(this);

        initToolbar();
        initUI();

        adMob = new TheAdMob(this);
        adMob.checkConsentStatus(true);

        // A missing extra gives a null name; a null result from getRecipe is taken as "create a
        // new recipe".
        String recipeName = getIntent().getStringExtra("recipe");
        recipe = realmPreparer.getRecipe(recipeName);

        if(recipe == null) {
            recipe = new Recipe();
            isNewRecipe = true;
            // A new recipe starts with the ingredient row hidden and save disabled until a name is
            // typed.
            toggleUI(false);
        }
        else {
            et_recipeName.setText(recipe.getName());
            et_recipeName.requestFocus();
        }

        // The note panel opens only for a note longer than one character; a one-character note
        // leaves the panel hidden and the edit button showing.
        if(recipe.getDescription() != null && recipe.getDescription().length() > 1)
        {
            et_note.setText(recipe.getDescription());
            lyt_note.setVisibility(View.VISIBLE);
            fab_edit.setVisibility(View.GONE);
        }

        // Runs after the recipe is settled so the grid binds to the loaded recipe's name; for a
        // new recipe no adapter is attached yet.
        initComponent();
        initActv();

        loadBanner();
    }


    /**
     * true shows the ingredient row and enables save on a red background; false hides the row and
     * disables save on grey.
     */
    private void toggleUI(boolean show)
    {
        if(show)
        {
            findViewById(R.id.lyt_actv).setVisibility(View.VISIBLE);
            btn_save.setEnabled(true);
            btn_save.setBackgroundColor(getResources().getColor(R.color.itemRed));
        }
        else
        {
            findViewById(R.id.lyt_actv).setVisibility(View.GONE);
            btn_save.setEnabled(false);
            btn_save.setBackgroundColor(getResources().getColor(R.color.grey_40));
        }
    }


    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }


    private void initUI()
    {
        actv = findViewById(R.id.actv);
        btn_add = findViewById(R.id.btn_add_product);
        btn_save = findViewById(R.id.btn_save_recipe);

        lyt_note = findViewById(R.id.lyt_note);
        et_note = findViewById(R.id.et_note);
        et_note.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus)
            {
                String note = et_note.getText().toString();

                if(hasFocus) {
                    Log.i(TAG, "onFocusChange: true");
                }
                else {
                    Log.i(TAG, "onFocusChange: false");

                    // An empty note is not written on focus loss; the save button still sends
                    // whatever the note field holds.
                    if(!note.equals("")) {
                        realmPreparer.saveRecipe(recipe, note);
                    }
                }
            }
        });

        fab_edit = findViewById(R.id.fab_edit);
        fab_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                lyt_note.setVisibility(View.VISIBLE);
                et_note.requestFocus();
            }
        });


        et_recipeName = findViewById(R.id.et_recipeName);
        // Focus starts here, so the first focus loss on this field is what triggers the name save
        // below.
        et_recipeName.requestFocus();
        et_recipeName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus)
            {
                String name = et_recipeName.getText().toString();
                String description = et_note.getText().toString();

                if(hasFocus) {
                    Log.i(TAG, "onFocusChange: true");
                }
                else {
                    Log.i(TAG, "onFocusChange: false");

                    // Leaving the field empty hides the ingredient row, disables save and warns
                    // with a long toast.
                    if(name.equals("")) {
                        toggleUI(false);
                        Toast.makeText(RecipeActivity.this, "Devi dare un nome alla ricetta", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The same capitalized string is used to save and to reload, so the lookup
                        // uses the name exactly as it was stored.
                        String capitalizedName = Tools.capFirstLetter(name);
                        realmPreparer.setRecipeNameAndSave(recipe, capitalizedName, description);

                        if(isNewRecipe) {
                            // The reloaded recipe replaces the unsaved instance, and initComponent
                            // can now attach an adapter because the name is set.
                            recipe = realmPreparer.getRecipe(capitalizedName);
                            initComponent();

                            isNewRecipe = false;
                            toggleUI(true);
                        }
                    }
                }
            }
        });
        et_recipeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the field hides the controls again before focus
                // ever leaves it.
                if(s.length() > 0) {
                    toggleUI(true);
                }
                else {
                    toggleUI(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String name = et_recipeName.getText().toString();
                String description = et_note.getText().toString();

                // Same save-and-reload path as leaving the name field, plus an interstitial ad and
                // a confirmation toast; an empty name only shows the give_a_name toast.
                if(!name.equals(""))
                {
                    String capitalizedName = Tools.capFirstLetter(name);
                    realmPreparer.setRecipeNameAndSave(recipe, capitalizedName, description);

                    if(isNewRecipe) {
                        recipe = realmPreparer.getRecipe(capitalizedName);
                        initComponent();

                        isNewRecipe = false;
                    }

                    adMob.showInterstitialNow();
                    Toast.makeText(RecipeActivity.this, R.string.recipe_saved, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(RecipeActivity.this, R.string.give_a_name, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void initComponent()
    {
        RecyclerView rv_list = findViewById(R.id.rv_ingredients);
        rv_list.setLayoutManager(new GridLayoutManager(this, 4));
        // initComponent runs again after a new recipe is named; adding the decoration only when
        // none exists keeps the spacing from stacking.
        if (rv_list.getItemDecorationCount() == 0) rv_list.addItemDecoration(new SpacingItemDecoration(4, 3, true));
        rv_list.setHasFixedSize(true);

        if(recipe != null && recipe.getName() != null && !recipe.getName().equals(""))
        {
            adapterList = new AdapterProductList(this, recipe.getName(), R.color.itemRed);
            rv_list.setAdapter(adapterList);
            rv_list.setNestedScrollingEnabled(false);

            adapterList.setOnItemClickListener(new AdapterProductList.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Product product, int pos) {
                    // Removal is by the clicked position within the recipe's ingredients.
                    realmPreparer.removeIngredient(pos, recipe);
                }
            });
        }
    }


    private void initActv()
    {
        listaNomiProdotti = realmPreparer.getListAllProducts();

        actvAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listaNomiProdotti);
        actv.clearFocus();
        // Suggestions appear only after two characters are typed.
        actv.setThreshold(2);
        actv.setAdapter(actvAdapter);

        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String product_name = parent.getItemAtPosition(position).toString();

                // The picked suggestion is looked up as a product and its name is added to the
                // recipe; then the field is cleared and the grid refreshed.
                Product product = realmPreparer.getProduct(product_name);
                realmPreparer.addIngredient(product.getName(), recipe);

                actv.clearListSelection();
                actv.setText("");

                updateUI();
            }
        });


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String name = actv.getText().toString();
                // Lower-casing first means "MILK" and "milk" both become "milk" before
                // capFirstLetter, so they give the same product name.
                String capitalizedName = Tools.capFirstLetter(name.toLowerCase());

                if(!capitalizedName.equals(""))
                {
                    // The new name is added to the suggestion list and the filter is rerun so it
                    // shows up without reopening the screen.
                    actvAdapter.add(capitalizedName);
                    actvAdapter.getFilter().filter(capitalizedName, null);
                    actvAdapter.notifyDataSetChanged();

                    actv.clearListSelection();
                    actv.setText("");

                    // A brand-new product is stored with inWeek1 false before being linked to the
                    // recipe as an ingredient.
                    Product product = new Product(capitalizedName);
                    product.setInWeek1(false);
                    realmPreparer.addProduct(product);
                    realmPreparer.addIngredient(capitalizedName, recipe);

                    updateUI();
                }
                // The add button is hidden afterwards whether or not a name was entered.
                btn_add.setVisibility(View.GONE);
            }
        });

        ImageButton btn_clear = findViewById(R.id.btn_actv_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                actv.clearListSelection();
                actv.setText("");
                showActvButton(false);
            }
        });
    }


    private void updateUI()
    {
        adapterList.notifyDataSetChanged();
    }


    /**
     * ActvHelper callback that shows or hides the add button; the clear button calls it with
     * false.
     */
    @Override
    public void showActvButton(boolean show)
    {
        if(show) {
            btn_add.setVisibility(View.VISIBLE);
        }
        else {
            btn_add.setVisibility(View.GONE);
        }
    }


    private void showGuide() {
        RecipesFragment.showHelp(this);
    }


    /**
     * Picks a personalized or non-personalized banner request from the "isPersonalized" flag in
     * the "ads2018" preferences, after checking consent again.
     */
    private void loadBanner()
    {
        TheShared pref = new TheShared(this, "ads2018");
        AdView mAdView = findViewById(R.id.adBanner);

        adMob.checkConsentStatus(true);

        if (pref.readBoolean("isPersonalized"))
        {    // pers ads
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
        else
        {                 // non-pers ads
            Bundle extras = new Bundle();
            // This extra marks the request as non-personalized.
            extras.putString("npa", "1");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mAdView.loadAd(adRequest);
        }
    }
}
