package com.quaritia.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.taxi.TaxiProductModel;

import java.util.ArrayList;

/**
 * Shows the price breakdown of one or more products in a panel, adding a row of product titles
 * when there are several. onViewCreated reads products, so setProducts must get a non-empty list
 * before the view is created. With one product only renderDetail runs; with more, renderProducts
 * draws the titles and renders the selected product's detail. A title click sets selectedProduct
 * and redraws the row.
 */
public class TaxiProductDetailFragment extends Fragment {
    public static final String TAG = "TaxiProductDetailFragment";
    LinearLayout productsLayout;
    LinearLayout detailLayout;
    ArrayList<TaxiProductModel> products;
    TaxiProductModel selectedProduct;
    PriceSelectListener priceListener;
    CloseListener closeListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_detail_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        // Touches above the top of contentView call onClose; returning false does not consume the
        // event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                if (y < contentView.getTop()) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
                return false;
            }
        });
        productsLayout = (LinearLayout)view.findViewById(R.id.products_layout);
        detailLayout = (LinearLayout)view.findViewById(R.id.products_detail_layout);
        return view;
    }

    /**
     * Each call removes and re-adds every title, highlighting the one that is the same object as
     * selectedProduct and rendering its detail along the way.
     */
    public void renderProducts() {
        productsLayout.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            TaxiProductModel product = products.get(i);
            View productView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.taxi_products_title_item, null, false);
            TextView name = (TextView) productView.findViewById(
                    R.id.product_title);
            name.setText(product.name);
            if (product == selectedProduct) {
                name.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_hotel));
                name.setTextColor(getResources().getColor(R.color.white));
                renderDetail();
            }
            // The product is kept as the view's tag so the click handler can read it back, select
            // it and redraw the whole row.
            name.setTag(product);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaxiProductModel product = (TaxiProductModel) v.getTag();
                    selectedProduct = product;
                    renderProducts();
                }
            });
            productsLayout.addView(productView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Rebuilds the detail area from scratch with the selected product's price and a row for each
     * entry of its priceDetail array.
     */
    public void renderDetail() {
        detailLayout.removeAllViews();
        View detailView = LayoutInflater.from(getActivity()).inflate(
                R.layout.taxi_products_detail_item, null, false);
        TextView detailPrice = (TextView) detailView.findViewById(
                R.id.taxi_type_price);
        LinearLayout adjusts = (LinearLayout) detailView.findViewById(
                R.id.adjust_fee_layout);
        detailPrice.setText("￥" + selectedProduct.price);
        // Each array entry is split at markers: the title is the text before the first "#", and
        // the amount is the text after the first "/#". For "night#y/#8" these are "night" and "8".
        // An entry lacking "#" makes substring throw.
        for (int j = 0; j < selectedProduct.priceDetail.length; j++) {
            View feeItem = LayoutInflater.from(getActivity()).inflate(
                    R.layout.taxi_adjust_fee_item, null, false);
            TextView itemTitle = (TextView) feeItem.findViewById(R.id.fee_title);
            TextView itemValue = (TextView) feeItem.findViewById(R.id.fee_number);
            String str = selectedProduct.priceDetail[j];
            itemTitle.setText(str.substring(0, str.indexOf("#")));
            itemValue.setText(str.substring(str.indexOf("/#") + 2,
                    str.length()));
            adjusts.addView(feeItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        detailLayout.addView(detailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    /**
     * The parent's background is cleared when the panel hides and set to black at alpha 0x33 when
     * it shows, dimming the content underneath.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x0000000000000000);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    /**
     * Chooses the layout by count: one product shows its detail alone, and several get the title
     * row. products must be set by this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (products.size() == 1) {
            renderDetail();
        } else {
            renderProducts();
        }
    }

    public void setPriceListener(PriceSelectListener listener) {
        this.priceListener = listener;
    }

    /**
     * Ignores a null or empty list and keeps what was set before; otherwise stores the list and
     * preselects its first product.
     */
    public void setProducts(ArrayList<TaxiProductModel> productList) {
        if((productList == null) || productList.size() == 0){
            return;
        }
        products = productList;
        selectedProduct = products.get(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public interface CloseListener {
        void onClose();
    }

    public interface PriceSelectListener {
        void onPriceSelected(String price,int hour,int minute,boolean isAppointment);
    }

}
