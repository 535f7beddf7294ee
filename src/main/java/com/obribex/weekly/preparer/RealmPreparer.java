/*
 * Works through three Realm databases. The default one holds the product catalogue, the meals and
 * the recipes. Two named files hold product copies for the WEEK1 and WEEK2 shopping lists. The
 * constructor opens all three instances, and every other method uses them, so it must run first
 * and results must stay on the thread that built it. The catalogue's isWeek1 flag marks products
 * highlighted as to buy, and products are copied into a list Realm to enter a week list.
 * generateList walks the meals in a date range, expands recipes into their ingredient products and
 * fills a chosen list.
 */
package com.obribex.weekly.preparer;

import android.content.Context;
import android.util.Log;

import com.obribex.weekly.models.Meal;
import com.obribex.weekly.models.Product;
import com.obribex.weekly.models.Recipe;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RealmPreparer {

    private static final String TAG = "_realm";

    private Context ctx;
    /**
     * realm holds the catalogue, meals and recipes; realmList1 and realmList2 back "WEEK1" and
     * "WEEK2". Methods that take a list name fall back to realm for any other string.
     */
    private Realm realm, realmList1, realmList2;

    public RealmPreparer(Context ctx) {
        this.ctx = ctx;
        // Realm.init must precede getDefaultInstance, which otherwise cannot open any file.
        Realm.init(ctx);

        this.realm = Realm.getDefaultInstance();
        initRealmLists();
    }

    private void initRealmLists() {
        // Each name is a separate database file, so list entries are independent copies of
        // catalogue products, not references to them.
        realmList1 = Realm.getInstance(new RealmConfiguration.Builder().name("list1.realm").build());
        realmList2 = Realm.getInstance(new RealmConfiguration.Builder().name("list2.realm").build());
    }

    //---------- PRODUCT
    public void addProduct(Product product) {
        // An existing product with the same name is replaced wholesale, including its isWeek1 and
        // isFav flags.
        realm.beginTransaction();
        realm.insertOrUpdate(product);
        realm.commitTransaction();
    }

    public Product getProduct(String name) {
        return realm.where(Product.class).equalTo("name", name).findFirst();
    }

    /**
     * Clears isWeek1 on every catalogue product inside a single transaction and returns all
     * products, queried in name order.
     */
    public RealmResults<Product> setAllProductNotInList() {
        RealmResults<Product> results = realm.where(Product.class).sort("name").findAll();
        realm.beginTransaction();
        for (Product item : results) {
            item.setInWeek1(false);
        }
        realm.commitTransaction();
        results.sort("isWeek1", Sort.DESCENDING);

        return results;
    }

    /**
     * Collects every catalogue name in Realm's default order, because no sort is applied.
     */
    public List<String> getListAllProducts() {
        RealmResults<Product> results = realm.where(Product.class).findAll();
        List<String> products = new ArrayList<>();

        for (Product item : results) {
            products.add(item.getName());
        }

        return products;
    }

    //---------- PRODUCT IN LIST
    public void addProductInList(Product product, boolean listNr1) {
        // insertOrUpdate copies the product's current field values into the chosen list Realm. A
        // same-named entry there is overwritten, so a list holds each name at most once.
        if (listNr1) {
            realmList1.beginTransaction();
            realmList1.insertOrUpdate(product);
            realmList1.commitTransaction();
        } else {
            realmList2.beginTransaction();
            realmList2.insertOrUpdate(product);
            realmList2.commitTransaction();
        }
    }

    /**
     * The product must be managed by the Realm whose transaction its case opens, since Realm
     * rejects changes to a managed object outside a write transaction on its own Realm. All three
     * cases write the isWeek1 flag. An unknown listName matches no case and changes nothing.
     */
    public void setProductInList(final Product product, String listName, boolean setInList) {
        switch (listName) {
            case "WEEK1":
                realmList1.beginTransaction();
                product.setInWeek1(setInList);
                realmList1.commitTransaction();
                break;
            case "WEEK2":
                realmList2.beginTransaction();
                product.setInWeek1(setInList);
                realmList2.commitTransaction();
                break;
            case "ALL":
                realm.beginTransaction();
                product.setInWeek1(setInList);
                realm.commitTransaction();
                break;
        }
    }

    /**
     * Any listName other than "WEEK1" or "WEEK2" deletes from the default catalogue Realm.
     */
    public void delProductFromList(final Product product, String listName) {
        Realm tempRealm = realm;
        switch (listName) {
            case "WEEK1":
                tempRealm = realmList1;
                break;
            case "WEEK2":
                tempRealm = realmList2;
                break;
        }

        // The query matches by name, so the given product may belong to a different Realm than the
        // one searched.
        final RealmResults<Product> results = tempRealm.where(Product.class).equalTo("name", product.getName()).findAll();

        tempRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first match is removed. With no match, deleteFirstFromRealm deletes
                // nothing.
                results.deleteFirstFromRealm();
            }
        });
    }

    public void clearList(String listName) {
        Realm tempRealm = realm;
        switch (listName) {
            case "WEEK1":
                tempRealm = realmList1;
                break;
            case "WEEK2":
                tempRealm = realmList2;
                break;
        }

        // deleteAll empties every class in the chosen Realm. For a listName other than "WEEK1" or
        // "WEEK2", that wipes the catalogue, the meals and the recipes together.
        tempRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
    }

    /**
     * With onlyToBuy, only catalogue products flagged isWeek1 are returned. Either way, the
     * results are re-sorted on isWeek1 descending, so flagged products come before unflagged ones.
     */
    public RealmResults<Product> getProductList(boolean onlyToBuy) {
        RealmResults<Product> results;

        if (onlyToBuy) {
            results = realm.where(Product.class).equalTo("isWeek1", true).sort("name").findAll();
        } else {
            results = realm.where(Product.class).sort("name").findAll();
        }

        results = results.sort("isWeek1", Sort.DESCENDING);

        return results;
    }

    public RealmResults<Product> getWeekList1() {
        return realmList1.where(Product.class).sort("name").findAll();
    }

    public RealmResults<Product> getWeekList2() {
        return realmList2.where(Product.class).sort("name").findAll();
    }

    /**
     * Counts entries in a list Realm whose own isWeek1 copy is true, which is the value the
     * product had when it was copied in. Any listName except "WEEK1" counts WEEK2.
     */
    public int countProductToBuy(String listName) {
        RealmResults<Product> results;
        if (listName.equals("WEEK1")) {
            results = realmList1.where(Product.class).equalTo("isWeek1", true).findAll();
        }else {
            results = realmList2.where(Product.class).equalTo("isWeek1", true).findAll();
        }

        if (results != null && results.size() > 0) {
            return results.size();
        } else {
            return 0;
        }
    }

    public void swapWeeks() {
        // Week 1 is cleared first so that nothing absent from week 2 survives. Week 2 is cleared
        // last, after its products have been copied. For example, week 1 {milk} and week 2 {eggs,
        // rice} become week 1 {eggs, rice} and an empty week 2.
        clearList("WEEK1");

        RealmResults<Product> week2items = getWeekList2();
        for (Product product : week2items) {
            addProductInList(product, true);
        }

        clearList("WEEK2");
    }

    /**
     * inWeek1 false searches WEEK2. The match is by name only, so flags are ignored.
     */
    public boolean isProductInWeek(String productName, boolean inWeek1) {
        Product result;

        if (inWeek1) {
            result = realmList1.where(Product.class).equalTo("name", productName).findFirst();
        } else {
            result = realmList2.where(Product.class).equalTo("name", productName).findFirst();
        }

        return result != null;
    }

    /**
     * Rebuilds catalogue highlighting from one week list. It first clears isWeek1 on every flagged
     * catalogue product, then flags each catalogue product whose list copy has isWeek1 true.
     */
    public void highlightsProducts(boolean week1) {
        RealmResults<Product> results = getProductList(true);
        RealmResults<Product> weekReference = week1 ? getWeekList1() : getWeekList2();

        realm.beginTransaction();
        for (Product item : results) {
            item.setInWeek1(false);
        }
        realm.commitTransaction();

        // The catalogue is queried while its write transaction is open.
        realm.beginTransaction();
        for (Product item : weekReference) {
            // A list product deleted from the default Realm gives null here and is skipped.
            Product product = getProduct(item.getName());
            if (product != null && item.isInWeek1()) {
                product.setInWeek1(true);
            }
        }
        realm.commitTransaction();
    }

    //---------- FAV
    public void setProductAsFav(Product product, boolean setFav) {
        realm.beginTransaction();
        product.setFav(setFav);
        realm.commitTransaction();
    }

    /**
     * Returns every catalogue product, with favourites moved ahead of the rest by the descending
     * sort on isFav.
     */
    public RealmResults<Product> getFavs() {
        RealmResults<Product> results = realm.where(Product.class).sort("name").findAll();

        results = results.sort("isFav", Sort.DESCENDING);

        return results;
    }

    public RealmResults<Product> getFavsOnly() {
        RealmResults<Product> results = realm
                .where(Product.class)
                .equalTo("isFav", true)
                .sort("name")
                .findAll();

        results = results.sort("isFav", Sort.DESCENDING);

        return results;
    }

    /**
     * Counts catalogue products whose isFav flag is true.
     */
    public int countFavs() {
        RealmResults<Product> results = realm
                .where(Product.class)
                .equalTo("isFav", true)
                .findAll();

        if (results != null) {
            return results.size();
        } else {
            return 0;
        }
    }

    /**
     * Each favourite is unflagged in its own transaction through setProductAsFav.
     */
    public void clearFavs() {
        RealmResults<Product> results = getFavsOnly();

        for (Product product : results) {
            setProductAsFav(product, false);
        }
    }

    public int countProducts() {
        RealmResults<Product> results = realm.where(Product.class).findAll();

        if (results != null) {
            return results.size();
        } else {
            return 0;
        }
    }

    public void addFavsToList(String listName) {
        RealmResults<Product> results = getFavsOnly();
        // Every listName except "WEEK2" targets week 1.
        boolean listNr1 = !listName.equals("WEEK2");

        for (Product favProduct:results) {
            // The flag is set before copying so that the list copy carries isWeek1 true and
            // countProductToBuy counts it.
            setProductInList(favProduct, "ALL", true);
            addProductInList(favProduct, listNr1);
        }
    }

    //---------- MEAL
    public void addMeal(String what, Date when, int type) {
        // Meals are unique per date and type by lookup, not by key. An item is appended to an
        // existing meal, or it starts a new meal with a one-element list. The same item may be
        // appended more than once.
        Meal meal = searchMeal(when, type);
        RealmList<String> items = new RealmList<>();

        if (meal != null) {
            realm.beginTransaction();
            // meal is managed, so its list grows inside the write transaction.
            meal.getWhat().add(what);
            realm.commitTransaction();
        } else {
            Meal newMeal = new Meal();

            items.add(what);
            newMeal.setWhen(convertDateToInteger(when));
            newMeal.setWhat(items);
            newMeal.setType(type);

            realm.beginTransaction();
            realm.insertOrUpdate(newMeal);
            realm.commitTransaction();
        }
    }

    /**
     * Because when holds only yyMMdd, any time of day on the same date finds the same meal.
     * findFirst gives null when no meal matches.
     */
    public Meal searchMeal(Date date, int type) {
        return realm.where(Meal.class)
                .beginGroup()
                .equalTo("when", convertDateToInteger(date))
                .and()
                .equalTo("type", type)
                .endGroup()
                .findFirst();
    }

    /**
     * Format yyMMdd, e.g. 5 March 2024 gives 240305 and 5 Nov 2024 gives 241105, so numeric ranges
     * follow calendar order.
     */
    public int convertDateToInteger(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
        // Leading zeros drop when parsed. For example, 3 Jan 2005 gives 50103, which still
        // compares below 240305, as its calendar order requires.
        return Integer.valueOf(fmt.format(date));
    }

    /**
     * Gives the same yyMMdd text with leading zeros kept, in the form generateList parses back
     * with Integer.valueOf.
     */
    public String convertDateToString(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
        return fmt.format(date);
    }

    //---------- RECIPE
    public void debugMeals() {
        for (Meal item : realm.where(Meal.class).findAll()) {
            Log.i(TAG, "debugMeals: " + item.getWhen());
        }
    }

    public void debugRecipes() {
        for (String item : getRecipes()) {
            Log.i(TAG, "debugRecipes: " + item);
        }
    }

    public void debugRecipe(Recipe recipe) {
        Log.i(TAG, "debugRecipe: " + recipe.getName());
        RealmList<String> recipeProducts = recipe.getProducts();
        if (recipeProducts != null && recipeProducts.size() > 0) {
            for (String product: recipeProducts) {
                Log.i(TAG, "debugRecipe: with " + product);
            }
        }
    }

    /**
     * Does nothing when a recipe or a product already uses the name. generateList resolves a meal
     * item as a recipe before it tries a product.
     */
    public void addRecipe(String name) {
        Recipe recipe = getRecipe(name);
        Product product = getProduct(name);

        if (recipe == null && product ==null) {
            Recipe newRecipe = new Recipe();

            realm.beginTransaction();
            newRecipe.setName(name);
            realm.insertOrUpdate(newRecipe);
            realm.commitTransaction();
        }
    }

    public Recipe getRecipe(String name) {
        return realm.where(Recipe.class).equalTo("name", name).findFirst();
    }

    /**
     * Deletes only the first recipe with this name. When none is found, the Realm is left
     * unchanged.
     */
    public void deleteRecipe(String recipeName) {
        final RealmResults<Recipe> results = realm.where(Recipe.class).equalTo("name", recipeName).findAll();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteFirstFromRealm();
            }
        });
    }

    /**
     * Returns recipe names in Realm's default order, with no sort applied.
     */
    public List<String> getRecipes() {
        List<String> recipes = new ArrayList<>();

        for (Recipe item : realm.where(Recipe.class).findAll()) {
            recipes.add(item.getName());
        }

        return recipes;
    }

    public RealmResults<Recipe> getFullRecipes() {
        RealmResults<Recipe> results;
        results = realm
                .where(Recipe.class)
                .sort("name")
                .findAll();
        return  results;
    }

    /**
     * Case-insensitive substring match on name or description. For example, token "sou" matches a
     * recipe named "Onion Soup". The group keeps the or confined to the two contains tests.
     */
    public RealmResults<Recipe> getFullRecipesWhere(String token) {
        RealmResults<Recipe> results;
        results = realm
                .where(Recipe.class)
                .beginGroup()
                .contains("name", token, Case.INSENSITIVE)
                .or()
                .contains("description", token, Case.INSENSITIVE)
                .endGroup()
                .sort("name")
                .findAll();
        return results;
    }

    public void setRecipeNameAndSave(Recipe recipe, String name, String description) {
        realm.beginTransaction();
        recipe.setName(name);
        recipe.setDescription(description);
        realm.insertOrUpdate(recipe);
        realm.commitTransaction();
    }

    /**
     * An empty item or a null recipe is ignored. currentRecipe must be managed by the default
     * Realm.
     */
    public void addIngredient(String item, Recipe currentRecipe) {
        if (!item.equals("") && currentRecipe != null) {

            realm.beginTransaction();
            currentRecipe.getProducts().add(item);
            realm.commitTransaction();
        }
    }

    /**
     * position is a zero-based index into the recipe's products list.
     */
    public void removeIngredient(int position, Recipe currentRecipe) {
        realm.beginTransaction();
        currentRecipe.getProducts().remove(position);
        realm.commitTransaction();
    }

    /**
     * Changes only the description of a managed recipe, leaving its name as it is.
     */
    public void saveRecipe(Recipe recipe, String description) {
        realm.beginTransaction();
        recipe.setDescription(description);
        realm.commitTransaction();
    }

    /**
     * fromDate and toDate are yyMMdd strings, as from convertDateToString, and both bounds are
     * inclusive. For example, "240304" to "240310" selects meals with when from 240304 to 240310.
     * A non-numeric string makes Integer.valueOf throw.
     */
    public void generateList(boolean listNr1, String fromDate, String toDate) {
        Log.i(TAG, "generateList: from " + fromDate + " to " + toDate);

        for (Meal meal : realm.where(Meal.class)
                .beginGroup()
                .greaterThanOrEqualTo("when", Integer.valueOf(fromDate))
                .and()
                .lessThanOrEqualTo("when", Integer.valueOf(toDate))
                .endGroup()
                .findAll()) {
            for (String aWhat : meal.getWhat()) {
                Log.i(TAG, "what: " + aWhat);

                // A meal item that names a recipe expands into that recipe's ingredients.
                // Otherwise the item itself is looked up as a product, and names matching neither
                // are skipped.
                Recipe whatInRecipe = getRecipe(aWhat);
                if (whatInRecipe != null) {
                    RealmList<String> productsInList = whatInRecipe.getProducts();
                    if (productsInList!=null && productsInList.size()>0) {
                        for (String aItem : productsInList) {
                            Log.i(TAG, "in lista: " + aItem);
                            Product product = getProduct(aItem);
                            // Skipping products already in the target list keeps their list copies
                            // untouched when several meals share an item. Setting the flag before
                            // copying gives the copy isWeek1 true.
                            if (product != null && !isProductInWeek(product.getName(), listNr1)) {
                                setProductInList(product, "ALL", true);
                                addProductInList(product, listNr1);
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "in lista: " + aWhat);
                    Product product = getProduct(aWhat);
                    if (product != null && !isProductInWeek(product.getName(), listNr1)) {
                        setProductInList(product, "ALL", true);
                        addProductInList(product, listNr1);
                    }
                }
            }
        }

    }
}
