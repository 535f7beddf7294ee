/*
 * One test covers the favourites screen. It checks the counters and the ordering, flips favourites
 * by tapping badges, adds a typed name as a new favourite, marks a picked suggestion, clears all
 * favourites and opens the help dialog. The store is reread after each step to confirm that the
 * screen wrote its change.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.obribex.weekly.activity.FavoritesActivity;
import com.obribex.weekly.models.Product;

import org.junit.Test;

public class FavoritesTest extends AppTestBase {

    @Test
    public void favouritesFlipAddAndClear() {
        store().addProduct(new Product("Apple"));
        Product tea = new Product("Tea");
        tea.setFav(true);
        // Only Tea starts as a favourite, so the counters read 1 of 3.
        store().addProduct(tea);
        store().addProduct(new Product("Milk"));

        FavoritesActivity screen = start(FavoritesActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_all);
        assertEquals("1", text(screen, R.id.tv_num_favorites));
        assertEquals("3", text(screen, R.id.tv_num_products));
        // favourites first, then by name
        assertEquals("Tea", badge(grid, 0));
        assertEquals("Apple", badge(grid, 1));

        // A tap flips the favourite flag, and the favourites counter follows it both ways.
        tap(grid, 1);
        assertTrue(store().getProduct("Apple").isFav());
        assertEquals("2", text(screen, R.id.tv_num_favorites));
        tap(grid, 0);
        assertEquals("1", text(screen, R.id.tv_num_favorites));

        AutoCompleteTextView field = screen.findViewById(R.id.actv);
        // "honey" matches no suggestion, so the add button shows. The product is saved as "Honey"
        // and marked favourite.
        type(field, "honey");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_add_product).getVisibility());
        click(screen.findViewById(R.id.btn_add_product));
        assertTrue(store().getProduct("Honey").isFav());
        assertEquals("4", text(screen, R.id.tv_num_products));
        type(field, "hon");
        // "hon" now matches Honey, so the button hides.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_add_product).getVisibility());

        // A picked existing product is marked favourite rather than added again.
        pickSuggestion(field, "Mil");
        assertTrue(store().getProduct("Milk").isFav());
        assertEquals("3", text(screen, R.id.tv_num_favorites));

        // Clearing turns the flag off on every product, including the one added here.
        menu(screen, R.id.dot_favs_clear);
        assertEquals(0, store().countFavs());
        assertFalse(store().getProduct("Honey").isFav());
        assertEquals("0", text(screen, R.id.tv_num_favorites));

        menu(screen, R.id.dot_favs_help);
        assertNotNull(dialogWith(string(R.string.dia_favs_help_text)));
    }
}
