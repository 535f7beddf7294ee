/*
 * Shows a flat list of Recipe rows in a RecyclerView, where each row's section flag decides
 * whether it is drawn as a letter header or as a recipe row. getItemViewType reads the flag,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks the fill logic from
 * the holder's class. The list given to the constructor is kept by reference and read on every
 * count, type and bind, so it is shared with the caller. Taps on recipe rows go to the optional
 * OnItemClickListener.
 */
package com.obribex.weekly.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obribex.weekly.R;
import com.obribex.weekly.models.Recipe;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter that shows recipes as rows, with section headers mixed into the same list. Rows
 * with section true are drawn as headers and all others as recipes.
 */
public class AdapterListSectioned extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * onCreateViewHolder only tests for VIEW_ITEM, so any other view type, not just VIEW_SECTION,
     * gets a section layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private static final String TAG = "_recipes_adapter";

    private RealmPreparer realmPreparer;
    private Tools tools;
    /**
     * Indexed directly by adapter position, so header rows take positions just like recipes.
     */
    private List<Recipe> items;
    /**
     * Set to the same list object as items, not a copy.
     */
    private List<Recipe> unfiltered;

    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    private List<Recipe> recipesFilteredList;

    public interface OnItemClickListener {
        void onItemClick(View view, Recipe item, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = v.findViewById(R.id.title_section);
        }
    }

    /**
     * Inner (non-static) holder for recipe rows; each view is looked up by id in the item_recipe
     * layout.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView  name, description;
        public View lyt_parent;
        public TextView cost;
        public TextView cardSet;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            description = v.findViewById(R.id.description);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterListSectioned(Context context, List<Recipe> data) {
        this.ctx = context;
        // Used by createSectionedList to load the full recipe list.
        realmPreparer = new RealmPreparer(this.ctx);
        tools = new Tools(this.ctx);

        this.items = data;

        unfiltered = items;

        recipesFilteredList = new ArrayList<>();
    }

    /**
     * Walks the recipes in the order getFullRecipes returns them and adds a header Recipe whenever
     * the uppercased first letter differs from the previous one. For example, Apple, avocado,
     * Bread gives [A, Apple, avocado, B, Bread], and unsorted input such as Apple, Bread, Avocado
     * gives a second A header. An empty name makes substring(0,1) throw.
     */
    private List<Recipe> createSectionedList() {
        List<Recipe> completeList = realmPreparer.getFullRecipes();
        List<Recipe> sectionedList = new ArrayList<Recipe>();

        String lastString = "";
        for (Recipe recipe : completeList){
            String first = recipe.getName().substring(0,1).toUpperCase();
            // lastString starts as the empty string, which means no header has been added yet, so
            // the first recipe always gets a header.
            if (lastString.equals("")) {
                sectionedList.add(new Recipe(first, true));
                lastString = first;
            } else if (!lastString.equals(first)) {
                sectionedList.add(new Recipe(first, true));
                lastString = first;
            }
            sectionedList.add(recipe);
        }

        for (Recipe rec : sectionedList) {
            Log.i(TAG, "initComponent: " + rec.getName());
        }

        return sectionedList;
    }

    /**
     * Returns one lowercased name per row of items, in order, with header rows included.
     */
    private List<String> createStringList() {
        final List<String> list = new ArrayList<String>();
        for (Recipe rec : items) {
            list.add(rec.getName().toLowerCase());
        }

        return list;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe, parent, false);
            vh = new OriginalViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
            vh = new SectionViewHolder(v);
        }
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Section headers are Recipe objects too, so the same get serves both row kinds.
        final Recipe p = items.get(position);

        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vItem = (OriginalViewHolder) holder;

            vItem.name.setText(p.getName());
            // Falls back to the name when there is no description, so a recycled row never keeps
            // the previous row's text.
            if (p.getDescription() != null && ! p.getDescription().equals("")) {
                vItem.description.setText(p.getDescription());
            }else {
                vItem.description.setText(p.getName());
            }

            // Up to the first three letters of the name, shown in the round badge
            String text = p.getName().substring(0, Math.min(3, p.getName().length())).toUpperCase();
            // The badge colors are resolved on every bind, not cached.
            int color = ctx.getResources().getColor(R.color.colorAccent);
            int colorText = ctx.getResources().getColor(R.color.ccWhite);
            tools.displayGmailStyleRound(vItem.image, text, color, colorText);

            // The listener is replaced on each bind. On a tap it reads items at the position
            // captured here.
            vItem.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });

        } else {
            // onCreateViewHolder only creates these two holder kinds, so every holder that is not
            // an OriginalViewHolder is a SectionViewHolder.
            SectionViewHolder vSection = (SectionViewHolder) holder;
            vSection.title_section.setText(p.getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows built as new Recipe(letter, true), as in createSectionedList, are reported as
        // sections.
        return (!items.get(position).section ? VIEW_ITEM : VIEW_SECTION);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
            }
        };
    }
}
