/*
 * These tests mostly call RealmPreparer directly, then bind AdapterProductList rows and call the
 * Tools text helpers. The store keeps a catalogue of products apart from the two week lists. Each
 * list entry carries its own isInWeek1 flag, which the counts read as "still to buy", so changing
 * an entry's flag leaves the catalogue copy unchanged. The dates are built at noon by a helper.
 * dataSurvivesARestart empties Realm's static STORES map so the next store() reopens from the
 * files.
 */
package com.obribex.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obribex.weekly.adapters.AdapterProductList;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.models.Recipe;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.Tools;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** The rules the jobs rest on: RealmPreparer, AdapterProductList and Tools. */
public class RulesTest extends AppTestBase {

    /**
     * Saves a catalogue product whose isInWeek1 flag is the value these tests later read as "still
     * to buy" once the product is copied into a list.
     */
    private static Product product(String name, boolean flag) {
        Product product = new Product(name);
        product.setInWeek1(flag);
        store().addProduct(product);
        return product;
    }

    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1; the time is fixed at 12:00.
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTime();
    }

    @Test
    public void listsCountWhatIsStillToBuy() {
        RealmPreparer store = store();
        // The second argument picks the list: true is week 1 and false is week 2. Tea therefore
        // counts toward WEEK2.
        store.addProductInList(product("Milk", true), true);
        store.addProductInList(product("Bread", false), true);
        store.addProductInList(product("Tea", true), false);

        // Week 1 comes back sorted by name. Only Milk has its flag set, so WEEK1 counts 1, and
        // Tea's flag gives WEEK2 its 1.
        assertEquals("[Bread, Milk]", names(store.getWeekList1()).toString());
        assertEquals(1, store.countProductToBuy("WEEK1"));
        assertEquals(1, store.countProductToBuy("WEEK2"));
        // the same name again replaces the copy, it does not add one
        store.addProductInList(product("Bread", true), true);
        assertEquals(2, store.getWeekList1().size());
        // The replacing Bread carries true, so the week 1 count rises from 1 to 2 while the size
        // stays 2.
        assertEquals(2, store.countProductToBuy("WEEK1"));

        store.setProductInList(store.getWeekList2().get(0), "WEEK2", false);
        assertEquals(0, store.countProductToBuy("WEEK2"));
        // A fresh Product that was never stored is enough to remove Milk from week 1, so removal
        // matches by name. The catalogue entry survives.
        store.delProductFromList(new Product("Milk"), "WEEK1");
        assertFalse(store.isProductInWeek("Milk", true));
        assertNotNull(store.getProduct("Milk"));
    }

    @Test
    public void swapMovesWeekTwoIntoWeekOneWithItsFlags() {
        RealmPreparer store = store();
        store.addProductInList(product("Milk", true), true);
        store.addProductInList(product("Tea", false), false);
        // After the swap, week 1 holds exactly what week 2 held, with Tea's false flag kept, and
        // week 2 is empty.
        store.swapWeeks();
        assertEquals("[Tea]", names(store.getWeekList1()).toString());
        assertFalse(store.getWeekList1().get(0).isInWeek1());
        assertEquals(0, store.getWeekList2().size());
    }

    @Test
    public void favouritesGoIntoTheChosenListAndHighlightsFollowTheWeek() {
        RealmPreparer store = store();
        product("Tea", false);
        store.setProductAsFav(store.getProduct("Tea"), true);
        product("Milk", false);
        // Only the favourite Tea is copied into week 2; Milk is not. The catalogue Tea's flag also
        // turns true.
        store.addFavsToList("WEEK2");
        assertTrue(store.isProductInWeek("Tea", false));
        assertFalse(store.isProductInWeek("Tea", true));
        assertTrue(store.getProduct("Tea").isInWeek1());

        store.addProductInList(product("Bread", true), true);
        // The argument picks the week whose entries are highlighted: true marks Bread from week 1,
        // false marks Tea from week 2. getProductList(true) returns the marked ones.
        store.highlightsProducts(true);
        assertEquals("[Bread]", names(store.getProductList(true)).toString());
        store.highlightsProducts(false);
        assertEquals("[Tea]", names(store.getProductList(true)).toString());
        // products to buy come first, by name
        assertEquals("[Tea, Bread, Milk]", names(store.getProductList(false)).toString());
        // a list product gone from the catalogue is passed over
        store.delProductFromList(store.getProduct("Bread"), "ALL");
        store.highlightsProducts(true);
        assertEquals(0, store.getProductList(true).size());
        store.clearFavs();
        assertEquals(0, store.countFavs());
    }

    @Test
    public void generatedListTakesTheRangeAcrossMonthAndYearWithRecipesAndNoDuplicates() {
        RealmPreparer store = store();
        for (String name : new String[]{"Eggs", "Flour", "Milk", "Rice"}) {
            product(name, false);
        }
        store.addRecipe("Pancakes");
        Recipe pancakes = store.getRecipe("Pancakes");
        // "Unknown" has no catalogue product. It is accepted as an ingredient here but never
        // reaches the generated list below.
        store.addIngredient("Eggs", pancakes);
        store.addIngredient("Milk", pancakes);
        store.addIngredient("Unknown", pancakes);

        // The int is the meal slot of that day. searchMeal returns the names in the order they
        // were added.
        store.addMeal("Pancakes", date(2026, 12, 30), 1);
        store.addMeal("Milk", date(2027, 1, 2), 2);
        store.addMeal("Flour", date(2027, 1, 2), 2);
        store.addMeal("Rice", date(2027, 1, 4), 3);
        store.addMeal("Rice", date(2026, 12, 27), 3);
        assertEquals("[Milk, Flour]", store.searchMeal(date(2027, 1, 2), 2).getWhat().toString());

        // The range from 28 December to 3 January crosses a year. Pancakes (30 Dec) gives Eggs and
        // Milk, and 2 Jan adds Milk again and Flour. Rice on 27 Dec and 4 Jan lies just outside,
        // giving [Eggs, Flour, Milk], all marked to buy.
        store.generateList(true, store.convertDateToString(date(2026, 12, 28)), store.convertDateToString(date(2027, 1, 3)));
        assertEquals("[Eggs, Flour, Milk]", names(store.getWeekList1()).toString());
        assertEquals(3, store.countProductToBuy("WEEK1"));
        // Generating the same range again adds no duplicates, so the size stays 3.
        store.generateList(true, store.convertDateToString(date(2026, 12, 28)), store.convertDateToString(date(2027, 1, 3)));
        assertEquals(3, store.getWeekList1().size());

        store.addMeal("Rice", date(2026, 9, 30), 1);
        // 28 September to 4 October crosses a month. The meal on 30 September puts Rice into week
        // 2 because the first argument is false.
        store.generateList(false, store.convertDateToString(date(2026, 9, 28)), store.convertDateToString(date(2026, 10, 4)));
        assertEquals("[Rice]", names(store.getWeekList2()).toString());
    }

    @Test
    public void recipeNamesNeverClashAndSearchIgnoresCase() {
        RealmPreparer store = store();
        product("Milk", false);
        // A recipe may not take the name of an existing product (Milk), and a second "Soup" is not
        // added.
        store.addRecipe("Milk");
        store.addRecipe("Soup");
        store.addRecipe("Soup");
        assertEquals("[Soup]", store.getRecipes().toString());
        store.saveRecipe(store.getRecipe("Soup"), "Hot TOMATO");
        // Matching covers the description, ignoring case, as well as part of the name ("sou").
        assertEquals(1, store.getFullRecipesWhere("tomato").size());
        assertEquals(1, store.getFullRecipesWhere("sou").size());
        assertEquals(0, store.getFullRecipesWhere("bread").size());
        store.deleteRecipe("Soup");
        assertNull(store.getRecipe("Soup"));
    }

    @Test
    public void dataSurvivesARestart() {
        RealmPreparer store = store();
        store.addProductInList(product("Milk", true), true);
        store.addRecipe("Soup");
        store.addIngredient("Milk", store.getRecipe("Soup"));
        store.addMeal("Soup", new Date(), 2);
        // the app starts again: the open stores are gone, the files stay
        ((Map<?, ?>) ReflectionHelpers.getStaticField(io.realm.Realm.class, "STORES")).clear();

        RealmPreparer again = store();
        assertTrue(again.isProductInWeek("Milk", true));
        assertEquals("[Milk]", again.getRecipe("Soup").getProducts().toString());
        assertEquals("[Soup]", again.searchMeal(new Date(), 2).getWhat().toString());
    }

    /**
     * The type is "ALL", "FAVS", "WEEK1", "WEEK2" or a recipe name. The colour resource is passed
     * through unchanged.
     */
    private static AdapterProductList grid(String type) {
        return new AdapterProductList(app(), type, R.color.itemGreen);
    }

    /**
     * Binds one position into a fresh holder and reads the "text" field of the TextDrawable set on
     * the row's image.
     */
    private static String shown(AdapterProductList adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), 0);
        adapter.bindViewHolder(holder, position);
        ImageView image = holder.itemView.findViewById(R.id.img_product);
        return ReflectionHelpers.getField(image.getDrawable(), "text");
    }

    @Test
    public void productGridModesAndToggle() {
        RealmPreparer store = store();
        store.addProductInList(product("Milk", true), false);
        product("Apple", false);
        store.setProductAsFav(store.getProduct("Apple"), true);
        store.addRecipe("Soup");
        store.addIngredient("Leek", store.getRecipe("Soup"));

        AdapterProductList all = grid("ALL");
        // Milk, which is to buy, comes before Apple even though Apple sorts first by name.
        assertEquals("Milk", shown(all, 0));
        assertEquals("Apple", shown(all, 1));
        AdapterProductList favs = grid("FAVS");
        assertEquals("Apple", shown(favs, 0));
        // Week 1 is empty because Milk was added to week 2.
        assertEquals(0, grid("WEEK1").getItemCount());
        AdapterProductList week2 = grid("WEEK2");
        assertEquals(1, week2.getItemCount());
        AdapterProductList soup = grid("Soup");
        // A recipe name as the type lists that recipe's ingredients, including Leek, which has no
        // catalogue product.
        assertEquals("Leek", shown(soup, 0));

        // a tap flips the product's flag in the list the grid shows
        RecyclerView.ViewHolder holder = week2.createViewHolder(new FrameLayout(app()), 0);
        week2.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.img_product).performClick();
        assertEquals(0, store.countProductToBuy("WEEK2"));
        // Only the week 2 entry flipped to false; the catalogue Milk keeps true.
        assertTrue(store.getProduct("Milk").isInWeek1());
    }

    @Test
    public void toolsCapitaliseAndSizeBadgesByLength() {
        // The rest of the word is lower-cased. Empty and null input both give "".
        assertEquals("Hello", Tools.capFirstLetter("hELLO"));
        assertEquals("", Tools.capFirstLetter(""));
        assertEquals("", Tools.capFirstLetter(null));

        int[] sizes = app().getResources().getIntArray(R.array.box_size);
        Tools tools = new Tools(app());
        ImageView image = new ImageView(app());
        String[] texts = {"Tea", "Bread", "Butter", "Croissant", "Strawberry", "Parmesan cheese", "Sixteen letters!", "Extra virgin olive oil"};
        // Text length picks a box_size entry: up to 5 characters uses 0, 6 to 9 uses 1, 10 to 15
        // uses 2, and 16 or more uses 3. Each pair in the table sits on one side of a boundary.
        int[] bucket = {0, 0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < texts.length; i++) {
            tools.displayGmailStyleWithColor(image, texts[i], 0, 0);
            android.graphics.Paint letters = ReflectionHelpers.getField(image.getDrawable(), "letters");
            assertEquals(texts[i], sizes[bucket[i]], (int) letters.getTextSize());
        }
        // Text longer than 16 characters is cut to its first 16: "Extra virgin oli".
        assertEquals("Extra virgin oli", ReflectionHelpers.getField(image.getDrawable(), "text"));
    }
}
