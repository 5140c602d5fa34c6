/*
 * Shows taxi products with a Picasso-loaded photo, name, two tips, an estimated price and a check
 * mark on the selected product. setProducts appends products and records the selected one. Tapping
 * a row's select area wraps that product in a one-element list for the ProductSelectListener.
 * Tapping its contact area passes the product to the ProductContactListener. None of the list
 * methods notify the adapter, so the caller must do it after changes.
 */
package com.quaritia.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiProductModel;
import com.quaritia.android.util.StringHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    ArrayList<TaxiProductModel> products = new ArrayList<>();
    Context context;
    TaxiProductModel selectedProduct;
    ProductSelectListener selectListener;
    ProductContactListener contactListener;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.taxi_product_list_item, parent, false);
        ProductViewHolder h = new ProductViewHolder(view);
        // Stores the holder on the root view as well, for code that has only the view.
        view.setTag(h);
        return h;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final TaxiProductModel product = products.get(position);

        // The photo request is only made when a URL is present. Picasso shows place_holder while
        // it loads and again if loading fails.
        if (!StringHelper.isEmpty(product.photo)) {
            Picasso.with(context).load(product.photo).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.photoView);
        }

        holder.nameView.setText(product.name);
        // attrModel must be non-null for every product, or binding throws.
        holder.tip1View.setText(product.attrModel.tip1);
        holder.tip2View.setText(product.attrModel.tip2);
        // Builds the price by plain concatenation onto the estimate label. For example, a label of
        // "Est. " and a price of 35 displays "Est. 35".
        holder.priceView.setText(context.getString(R.string.taxi_estimate) + product.price);
        holder.clickLayout.setTag(product);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new one-element list is created for each tap, so the listener always receives
                // exactly the tapped product.
                ArrayList<TaxiProductModel> selectList = new ArrayList<>();
                TaxiProductModel taxi = (TaxiProductModel) view.getTag();
                selectList.add(taxi);
                if (selectListener != null) {
                    selectListener.onProductsSelected(selectList);
                }
            }
        });

        // When there is no selected product, this bind leaves the check view's visibility
        // unchanged.
        if (selectedProduct != null) {
            // Products are matched by hashCode, not equals, so the selected object must produce
            // the same hash as its entry in the list.
            if (product.hashCode() == selectedProduct.hashCode()) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
        }

        // The final product captured at bind time is what the contact listener receives.
        holder.contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactListener != null) {
                    contactListener.onContactClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, and does not notify the
     * adapter.
     */
    public void removeAt(int pos) {
        products.remove(pos);
    }

    /**
     * Adds to the existing products rather than replacing them, so call clear first to show a
     * fresh list. The selection is replaced on every call, including with null.
     */
    public void setProducts(ArrayList<TaxiProductModel> mProducts, TaxiProductModel selected) {
        products.addAll(mProducts);
        selectedProduct = selected;
    }

    public void clear() {
        products.clear();
    }

    public TaxiProductModel getProduct(int i) {
        return products.get(i);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView nameView;
        TextView tip1View;
        TextView tip2View;
        TextView priceView;
        View contactLayout;
        View clickLayout;
        ImageView checkView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.taxi_name);
            tip1View = (TextView) itemView.findViewById(R.id.tip1);
            tip2View = (TextView) itemView.findViewById(R.id.tip2);
            priceView = (TextView) itemView.findViewById(R.id.taxi_price);
            contactLayout = itemView.findViewById(R.id.contact_item_layout);
            clickLayout = itemView.findViewById(R.id.click_taxi_layout);
            checkView = (ImageView) itemView.findViewById(R.id.check_view);
        }
    }

    public interface ProductSelectListener {
        void onProductsSelected(ArrayList<TaxiProductModel> products);
    }

    public void setSelectListener(ProductSelectListener listener) {
        this.selectListener = listener;
    }

    public interface ProductContactListener {
        void onContactClick(TaxiProductModel product);
    }

    public void setContactListener(ProductContactListener contactListener) {
        this.contactListener = contactListener;
    }
}
