/*
 * A meal is stored in Realm as an int type, a date in yyMMdd form and a list of item names.
 * RealmPreparer looks a meal up by its date and type and appends items to it.
 */
package com.obribex.weekly.models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Meal extends RealmObject {
    private int type;
    /**
     * Holds a date encoded as yyMMdd digits by RealmPreparer.convertDateToInteger.
     */
    private int when;

    /**
     * generateList resolves each entry first as a recipe name, then as a product name.
     */
    private RealmList <String> what;

    public Meal() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWhen() {
        return when;
    }

    public void setWhen(int when) {
        this.when = when;
    }

    public RealmList<String> getWhat() {
        return what;
    }

    public void setWhat(RealmList<String> what) {
        this.what = what;
    }
}
