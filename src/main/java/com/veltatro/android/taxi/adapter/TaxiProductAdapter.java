/*
 * Lists taxi products in a RecyclerView, loading each product's photo with Picasso and showing a
 * check view on the row whose product matches selectedProduct. Each row has two tap targets.
 * clickLayout reports a one-element list to ProductsListener, while contactItemLayout reports the
 * product itself to ProductClickListener. addProducts appends a batch and replaces the selected
 * product in one call; it, removeProduct and clear all leave notifying the adapter to the caller.
 */
package com.veltatro.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiProductModel;
import com.veltatro.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TaxiProductAdapter extends RecyclerView.Adapter<TaxiProductAdapter.ProductViewHolder> {

    ArrayList<TaxiProductModel> products = new ArrayList<>();
    /**
     * Selected product; rows are matched to it by hashCode, so the model's hashCode decides which
     * row shows the check.
     */
    TaxiProductModel selectedProduct;
    Context context;
    ProductsListener productsListener;
    ProductClickListener productClickListener;

    public TaxiProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.taxi_product_list_item, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        // The holder is also kept in the root view's tag, so anything holding the view can get the
        // holder back through getTag.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final TaxiProductModel product = products.get(position);
        // The photo loads only for a non-empty URL; the placeholder shows while loading and after
        // a failed load.
        if (!StringUtils.isEmpty(product.photo)) {
            Picasso.with(this.context).load(product.photo).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.image);
        }

        holder.name.setText(product.name);
        // attrModel must be non-null for every product bound here.
        holder.tip1.setText(product.attrModel.tip1);
        holder.tip2.setText(product.attrModel.tip2);
        // The resource text is followed directly by the price, with no separator added.
        holder.price.setText(context.getString(R.string.taxi_estimate) + product.price);

        holder.clickLayout.setTag(product);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list for each tap, holding only the product tagged on this row.
                ArrayList<TaxiProductModel> selectedProducts = new ArrayList<>();
                selectedProducts.add((TaxiProductModel) view.getTag());
                if (productsListener != null) {
                    productsListener.onProductsSelected(selectedProducts);
                }
            }
        });

        // With no selected product, the check view's visibility is left untouched.
        if(selectedProduct != null){
            if(product.hashCode() == selectedProduct.hashCode()){
                holder.checkView.setVisibility(View.VISIBLE);
            }else{
                holder.checkView.setVisibility(View.GONE);
            }
        }

        // Captures the final product from this bind, unlike clickLayout, which reads its product
        // from the tag.
        holder.contactItemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (productClickListener != null) {
                    productClickListener.onProductClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Removes by index; every position after it shifts down by one.
     */
    public void removeProduct(int position) {
        products.remove(position);
    }

    /**
     * Appends rather than replaces, so call clear first to swap the list; selectedProduct is
     * replaced even when the new value is null.
     */
    public void addProducts(ArrayList<TaxiProductModel> products, TaxiProductModel selectedProduct) {
        this.products.addAll(products);
        this.selectedProduct =  selectedProduct;
    }

    public void clear() {
        products.clear();
    }

    public TaxiProductModel getProduct(int position) {
        return products.get(position);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView tip1;
        TextView tip2;
        TextView price;
        View contactItemLayout;
        View clickLayout;
        ImageView checkView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.taxi_name);
            tip1 = (TextView) itemView.findViewById(R.id.tip1);
            tip2 = (TextView) itemView.findViewById(R.id.tip2);
            price = (TextView) itemView.findViewById(R.id.taxi_price);
            contactItemLayout = itemView.findViewById(R.id.contact_item_layout);
            clickLayout = itemView.findViewById(R.id.click_taxi_layout);
            checkView = (ImageView) itemView.findViewById(R.id.check_view);
        }
    }

    public interface ProductsListener {
        void onProductsSelected(ArrayList<TaxiProductModel> selectedProducts);
    }

    public interface ProductClickListener {
        void onProductClick(TaxiProductModel taxiProductModel);
    }

    public void setProductsListener(ProductsListener listener) {
        productsListener = listener;
    }

    public void setProductClickListener(ProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }
}
