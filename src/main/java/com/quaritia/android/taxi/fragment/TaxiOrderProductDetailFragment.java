/*
 * Shows the price breakdown of one or more products in a panel, with a row of product titles when
 * there are several. setProducts must receive a non-empty list before the view is created, because
 * onViewCreated reads products. onViewCreated calls renderDetail for one product and
 * renderProducts for several. A title click changes selectedProduct and redraws the row, so the
 * detail follows the selection.
 */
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
import com.quaritia.android.business.taxi.ZcProductsModel;

import java.util.ArrayList;

public class TaxiOrderProductDetailFragment extends Fragment {
    public static final String TAG = "TaxiOrderProductDetailFragment";
    LinearLayout productsLayout;
    LinearLayout detailLayout;
    ArrayList<ZcProductsModel> products;
    ZcProductsModel selectedProduct;
    PriceSelectListener priceListener;
    CloseListener closeListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_detail_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        // A touch above contentView's top asks the CloseListener to close the panel; returning
        // false leaves the event unconsumed.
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
     * Clears and rebuilds the title row on every call, so redraws never stack duplicate titles.
     * The selected product is matched by reference, and renderDetail runs once for it while the
     * row is built.
     */
    public void renderProducts() {
        productsLayout.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            ZcProductsModel product = products.get(i);
            View productView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.taxi_products_title_item, null, false);
            TextView name = (TextView) productView.findViewById(
                    R.id.product_title);
            name.setText(product.Name);
            if (product == selectedProduct) {
                name.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_hotel));
                name.setTextColor(getResources().getColor(R.color.white));
                renderDetail();
            }
            // The tag carries the product to the click handler, which makes it the selection and
            // calls renderProducts again.
            name.setTag(product);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZcProductsModel product = (ZcProductsModel) v.getTag();
                    selectedProduct = product;
                    renderProducts();
                }
            });
            productsLayout.addView(productView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Replaces the detail area with the selected product's price and one row per fee entry, so
     * each call shows only the current selection.
     */
    public void renderDetail() {
        detailLayout.removeAllViews();
        View detailView = LayoutInflater.from(getActivity()).inflate(
                R.layout.taxi_products_detail_item, null, false);
        TextView detailPrice = (TextView) detailView.findViewById(
                R.id.taxi_type_price);
        LinearLayout adjusts = (LinearLayout) detailView.findViewById(
                R.id.adjust_fee_layout);
        detailPrice.setText("￥" + selectedProduct.Price);
        // PriceDetail is comma-separated. Each entry's title is the text before its first "#", and
        // its amount is the text after its first "/#": "base#x/#12" gives title "base" and amount
        // "12". An entry with no "#" makes substring throw.
        String[] detailList = selectedProduct.PriceDetail.split(",");
        for (int j = 0; j < detailList.length; j++) {
            View feeItem = LayoutInflater.from(getActivity()).inflate(
                    R.layout.taxi_adjust_fee_item, null, false);
            TextView itemTitle = (TextView) feeItem.findViewById(R.id.fee_title);
            TextView itemValue = (TextView) feeItem.findViewById(R.id.fee_number);
            String str = detailList[j];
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
     * Hidden: the parent's background is cleared; shown: it becomes black at alpha 0x33, dimming
     * the screen behind the panel.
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
     * A single product skips the title row and shows its detail directly. products must already be
     * set here.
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
     * A null or empty list is ignored, so the earlier list and selection stay; otherwise the first
     * product starts selected.
     */
    public void setProducts(ArrayList<ZcProductsModel> productList) {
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
