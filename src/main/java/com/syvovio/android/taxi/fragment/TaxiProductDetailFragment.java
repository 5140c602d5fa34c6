/*
 * Shows the names of TaxiProductModel products as tappable titles, and for the selected product
 * shows its price and one fee row per priceDetail entry. setProducts must supply a non-empty list
 * before the view is created, because onViewCreated reads products.size(). A single product shows
 * only its detail. Otherwise refreshProducts builds the titles, and the highlighted one triggers
 * showDetail. Tapping a title sets selectedProduct and rebuilds the title list together with the
 * detail.
 */
package com.syvovio.android.taxi.fragment;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.taxi.TaxiProductModel;

import java.util.ArrayList;

public class TaxiProductDetailFragment extends Fragment{
    public static final String TAG = "TaxiProductDetailFragment";
    DetailSelectedListener detailListener;
    DismissListener dismissListener;
    LinearLayout productsLayout;
    LinearLayout detailLayout;
    ArrayList<TaxiProductModel> products;
    /**
     * The first product by default; matched by identity against list entries to choose the
     * highlighted title.
     */
    TaxiProductModel selectedProduct;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.taxi_product_detail_layout,container,false);
        final View contentView = root.findViewById(R.id.contentView);
        // Touches above the content view's top dismiss the panel; returning false leaves the event
        // unconsumed.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
               if(ev.getY() < contentView.getTop()){
                   //点击区域在内容上方,关闭
                   if(dismissListener != null){
                       dismissListener.onDismiss();
                   }
               }
                return false;
            }
        });
        productsLayout = (LinearLayout) root.findViewById(R.id.products_layout);
        detailLayout = (LinearLayout) root.findViewById(R.id.products_detail_layout);
        return root;
    }

    /**
     * Rebuilds all titles on each call. Only the title whose product is identical to
     * selectedProduct is highlighted and shows the detail, so there is one detail while
     * selectedProduct is in the list.
     */
    public void refreshProducts(){
        productsLayout.removeAllViews();
        for(int i=0;i < products.size();i++){
            TaxiProductModel product = products.get(i);
            View productTitleView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.taxi_products_title_item,null,false);
            TextView titleTextView = (TextView) productTitleView.findViewById(R.id.product_title);
            titleTextView.setText(product.name);
            if(product == selectedProduct){
                titleTextView.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.shape_bg_hotel));
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                showDetail();
            }
            // The tag carries the product to the click handler, which makes it the selection and
            // rebuilds.
            titleTextView.setTag(product);
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaxiProductModel selectedProd = (TaxiProductModel) v.getTag();
                    selectedProduct = selectedProd;
                    refreshProducts();
                }
            });
            productsLayout.addView(productTitleView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showDetail(){
        // Cleared first, so calling again replaces the previous detail.
        detailLayout.removeAllViews();
        View detailView = LayoutInflater.from(getActivity())
                .inflate(R.layout.taxi_products_detail_item, null, false);
        TextView priceText = (TextView) detailView.findViewById(R.id.taxi_type_price);
        LinearLayout adjustLayout = (LinearLayout) detailView.findViewById(R.id.adjust_fee_layout);
        priceText.setText("￥"+selectedProduct.price);
        // Each entry gives a title before the first "#" and an amount after the first "/#"; for
        // example "A#B/#C" shows "A" and "C".
        for(int i=0;i < selectedProduct.priceDetail.length ; i++){
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.taxi_adjust_fee_item, null, false);
            TextView feeTitle = (TextView) itemView.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView) itemView.findViewById(R.id.fee_number);
            String feeText = selectedProduct.priceDetail[i];
            feeTitle.setText(feeText.substring(0, feeText.indexOf("#")));
            feeNumber.setText(feeText.substring(feeText.indexOf("/#") + 2, feeText.length()));
            adjustLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        detailLayout.addView(detailView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            if(getView() != null) {
                ViewParent viewParent = getView().getParent();
                if(viewParent != null){
                    ((View)viewParent).setBackgroundColor(0x00000000);
                }
            }
        } else {
            if(getView() != null) {
                ViewParent viewParent = getView().getParent();
                if(viewParent != null){
                    ((View)viewParent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single product needs no title row, so only its detail is shown.
        if(products.size() == 1){
            showDetail();
        }else {
            refreshProducts();
        }
    }

    public void setDetailListener(DetailSelectedListener detailListener) {
        this.detailListener = detailListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    public void setProducts(ArrayList<TaxiProductModel> products) {
        // Null or empty input is ignored and earlier products are kept; otherwise the first
        // product becomes the selection.
        if(products == null || products.size() == 0) {
            return;
        }
        this.products = products;
        this.selectedProduct = products.get(0);
    }

    public interface DismissListener{
        void onDismiss();
    }

    public interface DetailSelectedListener{
        void onDetailChanged(String timeStr, int whichProductInt, int howManyProducts, boolean isRefresh);
    }
}
