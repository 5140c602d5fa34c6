/*
 * Lets the user pick how tickets for a flight order are delivered, then which address receives
 * them. bindData must supply the delivery-method response and the order presenter before the view
 * is created, because onCreateView builds one row per method straight away. Tapping a row records
 * the method, sets corpMode or contactMode from its deliveryType, and shows one of three address
 * lists, each filled by a network request. Picking an address writes the method and address into
 * the presenter and reports price, type, label and modes to the OnDeliverySelectedListener. A bus
 * event carrying this class's name reloads the member address list.
 */
package com.quaritia.android.flight.detail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.MemberDeliverListRequest;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.business.flight.CorpAddressModel;
import com.quaritia.android.business.flight.DeliveryAddress;
import com.quaritia.android.business.flight.DeliveryMethodResponse;
import com.quaritia.android.business.flight.DeliveryModel;
import com.quaritia.android.business.flight.DeliveryOptionsResponse;
import com.quaritia.android.business.flight.DeliveryTypesRequest;
import com.quaritia.android.flight.activity.FlightFillOrderActivity;
import com.quaritia.android.flight.adapter.AddressAdapter;
import com.quaritia.android.flight.adapter.CorpAddressAdapter;
import com.quaritia.android.flight.adapter.DeliveryAddressAdapter;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.flight.presenter.FlightFillOrderPresenter;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.user.fragment.UserInfoAddAddressFragment;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * Serves as its own click listener for the floating button and as an item-click listener that
 * reports the current selection.
 */
public class DeliveryAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "DeliveryAddressFragment";

    RecyclerView contactList;
    RecyclerView deliveryList;
    TextView infoText;
    TextView addressText;
    View dividerView;
    /**
     * Shown only while delivery type 0 is selected; it opens the add-address panel.
     */
    FloatingActionButton actionButton;

    /**
     * The method of the last tapped row. It is null until a row is tapped, so no radio is checked
     * on the first build.
     */
    DeliveryModel selectedDelivery;

    /**
     * True while the add-address panel is on screen; handleBack reads it to decide whether Back
     * only closes the panel.
     */
    private boolean addingAddress = false;


    /**
     * Text sent to the listener. For type 1 it carries a month-date or weekday suffix; for types 0
     * and 2 it is just the name.
     */
    String deliveryLabel;

    DeliveryMethodResponse deliveryInfo;
    CorpAddressAdapter corpAddressAdapter;
    DeliveryAddressAdapter deliveryAdapter;
    AddressAdapter contactAdapter;
    RecyclerView corpAddressList;

    /**
     * Copied from the tapped method: 0 shows deliveryList, 1 shows corpAddressList and 2 shows
     * contactList.
     */
    int deliveryType;
    LinearLayout deliveryOptionsLayout;
    double price = 0;

    OnDeliverySelectedListener listener;


    /**
     * Receives the chosen method in delivery, and the chosen address in flightInfo2, corpAddress
     * or flightPolicyInfo, depending on which list it came from.
     */
    FlightFillOrderPresenter flightOrder;

    /**
     * At most one of these flags is true after a tap. loadContactAddresses reads them when its
     * response arrives, not when the request was sent, to choose which adapter to fill.
     */
    boolean corpMode = false;
    boolean contactMode = false;

    /**
     * Reports the current selection without setting any address field on the presenter. With no
     * listener set, even the presenter update is skipped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            flightOrder.delivery = selectedDelivery;
            listener.onDeliverySelected(price, deliveryType, deliveryLabel, corpMode, contactMode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens an empty panel (null detail) and moves the activity title to step 2;
            // hideAddAddress sets it back to step 1. The host must be a FlightFillOrderActivity
            // for the cast.
            case R.id.button_floating_action: {
                showAddAddress(null);
                ((FlightFillOrderActivity) getActivity()).updateTitleByStep(2);
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are dropped.
        View view = inflater.inflate(R.layout.delivery_address_fragment, null);
        Activity activity = getActivity();

        deliveryOptionsLayout = (LinearLayout) view.findViewById(R.id.delivery_list);

        corpAddressList = (RecyclerView) view.findViewById(R.id.list);
        contactList = (RecyclerView) view.findViewById(R.id.list1);
        deliveryList = (RecyclerView) view.findViewById(R.id.list2);
        // Each RecyclerView gets its own LinearLayoutManager because one manager can be attached
        // to only one RecyclerView.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        LinearLayoutManager llm1 = new LinearLayoutManager(activity);
        LinearLayoutManager llm2 = new LinearLayoutManager(activity);
        corpAddressList.setLayoutManager(llm);
        contactList.setLayoutManager(llm1);
        deliveryList.setLayoutManager(llm2);

        addressText = (TextView) view.findViewById(R.id.delivery_address);
        infoText = (TextView) view.findViewById(R.id.info);
        dividerView = view.findViewById(R.id.line);
        actionButton = (FloatingActionButton) view.findViewById(R.id.button_floating_action);
        actionButton.setVisibility(View.GONE);
        actionButton.setRippleColor(getResources().getColor(R.color.blue));
        actionButton.setOnClickListener(this);

        // Needs deliveryInfo from bindData; without it, reading deliveryInfo.deliveryMethods
        // throws a NullPointerException.
        showDeliveryOptions(deliveryOptionsLayout);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so onTargetReceived stops receiving
        // events.
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * Rebuilds one row per delivery method, clearing the old rows first. Every click calls this
     * again, so the rows never pile up. The price field ends up holding the price of the last
     * method with a non-zero price, and the click handler then sets it to the selected one's price.
     */
    private void showDeliveryOptions(final LinearLayout parent) {
        parent.removeAllViews();

        // One label per method, indexed like deliveryMethods.
        String[] deliveryNames = new String[deliveryInfo.deliveryMethods.size()];
        for (int i = 0; i < deliveryInfo.deliveryMethods.size(); i++) {
            // Inflated without a parent, which is why addView below passes MATCH_PARENT by
            // WRAP_CONTENT explicitly.
            View deliveryItem = getActivity().getLayoutInflater().inflate(R.layout.delivery_list, null);

            RadioButton bt = (RadioButton) deliveryItem.findViewById(R.id.radio);
            TextView tv = (TextView) deliveryItem.findViewById(R.id.delivery_list_item);

            final DeliveryModel deliveryModel = deliveryInfo.deliveryMethods.get(i);

            // Priced methods keep their bare name. Only free ones get a schedule suffix, and a
            // deliveryPerid other than 1 or 2 also leaves the bare name.
            if (deliveryModel.price != 0) {
                deliveryNames[i] = deliveryModel.name;
                price = deliveryModel.price;

            } else {

                deliveryNames[i] = deliveryModel.name;
                switch (deliveryModel.deliveryPerid) {
                    case 1: {
                        // Example: deliveryDate 15 gives name + "(" + the select_dispatch_month
                        // text + "15" + the flight_modify text + ")".
                        deliveryNames[i] = deliveryModel.name + "(" + getResources().getString(R.string.select_dispatch_month) + deliveryModel.deliveryDate + getString(R.string.flight_modify) + ")";

                        break;
                    }
                    case 2: {
                        // Here deliveryDate holds a weekday number from 1 to 7.
                        String day = getWeekdayName(deliveryModel.deliveryDate);
                        deliveryNames[i] = deliveryModel.name + "(" + getResources().getString(R.string.select_dispatch_week) + day + getString(R.string.flight_modify) + ")";

                        break;
                    }
                }

            }


            // The red span starts at the two spaces before the yuan sign and runs to the end.
            // Index 0 is excluded, so a label that begins with them stays plain. Example: "Express
            // ￥20" gives index 7, so "  ￥20" is drawn red.
            int startIndex = deliveryNames[i].indexOf("  ￥");
            if (startIndex > 0) {
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(deliveryNames[i]);
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                spannableBuilder.setSpan(foregroundSpan, startIndex, deliveryNames[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                tv.setText(spannableBuilder);
            } else {

                tv.setText(deliveryNames[i]);
            }


            // The row keeps its model as its tag so the shared click handler can read it back from
            // the view.
            deliveryItem.setTag(deliveryModel);
            deliveryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDelivery = (DeliveryModel) v.getTag();

                    // For type 1, a deliveryPerid other than 1, 2 or 3 leaves deliveryLabel at its
                    // previous value.
                    if (selectedDelivery.deliveryType == 1) {
                        corpMode = true;
                        contactMode = false;

                        switch (selectedDelivery.deliveryPerid) {
                            case 1: {
                                deliveryLabel = selectedDelivery.name + "(" + getResources().getString(R.string.select_dispatch_month) + selectedDelivery.deliveryDate + getString(R.string.flight_modify) + ")";

                                break;
                            }
                            case 2: {
                                String day = getWeekdayName(selectedDelivery.deliveryDate);
                                deliveryLabel = selectedDelivery.name + "(" + getResources().getString(R.string.select_dispatch_week) + day + getString(R.string.flight_modify) + ")";

                                break;
                            }
                            case 3: {
                                deliveryLabel = selectedDelivery.name;

                                break;
                            }
                        }

                    }

                    deliveryType = selectedDelivery.deliveryType;
                    if (selectedDelivery.deliveryType == 2) {

                        contactMode = true;
                        corpMode = false;
                        deliveryLabel = selectedDelivery.name;
                    }

                    if (selectedDelivery.deliveryType == 0) {
                        corpMode = false;
                        contactMode = false;
                        deliveryLabel = selectedDelivery.name;
                    }


                    // Rebuilding redraws every radio button so only the tapped row is checked.
                    // Because the rebuild also resets price, price is assigned after this call,
                    // not before.
                    showDeliveryOptions(parent);
                    price = selectedDelivery.price;

                    if (selectedDelivery.deliveryType == 1) {
                        // Type 1 also calls loadContactAddresses; with corpMode set, that method
                        // fills the corp adapter instead of the contact one.
                        loadContactAddresses();
                        corpAddressList.setVisibility(View.VISIBLE);
                        contactList.setVisibility(View.GONE);
                        deliveryList.setVisibility(View.GONE);
                        infoText.setVisibility(View.GONE);
                        addressText.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                        // This emptiness check reads the bound deliveryInfo, while the list itself
                        // is filled from the freshly fetched response.
                        if (deliveryInfo.corpAddresses.size() == 0) {
                            showRegularHint();
                        }
                        actionButton.setVisibility(View.GONE);
                    }

                    if (selectedDelivery.deliveryType == 2) {
                        loadContactAddresses();
                        contactList.setVisibility(View.VISIBLE);
                        corpAddressList.setVisibility(View.GONE);
                        deliveryList.setVisibility(View.GONE);
                        infoText.setVisibility(View.GONE);
                        actionButton.setVisibility(View.GONE);
                        addressText.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    }

                    if (selectedDelivery.deliveryType == 0) {

                        // Type 0 fetches the member's own address list and is the only type that
                        // shows the add button.
                        loadCorpAddresses();


                        deliveryList.setVisibility(View.VISIBLE);
                        contactList.setVisibility(View.GONE);
                        corpAddressList.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        addressText.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);

                    }

                }
            });

            // The checked row is found by an equal hashCode of the model, not by position.
            if (selectedDelivery != null && selectedDelivery.hashCode() == deliveryModel.hashCode()) {
                bt.setChecked(true);
            } else {
                bt.setChecked(false);
            }
            parent.addView(deliveryItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Shown when type 1 is picked and the bound response lists no corp addresses.
     */
    private void showRegularHint() {
        MessageDialogFragment2 dialogFragment2 = new MessageDialogFragment2();
        dialogFragment2.setMessage(getString(R.string.regular_hint));
        dialogFragment2.show(getFragmentManager(), "");
    }

    /**
     * Maps 1 to 7 onto Monday through Sunday; any other number yields an empty string. Example: 3
     * returns the Wednesday string.
     */
    public String getWeekdayName(int week) {
        String day = "";
        day = week == 1 ? getString(R.string.Monday) : day;
        day = week == 2 ? getString(R.string.Tuesday) : day;
        day = week == 3 ? getString(R.string.Wednesday) : day;
        day = week == 4 ? getString(R.string.Thursday) : day;
        day = week == 5 ? getString(R.string.Friday) : day;
        day = week == 6 ? getString(R.string.Saturday) : day;
        day = week == 7 ? getString(R.string.Sunday) : day;

        return day;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only once the views exist, because onTargetReceived leads to writes into
        // infoText and deliveryList.
        Bus.getDefault().register(this);
    }

    /**
     * Only stores references. Call it before the view is created, since onCreateView reads
     * deliveryInfo immediately.
     */
    public void bindData(DeliveryMethodResponse deliveryInfo, FlightFillOrderPresenter flightOrder) {
        this.deliveryInfo = deliveryInfo;
        this.flightOrder = flightOrder;
    }

    /**
     * Fetches the member's own addresses for delivery type 0. The adapter is built only once.
     * After that, later loads only swap its items.
     */
    private void loadCorpAddresses() {

        // The callbacks below update views directly, so the Observable returned by requestFlights
        // has to deliver on the main thread.
        Observable<ArrayList<AddressDetail>> observable = AccountApi.requestFlights(new MemberDeliverListRequest());
        observable.subscribe(new Action1<ArrayList<AddressDetail>>() {
            @Override
            public void call(ArrayList<AddressDetail> result) {
                handleAddressList(result);
            }

            public void handleAddressList(ArrayList<AddressDetail> flightList) {

                // Called before the empty check, so it runs on every successful response, empty or
                // not.
                hideLoading(); //加载等待框
                // An empty or null list only shows the add-address prompt; the adapter keeps
                // whatever items it had.
                if (flightList == null || flightList.size() == 0) {
                    infoText.setVisibility(View.VISIBLE);
                    infoText.setText(R.string.add_delivery_address);


                } else {
                    if (deliveryAdapter != null) {

                    } else {
                        deliveryAdapter = new DeliveryAddressAdapter(getActivity().getApplicationContext(), getActivity(),
                            DeliveryAddressFragment.this);

                        deliveryAdapter.setSelectListener(new DeliveryAddressAdapter.OnAddressSelectListener() {
                            @Override
                            public void onAddressSelected(AddressDetail address) {
                                // Selection is reported only when both the listener and the
                                // address are present.
                                if (listener != null && address != null) {

                                    flightOrder.delivery = selectedDelivery;
                                    // Own addresses go into flightInfo2; corp and contact picks
                                    // use corpAddress and flightPolicyInfo instead.
                                    flightOrder.flightInfo2=address;

                                    listener.onDeliverySelected(price, deliveryType, deliveryLabel, corpMode, contactMode);
                                }
                            }
                        });

                        deliveryList.setAdapter(deliveryAdapter);
                    }

                    // This is reached only once deliveryAdapter exists.
                    deliveryAdapter.setItems(flightList);

                    infoText.setVisibility(View.GONE);
                    deliveryAdapter.notifyDataSetChanged();

                }

            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                handleError(e);
            }

            public void handleError(Throwable e) {

                // Only a RequestErrorThrowable reaches the user. Any other Throwable ends here
                // with no visible change, and hideLoading is not called on this path.
                if (e instanceof RequestErrorThrowable) {
                    int errorCode = ((RequestErrorThrowable) e).getErrorCode();

                    showLoadingError(errorCode, e.getMessage());
                }

            }
        });

    }

    private void loadContactAddresses() {

        // The DeliveryOptionsResponse it emits carries both corpAddresses and zqAddresses; which
        // one is used depends on the mode flags at arrival.
        Observable<DeliveryOptionsResponse> observable = FlightApi.fetchRefundRules(new DeliveryTypesRequest());
        observable.subscribe(new Action1<DeliveryOptionsResponse>() {
            @Override
            public void call(DeliveryOptionsResponse result) {
                handleDeliveryOptions(result);
            }

            // The parameter shadows the deliveryInfo field, so every read below uses the new
            // response, not the bound one.
            public void handleDeliveryOptions(DeliveryOptionsResponse deliveryInfo) {

                if (corpMode) {
                    // The corp adapter is built from the first response only. Later responses
                    // don't replace its list, unlike the contact branch below.
                    if (corpAddressAdapter == null) {
                        corpAddressAdapter = new CorpAddressAdapter(getActivity().getApplicationContext(), deliveryInfo.corpAddresses);

                        corpAddressAdapter.setAddressClickListener(new CorpAddressAdapter.OnAddressClickListener() {
                            @Override
                            public void onAddressClick(CorpAddressModel address) {
                                if (listener != null && address != null) {
                                    flightOrder.delivery = selectedDelivery;
                                    flightOrder.corpAddress = address;

                                    listener.onDeliverySelected(price, deliveryType, deliveryLabel, corpMode, contactMode);
                                }
                            }
                        });
                        corpAddressList.setAdapter(corpAddressAdapter);
                        corpAddressAdapter.notifyDataSetChanged();

                    }

                    // An empty corp list shows a message and returns before the contact branch.
                    if (corpAddressAdapter.getItemCount() == 0) {
                        showLoadingMessage(getString(R.string.tip_address_empty));
                        return;
                    }
                }
                if (contactMode) {
                    if (contactAdapter == null) {
                        contactAdapter = new AddressAdapter(getActivity().getApplicationContext(), deliveryInfo.zqAddresses);
                        contactAdapter.setListener(new AddressAdapter.AddressClickListener() {
                            @Override
                            public void onAddressClicked(DeliveryAddress address) {
                                if (listener != null && address != null) {
                                    flightOrder.delivery = selectedDelivery;
                                    flightOrder.flightPolicyInfo = address;

                                    listener.onDeliverySelected(price, deliveryType, deliveryLabel, corpMode, contactMode);
                                }
                            }
                        });
                        contactList.setAdapter(contactAdapter);

                    }
                    // Each response pushes its zqAddresses into the contact adapter; a null list
                    // and an empty one both give the same empty message.
                    if (deliveryInfo.zqAddresses != null) {
                        contactAdapter.setAddresses(deliveryInfo.zqAddresses);
                        if (contactAdapter.getItemCount() == 0) {
                            showLoadingMessage(getString(R.string.tip_address_empty));
                        }
                    } else {
                        showLoadingMessage(getString(R.string.tip_address_empty));
                    }

                }

            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                handleError(e);
            }

            public void handleError(Throwable e) {

                if (e instanceof RequestErrorThrowable) {
                    // Errors are handled as in loadCorpAddresses: only RequestErrorThrowable is
                    // shown, with its message and code.
                    RequestErrorThrowable rfe=(RequestErrorThrowable) e;
                    String message=rfe.getMessage();
                    int errorCode = ((RequestErrorThrowable) e).getErrorCode();

                    showLoadingError(errorCode,message);

                }

            }
        });

    }

    private void showLoadingError(int errorCode, String message) {
        // Errors and messages appear only if a fragment tagged "LoadingFragment" is attached;
        // otherwise the call does nothing. The cast assumes that tag always holds a
        // LoadingFragment.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            ((LoadingFragment) loadingFragment).showError(errorCode, message, false);
        }

    }

    private void showLoadingMessage(String message) {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            ((LoadingFragment) loadingFragment).showMessage(message, false);

        }

    }

    /**
     * Any String posted on the default bus arrives here. Only this class's full name matches, the
     * same name showLoading receives after an address is saved.
     */
    @BusReceiver
    public void onTargetReceived(String event) {
        if (event.equals(DeliveryAddressFragment.class.getName())) {  //如果是自己的name， 就重新加载
            loadCorpAddresses();
        }

    }

    /**
     * Without a listener, no selection is reported and the presenter is not updated.
     */
    public void setListener(OnDeliverySelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Opens the panel over modify_passenger_container. Its start point is the button's horizontal
     * centre and half its height above its top. Example: x 600, width 112, y 1400 and height 112
     * give (656, 1344).
     */
    private void showAddAddress(AddressDetail detail) {
        UserInfoAddAddressFragment addressFragment = new UserInfoAddAddressFragment();
        addressFragment.setStartPosition((int) ViewCompat.getX(actionButton) + actionButton.getWidth() / 2, (int) ViewCompat.getY(actionButton) - actionButton.getHeight() / 2);
        addressFragment.setUserAddress(detail);
        addressFragment.setOnSaveListener(new UserInfoAddAddressFragment.OnAddressSavedListener() {
            @Override
            public void onAddressSaved(boolean hasAddress) {
                hideAddAddress();

                // Shows a loading view keyed by this class's name once the panel has closed.
                showLoading(R.id.loading_container, DeliveryAddressFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
            }
        });
        // The tag must match the one hideAddAddress looks up. commitAllowingStateLoss lets this
        // run after state is saved, but the transaction is lost if the activity is later restored.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.modify_passenger_container, addressFragment, "UserInfoAddAddressFragment").commitAllowingStateLoss();

        addingAddress = true;
    }

    /**
     * The title returns to step 1 even when no panel is found, but addingAddress is cleared only
     * after the panel is removed.
     */
    private void hideAddAddress() {
        Fragment f = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        ((FlightFillOrderActivity) getActivity()).updateTitleByStep(1);
        if (f != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the content view's window token before the panel is
            // removed.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(f).commitAllowingStateLoss();
            addingAddress = false;
        }
    }

    /**
     * Returns false when Back was used to close the add-address panel, and true when the caller
     * should go on with its normal Back handling.
     */
    public boolean handleBack() {
        boolean needBack = true;
        if (addingAddress) {
            hideAddAddress();
            needBack = false;
        }
        return needBack;
    }

    /**
     * Receives each confirmed choice: the method's price and label, its type, and which address
     * mode was active.
     */
    public interface OnDeliverySelectedListener {
        public void onDeliverySelected(double price, int deliveryType, String deliveryLabel, boolean corpMode, boolean contactMode);
    }


}
