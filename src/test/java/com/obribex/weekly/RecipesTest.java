/*
 * Each test seeds recipes and products through store(), opens a screen with start() and drives its
 * views with the click, type, menu and pickSuggestion helpers. It then checks both what the views
 * show and what the store holds afterwards. The Recipes tab is reached through the "home" extra
 * set to 4. RecipeActivity started with no "recipe" extra begins with an empty name and a disabled
 * save button.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.obribex.weekly.activity.RecipeActivity;
import com.obribex.weekly.models.Product;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Recipes tab and RecipeActivity. */
public class RecipesTest extends AppTestBase {

    /**
     * Letter header rows have no R.id.name child and are TextViews themselves, so this falls back
     * to the row's own text. Recipe rows give the text of their name view.
     */
    private static String rowText(RecyclerView list, int position) {
        View item = row(list, position);
        View name = item.findViewById(R.id.name);
        return name != null ? ((android.widget.TextView) name).getText().toString()
                : ((android.widget.TextView) item).getText().toString();
    }

    @Test
    public void recipesListedUnderLettersSearchedAndOpened() {
        for (String name : new String[]{"Pizza", "Apple pie", "Pasta"}) {
            store().addRecipe(name);
        }
        // The second argument becomes the recipe's description (see getDescription below), which
        // lets the later search find Pasta by text that is not in its name.
        store().saveRecipe(store().getRecipe("Pasta"), "with tomato");
        store().addRecipe("");
        store().saveRecipe(store().getRecipe(""), "tomato soup"); // an older recipe left without a name
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("home", 4));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Five rows: headers A and P, plus Apple pie, Pasta and Pizza. The nameless recipe gets no
        // row of its own.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("A", rowText(list, 0));
        assertEquals("Apple pie", rowText(list, 1));
        assertEquals("P", rowText(list, 2));
        assertEquals("Pasta", rowText(list, 3));

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.dot_search).getActionView();
        // The query is upper case and the description lower case, so a match shows the search
        // ignores case. Only header P and Pasta remain; the nameless recipe is left out even
        // though its description holds "tomato" too.
        search.setQuery("TOMATO", false);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pasta", rowText(list, 1));

        // Tapping a recipe row's lyt_parent starts RecipeActivity with the recipe name in the
        // "recipe" extra.
        click(row(list, 1).findViewById(R.id.lyt_parent));
        Intent opened = nextStarted(main);
        assertEquals(RecipeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Pasta", opened.getStringExtra("recipe"));

        // The fab2 button starts the recipe screen with no "recipe" extra, which is how a new
        // recipe is opened.
        click(main.findViewById(R.id.fab2));
        assertNull(nextStarted(main).getStringExtra("recipe"));

        menu(main, R.id.dot_guide_recipes);
        assertNotNull(dialogWith(string(R.string.dia_help_recipe_text)));
    }

    @Test
    public void newRecipeIsNamedFilledSavedAndRemoved() {
        store().addProduct(new Product("Flour"));
        RecipeActivity screen = start(RecipeActivity.class);
        View save = screen.findViewById(R.id.btn_save_recipe);
        // Save stays disabled and the ingredient entry area stays hidden until a name is typed.
        assertFalse(save.isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.lyt_actv).getVisibility());

        EditText name = screen.findViewById(R.id.et_recipeName);
        name.setText("bread");
        assertTrue(save.isEnabled());
        click(screen.findViewById(R.id.fab_edit));
        ((EditText) screen.findViewById(R.id.et_note)).setText("bake for an hour");
        click(save);
        assertEquals(string(R.string.recipe_saved), ShadowToast.getTextOfLatestToast());
        // "bread" was typed but the store keys the recipe as "Bread", so the name is capitalised
        // on save.
        assertEquals("bake for an hour", store().getRecipe("Bread").getDescription());
        // leaving the note empty keeps the saved one
        EditText note = screen.findViewById(R.id.et_note);
        note.requestFocus();
        note.setText("");
        name.requestFocus();
        assertEquals("bake for an hour", store().getRecipe("Bread").getDescription());

        AutoCompleteTextView field = screen.findViewById(R.id.actv);
        // "Flo" is completed to the existing catalogue product Flour. "yeast" has no product, so
        // adding it creates the catalogue product Yeast as well as the ingredient.
        pickSuggestion(field, "Flo");
        type(field, "yeast");
        click(screen.findViewById(R.id.btn_add_product));
        assertEquals("[Flour, Yeast]", store().getRecipe("Bread").getProducts().toString());
        assertNotNull(store().getProduct("Yeast"));
        type(field, "yea");
        // Once Yeast is an ingredient, typing a prefix of it leaves the add button hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_add_product).getVisibility());

        RecyclerView ingredients = screen.findViewById(R.id.rv_ingredients);
        // Tapping ingredient row 0 (Flour) removes it from the stored recipe and from the list,
        // leaving Yeast alone at position 0.
        tap(ingredients, 0);
        assertEquals("[Yeast]", store().getRecipe("Bread").getProducts().toString());
        assertEquals(1, ingredients.getAdapter().getItemCount());
        assertEquals("Yeast", badge(ingredients, 0));

        menu(screen, R.id.dot_recipe_guide);
        assertNotNull(dialogWith(string(R.string.dia_help_recipe_text)));

        // Removing the recipe deletes it from the store and sends the user back to MainActivity
        // with "home" 4, so the Recipes tab is shown.
        menu(screen, R.id.dot_recipe_remove);
        assertNull(store().getRecipe("Bread"));
        Intent back = nextStarted(screen);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(4, back.getIntExtra("home", 0));
    }

    @Test
    public void emptyRecipeNameWarnsAndKeepsEntryOff() {
        RecipeActivity screen = start(RecipeActivity.class);
        // Saving without a name shows the give_a_name toast and stores nothing.
        click(screen.findViewById(R.id.btn_save_recipe));
        assertEquals(string(R.string.give_a_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, store().getRecipes().size());

        EditText name = screen.findViewById(R.id.et_recipeName);
        name.requestFocus();
        name.setText("x");
        name.setText("");
        screen.findViewById(R.id.et_note).requestFocus();
        // Emptying the name and moving focus away raises the warning again; here it is checked as
        // literal text rather than through string().
        assertEquals("Devi dare un nome alla ricetta", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btn_save_recipe).isEnabled());
        assertEquals(0, store().getRecipes().size());
    }

    @Test
    public void bannerFollowsTheStoredConsent() {
        // The consent choice is read from the preference file named after the package plus
        // "ads2018", key "isPersonalized". commit() writes synchronously, so the value is in place
        // before the activity starts.
        app().getSharedPreferences(app().getPackageName() + "ads2018", 0).edit().putBoolean("isPersonalized", true).commit();
        assertEquals("Ad banner placeholder (personalised)", text(start(RecipeActivity.class), R.id.adBanner));
        app().getSharedPreferences(app().getPackageName() + "ads2018", 0).edit().putBoolean("isPersonalized", false).commit();
        assertEquals("Ad banner placeholder (non-personalised)", text(start(RecipeActivity.class), R.id.adBanner));
    }
}
