package com.quaritia.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiProductModel;
import com.quaritia.android.taxi.adapter.ProductAdapter;
import com.quaritia.android.widget.MyLayoutManager;

import java.util.ArrayList;

/**
 * Lists products in a RecyclerView through a ProductAdapter and forwards the adapter's two
 * callbacks to the listeners set on this fragment. setData must be called before the view is
 * created, because onViewCreated hands products and selectedProduct to the adapter once. A change
 * to the selected set reaches ProductsListener, and a contact click on one product reaches
 * ProductSelectListener.
 */
public class TaxiProductListFragment extends Fragment {
    public static final String TAG = "TaxiProductListFragment";
    ArrayList<TaxiProductModel> products;
    TaxiProductModel selectedProduct;
    ProductSelectListener productSelectListener;
    ProductsListener productsListener;
    RecyclerView recyclerView;
    MyLayoutManager layoutManager;
    ProductAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_list_fragment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.products_recyclerView);
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created after onCreateView has set the layout manager. Both callbacks
        // check for a null listener when they fire, so listeners may be set later or not at all.
        adapter = new ProductAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setSelectListener(new ProductAdapter.ProductSelectListener() {
            @Override
            public void onProductsSelected(ArrayList<TaxiProductModel> products) {
                if(productsListener != null){
                    productsListener.onProductsChanged(products);
                }
            }
        });
        adapter.setContactListener(new ProductAdapter.ProductContactListener() {
            @Override
            public void onContactClick(TaxiProductModel product) {
                if(productSelectListener != null){
                    productSelectListener.onProductSelected(product);
                }
            }
        });
        // The data is passed to the adapter only here, so a later setData call does not reach the
        // list unless the view is created again.
        adapter.setProducts(products, selectedProduct);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only stores the list and the selection; nothing is shown until onViewCreated passes them to
     * the adapter.
     */
    public void setData(ArrayList<TaxiProductModel> productList, TaxiProductModel selectedProduct) {
        products = productList;
        this.selectedProduct = selectedProduct;
    }

    public void setProductSelectListener(ProductSelectListener listener) {
        this.productSelectListener = listener;
    }

    public void setProductsListener(ProductsListener listener) {
        this.productsListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public interface ProductSelectListener {
        void onProductSelected(TaxiProductModel product);
    }

    public interface ProductsListener {
        void onProductsChanged(ArrayList<TaxiProductModel> products);
    }

}
