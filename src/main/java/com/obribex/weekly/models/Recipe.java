/*
 * A recipe is stored in Realm with a name, a description and a list of ingredient names.
 * RealmPreparer.generateList matches those names against products, one by one, by product name.
 */
package com.obribex.weekly.models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Recipe extends RealmObject {

    /**
     * This is not a primary key. addRecipe in RealmPreparer refuses a name already used by a
     * recipe or a product, and getRecipe returns the first match.
     */
    private String name;
    private String description;
    private int calories;
    private int time;
    /**
     * The field is public and has no accessors. The no-argument constructor leaves it false, and
     * the two-argument constructor sets it from its parameter.
     */
    public boolean section;

    /**
     * Holds ingredient names, each compared with Product names when a shopping list is generated.
     */
    private RealmList<String> products;

    public Recipe() {
        this.section = false;
    }

    public Recipe(String name, boolean section) {
        this.section = false;
        this.name = name;
        this.section = section;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<String> getProducts() {
        return products;
    }

    public void setProducts(RealmList<String> products) {
        this.products = products;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
