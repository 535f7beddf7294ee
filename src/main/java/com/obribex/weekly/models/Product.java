/*
 * A product is stored in Realm under its unique name. It carries flags for week-list membership
 * and for favourite status. RealmPreparer keeps copies of products in separate week-list Realms,
 * and each copy carries its own flag values.
 */
package com.obribex.weekly.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Product extends RealmObject {

    /**
     * Because name is the primary key, insertOrUpdate with an existing name overwrites that
     * product, so a Realm never holds two products with the same name.
     */
    @PrimaryKey private String name;
    private String barcode;

    private Long price;
    private int calories;
    private String type;

    /**
     * RealmPreparer queries and sorts on isWeek1 and isFav by these literal field names, so
     * renaming the fields breaks those queries.
     */
    private boolean isWeek1;
    private boolean isWeek2;
    private boolean isFav;

    public Product() {
        this.isWeek1 = false;
        this.isWeek2 = false;
        this.isFav = false;
    }

    public Product(String name) {
        this.isWeek1 = false;
        this.isWeek2 = false;
        this.isFav = false;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isInWeek1() {
        return isWeek1;
    }

    public void setInWeek1(boolean inList) {
        this.isWeek1 = inList;
    }

    public boolean isInWeek2() {
        return isWeek2;
    }

    public void setInWeek2(boolean inList) {
        this.isWeek2 = inList;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        this.isFav = fav;
    }
}
