/*
 * Draws products as colored letter badges, taking its rows from one of two sources chosen by the
 * type string. ALL, WEEK1, WEEK2 and FAVS load RealmResults of products through RealmPreparer, and
 * any other value is treated as a recipe key whose product name strings become the rows. For
 * stored products the badge color shows week-one membership, or the favorite flag in the FAVS
 * view. A tap toggles membership through setProductInList and redraws all rows. A tap on an
 * ingredient is passed to the listener as a new Product built from the name.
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
import com.obribex.weekly.models.Product;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.Tools;

import io.realm.RealmResults;

import java.util.List;

public class AdapterProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "_adapter";

    public interface OnItemClickListener {
        void onItemClick(View view, Product item, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    private static final String WEEK1 = "WEEK1";
    private static final String WEEK2 = "WEEK2";
    private static final String ALL = "ALL";
    private Tools tools;
    /**
     * Resolved once in the constructor: color comes from the caller's colorRes, and the inverted
     * pair marks unselected products.
     */
    private int color, textColor, invertedColor, invertedTextColor, favColor, ingColor;
    private RealmPreparer realmPreparer;
    private RealmResults<Product> lista;
    private Context ctx;
    /**
     * Selects the data source, is compared with FAVS while binding, and is passed to
     * setProductInList on toggles.
     */
    private String TYPE;
    /**
     * The constructor sets at most one of lista and ingredients. Binding and counting check lista
     * first.
     */
    private List<String> ingredients;

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public View lyt_parent;
        public TextView name;

        public OriginalViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.img_product);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterProductList(Context context, String type, int colorRes) {
        ctx = context;
        TYPE = type;
        tools = new Tools(ctx);
        realmPreparer = new RealmPreparer(ctx);

        ingredients = null;

        // A switch on a String throws NullPointerException for a null type.
        switch (type) {
            case ALL: lista = realmPreparer.getProductList(false); break;
            case WEEK1:
                // highlightsProducts is called with true for WEEK1 and false for WEEK2, before
                // that week's list is fetched.
                realmPreparer.highlightsProducts(true);
                lista = realmPreparer.getWeekList1();
                break;
            case WEEK2:
                realmPreparer.highlightsProducts(false);
                lista = realmPreparer.getWeekList2();
                break;
            case "FAVS": lista = realmPreparer.getFavs(); break;
            // Any unlisted type, for example a recipe name, goes to initRecipe, which uses TYPE as
            // the getRecipe argument.
            default: initRecipe(); break;
        }

        color = ctx.getResources().getColor(colorRes);
        textColor = ctx.getResources().getColor(R.color.ccWhite);
        invertedColor = ctx.getResources().getColor(R.color.itemGrey);
        invertedTextColor = ctx.getResources().getColor(R.color.itemText);
        favColor = ctx.getResources().getColor(R.color.itemFav);
        ingColor = ctx.getResources().getColor(R.color.itemRed);
    }

    private void initRecipe() {
        // Sets lista to null, so binding and counting fall through to the ingredient strings.
        ingredients = realmPreparer.getRecipe(TYPE).getProducts();
        lista = null;

        Log.i(TAG, "initRecipe: " + ingredients.size());
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder vh = (OriginalViewHolder) holder;

            if (lista != null) {
                final Product product = lista.get(position);
                if (product != null) {
                    // In every view except FAVS, the week-one flag decides the highlight, even in
                    // WEEK2 and ALL. In FAVS only the favorite flag does, so a week-one product
                    // that is not a favorite is drawn grey there.
                    if (product.isInWeek1() && (! TYPE.equals("FAVS"))) {
                        tools.displayGmailStyleWithColor(vh.img, product.getName(), color, textColor);
                        Log.i(TAG, "onBindViewHolder: 85 " + product.getName());
                    }else if (TYPE.equals("FAVS") && product.isFav()){
                        Log.i(TAG, "onBindViewHolder: isFav " + product.getName());
                        tools.displayGmailStyleWithColor(vh.img, product.getName(), color, textColor);
                    }else {
                        tools.displayGmailStyleWithColor(vh.img, product.getName(), invertedColor, invertedTextColor);
                    }

                    // The product toggle runs first, and then the listener gets the product and
                    // the position captured at bind time.
                    vh.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i(TAG, "onBindViewHolder: 99");
                            toggleItemChecked(vh, product);

                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(view, product, position);
                            }
                        }
                    });
                }
            }else if(ingredients != null) {
                final String s = ingredients.get(position);
                Log.i(TAG, "onBindViewHolder: " + s);
                // A tap on an ingredient is handed on with its position. Empty strings show no
                // badge and take no tap, whatever a recycled view last showed.
                if (! s.equals("")) {
                    tools.displayGmailStyleWithColor(vh.img, s, ingColor, textColor);

                    vh.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                // The listener receives a new Product wrapping the ingredient
                                // name, not a stored product.
                                mOnItemClickListener.onItemClick(view, new Product(s), position);
                            }
                            // Rebinds all rows, so each ingredient listener captures a current
                            // position.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    vh.img.setImageDrawable(null);
                    vh.img.setOnClickListener(null);
                }
            }

        }
    }

    /**
     * Always decides from isInWeek1, whatever the TYPE. A product in week one is redrawn grey and
     * sent with flag false, and any other product is redrawn in the highlight color and sent with
     * flag true. The immediate redraw gives instant feedback. notifyDataSetChanged then rebinds
     * every row using the coloring rules in onBindViewHolder.
     */
    private void toggleItemChecked(OriginalViewHolder vh, Product product) {
        boolean flag;
        if (product.isInWeek1()) {
            Log.i(TAG, "onBindViewHolder: 118");
            flag = false;
            tools.displayGmailStyleWithColor(vh.img, product.getName(), invertedColor, invertedTextColor);
        }else {
            Log.i(TAG, "onBindViewHolder: 122");
            flag = true;
            tools.displayGmailStyleWithColor(vh.img, product.getName(), color, textColor);
        }

        Log.i(TAG, "toggleItemChecked: " + TYPE);
        realmPreparer.setProductInList(product, TYPE, flag );
        notifyDataSetChanged();
    }
    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Mirrors onBindViewHolder: lista wins when set, otherwise ingredients, otherwise zero
        // rows.
        if (lista != null) {
            return lista.size();
        } else if (ingredients != null) {
            return ingredients.size();
        }
        return 0;
    }
}
