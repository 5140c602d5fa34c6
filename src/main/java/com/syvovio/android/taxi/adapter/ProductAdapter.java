/*
 * Lists taxi products with a photo loaded by Picasso, a name, two tips and an estimated price, and
 * marks the selected product with a check view. Each row has two tap areas. One wraps its product
 * in a new one-element list for the products listener, and the other passes the product itself to
 * the select listener. addProducts appends products and replaces the selected product in one step.
 * None of the list methods notify the RecyclerView.
 */
package com.syvovio.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiProductModel;
import com.syvovio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
	
	ArrayList<TaxiProductModel> products = new ArrayList<>();
	Context context;
	OnProductSelectedListener selectListener;
	OnProductsSelectedListener productsListener;
	TaxiProductModel selectedProduct;
	
	public ProductAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.taxi_product_list_item, parent, false);
		ProductViewHolder holder = new ProductViewHolder(view);
		// The holder is also stored in the item view's tag.
		view.setTag(holder);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(ProductViewHolder holder, int position) {
		final TaxiProductModel product = products.get(position);
		// A blank photo URL skips the Picasso request; otherwise the placeholder shows while the
		// photo loads and if loading fails.
		if (!StringUtils.isBlank(product.photo)) {
			Picasso.with(context).load(product.photo).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.image);
		}
		
		holder.nameText.setText(product.name);
		// attrModel must be non-null for every product, or this line throws.
		holder.tip1Text.setText(product.attrModel.tip1);
		holder.tip2Text.setText(product.attrModel.tip2);
		// The price is appended to the estimate string, so a price of 35 shows as that string
		// followed by 35.
		holder.priceText.setText(context.getString(R.string.taxi_estimate) + product.price);
		
		holder.clickLayout.setTag(product);
		holder.clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<TaxiProductModel> ps = new ArrayList<>();
				ps.add((TaxiProductModel) v.getTag());
				if (productsListener != null) {
					productsListener.onProductsSelected(ps);
				}
			}
		});
		
		// With no selected product, bind does not touch the check view's visibility.
		if (selectedProduct != null) {
			// Selection is matched by hash code, so any product whose hashCode equals the selected
			// one's shows the check.
			if (product.hashCode() == selectedProduct.hashCode()) {
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.GONE);
			}
		}
		
		holder.contactLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectListener != null) {
					selectListener.onProductSelected(product);
				}
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return products.size();
	}
	
	/**
	 * Later products shift down one position; an index outside the list throws.
	 */
	public void removeItem(int position) {
		products.remove(position);
	}
	
	/**
	 * Passing null as selected leaves the check views as they are on the next bind.
	 */
	public void addProducts(ArrayList<TaxiProductModel> products, TaxiProductModel selected) {
		this.products.addAll(products);
		selectedProduct = selected;
	}
	
	public void clear() {
		products.clear();
	}
	
	public TaxiProductModel getProduct(int position) {
		return products.get(position);
	}
	
	public void setProductsListener(OnProductsSelectedListener productsListener) {
		this.productsListener = productsListener;
	}
	
	public void setSelectListener(OnProductSelectedListener selectListener) {
		this.selectListener = selectListener;
	}
	
	public static class ProductViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView nameText;
		TextView tip1Text;
		TextView tip2Text;
		TextView priceText;
		View contactLayout;
		View clickLayout;
		ImageView checkView;
		
		public ProductViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			nameText = (TextView) itemView.findViewById(R.id.taxi_name);
			tip1Text = (TextView) itemView.findViewById(R.id.tip1);
			tip2Text = (TextView) itemView.findViewById(R.id.tip2);
			priceText = (TextView) itemView.findViewById(R.id.taxi_price);
			contactLayout = itemView.findViewById(R.id.contact_item_layout);
			clickLayout = itemView.findViewById(R.id.click_taxi_layout);
			checkView = (ImageView) itemView.findViewById(R.id.check_view);
		}
	}
	
	
	public interface OnProductSelectedListener {
		void onProductSelected(TaxiProductModel model);
	}
	
	public interface OnProductsSelectedListener {
		void onProductsSelected(ArrayList<TaxiProductModel> model);
	}
	
	
}
