/*
 * Lists taxi products in a RecyclerView through ProductAdapter and forwards the adapter's
 * selection and products callbacks to this fragment's own listeners. The list and the current
 * selection must be stored with setProductsAndSelection before the view is created, because
 * onViewCreated hands them to the adapter only once. The RecyclerView and its layout manager are
 * set up in onCreateView. The adapter is attached in onViewCreated, after the RecyclerView exists.
 */
package com.syvovio.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiProductModel;
import com.syvovio.android.taxi.adapter.ProductAdapter;
import com.syvovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

/**
 * 产品,车型选择
 */
public class TaxiProductListFragment extends Fragment {
    public static final String TAG = "TaxiProductListFragment";
    ProductSelectedListener productSelectedListener;
    ProductsLoadedListener productsLoadedListener;
    ProductAdapter adapter;
    MyLayoutManager layoutManager;
    RecyclerView recyclerView;
    ArrayList<TaxiProductModel> products;
    TaxiProductModel selectedProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.taxi_product_list_fragment_layout,container,false);
        recyclerView = (RecyclerView) root.findViewById(R.id.products_recyclerView);
        // The layout manager is built with the application context rather than the activity.
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here because recyclerView is only assigned in onCreateView, which runs first.
        adapter = new ProductAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setProductsListener(new ProductAdapter.OnProductsSelectedListener() {

            @Override
            public void onProductsSelected(ArrayList<TaxiProductModel> products) {
                // Null-checked, so a missing ProductsLoadedListener just drops the callback.
                if (productsLoadedListener != null) {
                    productsLoadedListener.onProductsLoaded(products);
                }
            }
        });
        adapter.setSelectListener(new ProductAdapter.OnProductSelectedListener() {
            @Override
            public void onProductSelected(TaxiProductModel selectedProduct) {
                // Null-checked, so selections are dropped when no ProductSelectedListener is set.
                if (productSelectedListener != null) {
                    productSelectedListener.onProductSelected(selectedProduct);
                }
            }
        });
        // Uses whatever list and selection were stored before this point; later calls to
        // setProductsAndSelection do not reach the adapter.
        adapter.addProducts(products, selectedProduct);
        adapter.notifyDataSetChanged();
    }

    public void setProductsAndSelection(ArrayList<TaxiProductModel> products,
                                        TaxiProductModel selectedProduct) {
        // Only stored here; takes effect when onViewCreated next runs.
        this.products = products;
        this.selectedProduct = selectedProduct;
    }

    public void setProductSelectedListener(ProductSelectedListener productSelectedListener) {
        this.productSelectedListener = productSelectedListener;
    }

    public void setProductsLoadedListener(ProductsLoadedListener productsLoadedListener) {
        this.productsLoadedListener = productsLoadedListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    public interface ProductSelectedListener{
        void onProductSelected(TaxiProductModel selectedProduct);
    }

    public interface ProductsLoadedListener{
        void onProductsLoaded(ArrayList<TaxiProductModel> products);
    }
}
