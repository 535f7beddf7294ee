/*
 * Recipes tab that lists every recipe under uppercase first-letter header rows and filters the
 * list as the search text changes. onCreateView creates the RealmPreparer, toolbar and menu, then
 * initComponent builds the sectioned list from all recipes and hands it to the adapter.
 * updateRecipesList later refills that same list from getFullRecipesWhere. A header is added
 * whenever a recipe's initial differs from the previous one, so each letter appears once only if
 * the recipes arrive ordered by name. Tapping a recipe opens RecipeActivity with its name.
 */
package com.obribex.weekly.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obribex.weekly.R;
import com.obribex.weekly.activity.RecipeActivity;
import com.obribex.weekly.adapters.AdapterListSectioned;
import com.obribex.weekly.models.Recipe;
import com.obribex.weekly.preparer.RealmPreparer;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class RecipesFragment extends Fragment {

	private View rootView;
	/**
	 * Tag for the debug log written on each query change.
	 */
	private static final String TAG = "_recipes";
    private RecyclerView recyclerView;
    private AdapterListSectioned mAdapter;
    private RealmPreparer realmPreparer;
    private List<Recipe> recipes;
    /**
     * Rows handed to the adapter, both headers and recipes. It is created in initComponent and
     * then only cleared and refilled, so queries must not arrive before onCreateView.
     */
    private List<Recipe> sectioned;
    private SearchView searchView;

	public RecipesFragment() {
		// Required empty public constructor
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu, such as those added by another fragment, so only
        // this tab's items remain.
        menu.clear();
        inflater.inflate(R.menu.dot_menu_recipes, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchManager manager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.dot_search);
        // The dot_search item's action view must be a support SearchView, or this cast fails.
        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getActivity().getComponentName()));
        // Without a maximum width, the expanded search field would not stretch across the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // rebuild the list on every query change or submit
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                updateRecipesList(query);
                // Returning false lets SearchView also run its default submit handling after the
                // list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                updateRecipesList(newText);
                Log.d(TAG, "text changed: " + newText);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.dot_guide_recipes) showHelp(getContext());

	    return super.onOptionsItemSelected(item);
    }

    /** The recipe help, shown from this tab and from RecipeActivity. */
    public static void showHelp(Context context){
        // A positive button with a null listener only closes the dialog.
        new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                .setTopColorRes(R.color.colorPrimaryLight)
                .setButtonsColorRes(R.color.colorPrimaryLight)
                .setIcon(R.drawable.ic_info)
                .setTitle(R.string.dia_help_recipe)
                .setMessage(R.string.dia_help_recipe_text)
                .setPositiveButton(R.string.nice, null)
                .show();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recipes, container, false);
        ButterKnife.bind(this,rootView);

        // Must be created before initComponent, which loads the recipes through it.
        realmPreparer = new RealmPreparer(getContext());

        initToolbar();
        setHasOptionsMenu(true);
        initComponent();

        return rootView;
    }

    private void initToolbar(){
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if(activity != null){
            activity.setSupportActionBar(rootView.findViewById(R.id.toolbar));
            activity.getSupportActionBar().setTitle(R.string.recipes);
        }
    }

    private void initComponent() {

        // Builds the sectioned rows from all recipes and installs the adapter and its click
        // handling.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        recipes = realmPreparer.getFullRecipes();
        sectioned = new ArrayList<Recipe>();
        String letnow = "";
        String lettmp;
        for(Recipe rec : recipes) {
            // Recipes with a null or one-character name get no row. For example, "Apple",
            // "Avocado", "Bread" become A, Apple, Avocado, B, Bread.
            if (rec.getName() != null && rec.getName().length() > 1) {
                lettmp = rec.getName().substring(0, 1).toUpperCase();
                // letnow starts empty, so the first kept recipe always opens a header.
                if(letnow.equals("")){
                    // A Recipe built from the letter and true is added as a header row in
                    // sectioned.
                    sectioned.add(new Recipe(lettmp,true));
                    letnow = lettmp;
                } else {
                    if(!letnow.equals(lettmp)){
                        sectioned.add(new Recipe(lettmp,true));
                        letnow = lettmp;
                    }
                }
                sectioned.add(rec);
            }
        }

        mAdapter = new AdapterListSectioned(getContext(), sectioned);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AdapterListSectioned.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Recipe obj, int position) {
                Intent intent = new Intent(getContext(), RecipeActivity.class);
                // The clicked row's name is passed under "recipe" for RecipeActivity to open.
                intent.putExtra("recipe", obj.getName());
                startActivity(intent);
            }
        });

    }

    @OnClick(R.id.fab2)
    public void fabClick(View view){

        Intent intent = new Intent(getContext(), RecipeActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds the sectioned rows from the recipes matching the query, using the same grouping as
     * initComponent. The list is cleared first so that rows from the previous query do not remain.
     */
    public void updateRecipesList(String query){
        String letnow = "";
        String lettmp;
        // Can return null, which the check below treats as no matches.
        List<Recipe> recipes2 = realmPreparer.getFullRecipesWhere(query);

        sectioned.clear();

        if(recipes2 != null) {

            for (Recipe rec : recipes2) {
                // As in initComponent, recipes with a null or one-character name are left out.
                if (rec.getName() == null || rec.getName().length() < 2) continue;
                lettmp = rec.getName().substring(0, 1).toUpperCase();
                if(letnow.equals("")){
                    sectioned.add(new Recipe(lettmp,true));
                    letnow = lettmp;
                } else {
                    if(!letnow.equals(lettmp)){
                        sectioned.add(new Recipe(lettmp,true));
                        letnow = lettmp;
                    }
                }
                sectioned.add(rec);
            }
        }
        // The adapter shares sectioned, so notifying is enough for it to show the rebuilt
        // sections, or none after a null result.
        mAdapter.notifyDataSetChanged();
    }
}
