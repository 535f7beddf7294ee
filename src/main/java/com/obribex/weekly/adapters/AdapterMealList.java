/*
 * Lists the dish names stored for one meal slot on one date, looked up once in the constructor
 * through RealmPreparer.searchMeal. The adapter keeps the meal's own list from getWhat, so a tap
 * on a row's remove icon deletes the entry from that list inside a transaction on the default
 * Realm and then redraws. When no meal is found, meals stays null and the count is zero.
 */
package com.obribex.weekly.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obribex.weekly.R;
import com.obribex.weekly.models.Meal;
import com.obribex.weekly.preparer.RealmPreparer;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

public class AdapterMealList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "_calendar";

    private Meal meal;
    private List<String> meals;
    /**
     * Opened when the adapter is constructed, and used only to wrap removals in a transaction.
     */
    private Realm realm = Realm.getDefaultInstance();
    private RealmPreparer realmPreparer;

    public AdapterMealList(Context context, Date date, int meal) {
        realmPreparer = new RealmPreparer(context);
        // The int is passed unchanged as the slot selector. A null result leaves meals null, which
        // getItemCount treats as empty.
        this.meal = realmPreparer.searchMeal(date, meal);
        if (this.meal != null) {
            this.meals = this.meal.getWhat();
            Log.i(TAG, "AdapterMealList: size " + meals.size());
        }else {
            Log.i(TAG, "AdapterMealList: null");
        }
        Log.i(TAG, "AdapterMealList: init");
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView img;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_meal);
            img = v.findViewById(R.id.img_remove);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal, parent, false);
        return new OriginalViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder vh = (OriginalViewHolder) holder;

            // Positions map one to one onto the meal's list, empty strings included.
            String s = meals.get(position);

            // Empty entries are still counted, but show no text and have no remove listener. A
            // recycled view has its previous row's text and listener cleared.
            if (! s.equals("")) {
                vh.name.setText(s);

                vh.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The removal happens between beginTransaction and commitTransaction on
                        // the default Realm instance.
                        realm.beginTransaction();
                        meals.remove(position);
                        realm.commitTransaction();

                        // Rebinds every row, so each remove listener captures its new position
                        // after the list shifts.
                        notifyDataSetChanged();
                    }
                });
            } else {
                vh.name.setText("");
                vh.img.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        Log.i(TAG, "getItemCount: ");
        // Covers both the no-meal case (null) and an empty list.
        if (meals != null && meals.size() > 0) {
            return meals.size();
        }
        return 0;
    }
}
