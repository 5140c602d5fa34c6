/*
 * Lists taxi products in a RecyclerView and relays the adapter's events to listeners held by the
 * fragment. setProductsAndSelection must be called before the view is created, since onViewCreated
 * hands both values to a new TaxiProductAdapter. The adapter's products-selected callback is
 * forwarded as onProductsReady and its product clicks as onProductClick; either event is dropped
 * while the matching listener is unset.
 */
package com.veltatro.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiProductModel;
import com.veltatro.android.taxi.adapter.TaxiProductAdapter;
import com.veltatro.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class TaxiProductListFragment extends Fragment {

    public static final String TAG = "TaxiProductListFragment";

    MyLayoutManager layoutManager;

    RecyclerView productsView;

    TaxiProductAdapter adapter;

    ProductClickListener clickListener;

    ProductsListener productsListener;

    TaxiProductModel selectedProduct;

    ArrayList<TaxiProductModel> products;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.taxi_product_list_fragment_layout, container, false);
        productsView = (RecyclerView) v.findViewById(R.id.products_recyclerView);
        // The layout manager is given the application context rather than the activity.
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        productsView.setLayoutManager(layoutManager);
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh adapter is built on each view creation, and it receives the stored products and
        // selection only after both listeners are attached.
        adapter = new TaxiProductAdapter(getActivity());

        productsView.setAdapter(adapter);
        adapter.setProductsListener(new TaxiProductAdapter.ProductsListener() {
            public void onProductsSelected(ArrayList<TaxiProductModel> products) {
                // Listeners are read when the event fires, so they may be set after the view
                // exists.
                if (productsListener != null) {
                    productsListener.onProductsReady(products);
                }
            }
        });

        adapter.setProductClickListener(new TaxiProductAdapter.ProductClickListener() {
            public void onProductClick(TaxiProductModel product) {
                if (clickListener != null) {
                    clickListener.onProductClick(product);
                }
            }
        });

        adapter.addProducts(products, selectedProduct);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only stores the values; they reach the adapter in onViewCreated, so a call made after the
     * view is created has no effect until the view is recreated.
     */
    public void setProductsAndSelection(ArrayList<TaxiProductModel> products, TaxiProductModel selectedProduct) {
        this.products = products;
        this.selectedProduct = selectedProduct;
    }

    public void setClickListener(ProductClickListener l) {
        clickListener = l;
    }

    public void setProductsListener(ProductsListener l) {
        productsListener = l;
    }

    /**
     * Hands the destroyed fragment to the application's reference watcher.
     */
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }


    public static abstract interface ProductsListener {
        public abstract void onProductsReady(ArrayList<TaxiProductModel> products);
    }

    public static abstract interface ProductClickListener {
        public abstract void onProductClick(TaxiProductModel product);
    }


}
