/*
 * Shows the fare breakdown of ZcProductsModel products in a sheet over the screen. setProducts
 * must be called before the view is created, because onViewCreated reads the list. One product
 * renders only its detail; several render a row of titles in which the selected one is highlighted
 * and its detail drawn. Clicking a title stores that product as selectedProduct and rebuilds the
 * whole title row, which redraws the detail for the new selection. Touches above the content view
 * notify OnOutsideTouchListener, and hide/show changes toggle a dimmed backdrop.
 */
package com.veltatro.android.taxi.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.taxi.ZcProductsModel;

import java.util.ArrayList;

public class TaxiOrderProductDetailFragment extends Fragment {

    public static final String TAG = "TaxiOrderProductDetailFragment";

    ArrayList<ZcProductsModel> products;

    LinearLayout productsLayout;

    LinearLayout productDetailLayout;

    /**
     * Compared by reference with the list entries, so it must be one of the objects in products;
     * setProducts sets it to the first.
     */
    ZcProductsModel selectedProduct;

    ProductSelectedListener selectedListener;

    OnOutsideTouchListener outsideListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.taxi_product_detail_layout, container, false);
        final View contentLayout = v.findViewById(R.id.contentView);

        // Touches above the content view are reported as outside touches; returning false does not
        // consume them.
        v.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent e) {
                if ((e.getY() < contentLayout.getTop()) && (outsideListener != null)) {
                    outsideListener.onOutsideTouch();
                }
                return false;
            }
        });

        productsLayout = (LinearLayout) v.findViewById(R.id.products_layout);
        productDetailLayout = (LinearLayout) v.findViewById(R.id.products_detail_layout);

        return v;
    }

    /**
     * Every title view is cleared and rebuilt on each call, so repeated clicks do not stack rows.
     */
    public void renderProductTitles() {
        productsLayout.removeAllViews();

        for (int i = 0; i < products.size(); i++) {
            ZcProductsModel product = products.get(i);
            View productItem = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_products_title_item, null, false);
            TextView productTitle = (TextView) productItem.findViewById(R.id.product_title);

            productTitle.setText(product.Name);

            // Only the title whose product is the selected object is styled as active, and the
            // detail panel is redrawn from inside this loop.
            if (product == selectedProduct) {
                productTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_hotel));
                productTitle.setTextColor(getResources().getColor(R.color.white));
                renderProductDetail();
            }

            productTitle.setTag(product);
            productTitle.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Each title carries its product as the view tag, which is how the
                            // click recovers the product to select.
                            selectedProduct = (ZcProductsModel) v.getTag();
                            renderProductTitles();
                        }
                    }
            );

            productsLayout.addView(productItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void renderProductDetail() {
        // The panel is emptied first, so it holds exactly one detail item for selectedProduct.
        productDetailLayout.removeAllViews();
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_products_detail_item, null, false);
        TextView detailPrice = (TextView) item.findViewById(R.id.taxi_type_price);
        LinearLayout adjustFeeLayout = (LinearLayout) item.findViewById(R.id.adjust_fee_layout);

        detailPrice.setText("￥" + selectedProduct.Price);
        // PriceDetail is split on commas. Each entry gives a title from the text before its first
        // "#" and an amount from the text after "/#", so "Toll#/#15" shows "Toll" and "15".
        for (String detail: selectedProduct.PriceDetail.split(",")) {
            // An entry without "#" has no title and is skipped.
            if (detail.indexOf("#") < 0) {
                continue;
            }
            View feeItem = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_adjust_fee_item, null, false);
            TextView feeTitle = (TextView) feeItem.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView) feeItem.findViewById(R.id.fee_number);

            feeTitle.setText(detail.substring(0, detail.indexOf("#")));
            feeNumber.setText(detail.substring(detail.indexOf("/#") + 2, detail.length()));
            adjustFeeLayout.addView(feeItem, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        productDetailLayout.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setOutsideTouchListener(OnOutsideTouchListener l) {
        outsideListener = l;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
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
     * Requires setProducts to have stored a non-empty list beforehand, because the size is read
     * here.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (products.size() == 1) {
            renderProductDetail();
        } else {
            renderProductTitles();
        }
    }

    public void setSelectedListener(ProductSelectedListener l) {
        selectedListener = l;
    }

    /**
     * Null or empty lists are ignored and leave any earlier list in place; otherwise the first
     * product becomes the selection.
     */
    public void setProducts(ArrayList<ZcProductsModel> products) {
        if ((products == null) || (products.size() == 0)) {
            return;
        }
        this.products = products;
        selectedProduct = products.get(0);
    }

    /**
     * Hands the destroyed fragment to the application's reference watcher.
     */
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public static abstract interface OnOutsideTouchListener {
        public abstract void onOutsideTouch();
    }

    public static abstract interface ProductSelectedListener {
        public abstract void onProductSelected(String title, int adjustFee, int price, boolean send);
    }

}
