/*
 * Lets the user pick a delivery method for a flight order and then a matching address, and reports
 * the choice through OnDeliverySelectedListener and the shared FlightFillOrderPresenter.
 * setDeliveryInfo must supply the method list and the presenter before the view is built, because
 * onCreateView renders one radio row per method at once. Tapping a row stores it in
 * selectedDelivery, sets the corporate or receiver mode flags and the label, rebuilds the rows,
 * then fetches addresses for that type: the member's own addresses for type 0, and the delivery
 * options request for types 1 and 2. Choosing an address writes the method and that address into
 * the presenter before the listener is called. A floating button opens an add-address form, and a
 * bus event carrying this class's name reloads the user addresses; the bus registration lasts from
 * onViewCreated to onDestroy.
 */
package com.veltatro.android.flight.fragment;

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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.MemberDeliverListRequest;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.business.flight.CorpAddressModel;
import com.veltatro.android.business.flight.DeliveryAddress;
import com.veltatro.android.business.flight.DeliveryListResponse;
import com.veltatro.android.business.flight.DeliveryModel;
import com.veltatro.android.business.flight.DeliveryOptionsResponse;
import com.veltatro.android.business.flight.DeliveryTypesRequest;
import com.veltatro.android.flight.adapter.AddressAdapter;
import com.veltatro.android.flight.adapter.AddressListAdapter;
import com.veltatro.android.flight.adapter.StaticAddressAdapter;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.flight.presenter.FlightFillOrderPresenter;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.fragment.UserInfoAddAddressFragment;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class DeliveryAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    RecyclerView corpAddressList;

    RecyclerView receiverAddressList;

    RecyclerView userAddressList;

    LinearLayout deliveryOptionsLayout;

    TextView infoText;

    TextView deliveryAddressText;

    View dividerLine;

    FloatingActionButton addButton;

    /**
     * Set only by a row tap, so before any tap the listener would receive a null label, type 0 and
     * whatever price the row rendering left behind.
     */
    String deliveryLabel;
    double price = 0.00D;
    int deliveryType;

    /**
     * Exclusive flags derived from the tapped method's deliveryType: corp for 1, receiver for 2,
     * both false for 0. They are read again when an options response arrives, to choose which list
     * to fill.
     */
    boolean corpAddressMode = false;
    boolean receiverAddressMode = false;

    DeliveryListResponse deliveryInfo;

    /**
     * Each adapter is created on the first response that needs it and then reused.
     */
    StaticAddressAdapter corpAddressAdapter;
    AddressListAdapter userAddressAdapter;
    AddressAdapter receiverAddressAdapter;

    public interface OnDeliverySelectedListener {
        /**
         * isCorp and isReceiver mirror corpAddressMode and receiverAddressMode at the moment of
         * the call.
         */
        void onDeliverySelected(double price, int deliveryType, String deliveryLabel, boolean isCorp, boolean isReceiver);
    }

    OnDeliverySelectedListener deliveryListener;

    public final static String DELIVERY_ADDRESS_TAG = "DeliveryAddressFragment";

    /**
     * The method of the last tapped row, or null before any tap; renderDeliveryOptions checks the
     * radio of the row whose method has the same hashCode.
     */
    DeliveryModel selectedDelivery;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reports the current state without an address, so only deliveryRate is written to the
        // presenter; nothing happens while no listener is set.
        if (deliveryListener != null) {
            orderData.deliveryRate = selectedDelivery;
            deliveryListener.onDeliverySelected(price, deliveryType,deliveryLabel, corpAddressMode,receiverAddressMode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens an empty form (null address) and switches the activity title to step 2;
            // hideAddAddressForm switches it back to step 1.
            case R.id.button_floating_action:
                showAddAddressForm(null);
                ((FlightFillOrderActivity)getActivity()).showTitleForStep(2);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout parameters declared on the XML root element.
        View view = inflater
                .inflate(R.layout.delivery_address_fragment, null);
        Activity context = getActivity();

        deliveryOptionsLayout = (LinearLayout) view.findViewById(R.id.delivery_list);
        corpAddressList = (RecyclerView) view.findViewById(R.id.list);
        receiverAddressList = (RecyclerView) view.findViewById(R.id.list1);
        userAddressList = (RecyclerView) view.findViewById(R.id.list2);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager mCorpLayoutManager = new LinearLayoutManager(context);
        LinearLayoutManager mReceiverLayoutManager = new LinearLayoutManager(context);

        LinearLayoutManager mUserLayoutManager = new LinearLayoutManager(context);

        corpAddressList.setLayoutManager(mCorpLayoutManager);
        receiverAddressList.setLayoutManager(mReceiverLayoutManager);

        userAddressList.setLayoutManager(mUserLayoutManager);
        deliveryAddressText = (TextView) view.findViewById(R.id.delivery_address);
        infoText = (TextView) view.findViewById(R.id.info);
        dividerLine = view.findViewById(R.id.line);
        addButton = (FloatingActionButton) view.findViewById(R.id.button_floating_action);
        // The add button stays hidden until a type 0 method is tapped.
        addButton.setVisibility(View.GONE);
        addButton.setRippleColor(getResources().getColor(R.color.blue));
        addButton.setOnClickListener(this);
        // Reads deliveryInfo, so setDeliveryInfo must already have been called.
        renderDeliveryOptions(deliveryOptionsLayout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onViewCreated so refresh events stop reaching this
        // fragment.
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Rebuilds every option row from deliveryInfo.methods. It runs when the view is created and
     * again on each tap, so the radio states follow selectedDelivery. Each row carries its
     * DeliveryModel as its view tag, which the click handler reads back.
     */
    private void renderDeliveryOptions(final LinearLayout layout) {
        layout.removeAllViews();

        String[] deliveryNames=new String[deliveryInfo.methods.size()];

        for (int i = 0; i < deliveryInfo.methods.size(); i++) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.delivery_list,null);

            RadioButton radio = (RadioButton)view.findViewById(R.id.radio);
            TextView deliveryText=(TextView)view.findViewById(R.id.delivery_list_item);
            final DeliveryModel delivery = deliveryInfo.methods.get(i);
            // A priced method only stores its price. The period suffix is added only when the
            // price is zero. price ends up as the last non-zero price in the list; a tap then sets
            // it to the price of the selected method.
            if (delivery.price != 0.00) {
                deliveryNames[i]=delivery.name;
                price=delivery.price;
            } else {
                deliveryNames[i]=delivery.name;
                switch (delivery.deliveryPerid) {
                    // 包月
                    case 1:
                        // Example: a free monthly method with deliveryDate 15 shows as its name,
                        // then "(", the month text, 15, the modify text and ")".
                        deliveryNames[i]=delivery.name+"("+getResources().getString(R.string.select_dispatch_month)+delivery.deliveryDate+getString(R.string.flight_modify)+")";
                        break;
                    // 包周
                    case 2:
                        // The weekly date goes through getWeekdayName, so a deliveryDate of 3
                        // becomes the Wednesday string.
                        String dayOfWeek = getWeekdayName(delivery.deliveryDate);
                        deliveryNames[i]= delivery.name+ "(" + getResources().getString(R.string.select_dispatch_week)+ dayOfWeek+getString(R.string.flight_modify)+")";
                        break;
                }
            }
            int index = deliveryNames[i].indexOf("  \uffe5");
            if (index > 0) {
                SpannableStringBuilder spannedName = new SpannableStringBuilder(deliveryNames[i]);
                spannedName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), index, deliveryNames[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                deliveryText.setText(spannedName);
            } else {
                deliveryText.setText(deliveryNames[i]);
            }

                view.setTag(delivery);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The method is read from the tapped view's tag rather than from the loop
                        // variable.
                        selectedDelivery = (DeliveryModel) v.getTag();

                        // For corporate delivery the label depends on deliveryPerid. Monthly and
                        // weekly periods get the same suffix as the row text, 3 uses the bare
                        // name, and any other period keeps the previous label.
                        if (selectedDelivery.deliveryType == 1) {
                            corpAddressMode = true;
                            receiverAddressMode = false;

                            switch (selectedDelivery.deliveryPerid) {
                                // 包月
                                case 1:
                                    deliveryLabel = selectedDelivery.name + "(" + getResources().getString(R.string.select_dispatch_month) + selectedDelivery.deliveryDate + getString(R.string.flight_modify) + ")";
                                    break;
                                // 包周
                                case 2:
                                    String dayOfWeek = getWeekdayName(selectedDelivery.deliveryDate);
                                    deliveryLabel = selectedDelivery.name + "(" + getResources().getString(R.string.select_dispatch_week) + dayOfWeek + getString(R.string.flight_modify) + ")";;
                                    break;
                                case 3:
                                    deliveryLabel = selectedDelivery.name;
                                    break;
                            }
                        }

                        deliveryType = selectedDelivery.deliveryType;
                        if (selectedDelivery.deliveryType == 2) {
                            receiverAddressMode = true;
                            corpAddressMode = false;
                            deliveryLabel = selectedDelivery.name;
                        }

                        if (selectedDelivery.deliveryType == 0) {
                            corpAddressMode = false;
                            receiverAddressMode = false;
                            deliveryLabel = selectedDelivery.name;
                        }
                        // Rebuilding the rows refreshes which radio is checked, but it also
                        // rewrites price while looping. That is why price is taken from the
                        // selection only after this call.
                        renderDeliveryOptions(layout);
                        price = selectedDelivery.price;
                        if (selectedDelivery.deliveryType == 1) {
                            // The mode flags set above must still hold when the response arrives,
                            // because handleOptions picks the corporate or receiver list from
                            // them.
                            loadReceiverAddresses();
                            corpAddressList.setVisibility(View.VISIBLE);
                            receiverAddressList.setVisibility(View.GONE);
                            userAddressList.setVisibility(View.GONE);
                            infoText.setVisibility(View.GONE);
                            deliveryAddressText.setVisibility(View.VISIBLE);
                            dividerLine.setVisibility(View.VISIBLE);
                            // This hint checks the corporate list passed to setDeliveryInfo, while
                            // the list on screen comes from the options response.
                            if(deliveryInfo.corpAddressList.size() == 0){
                                showRegularHint();
                            }
                            addButton.setVisibility(View.GONE);
                        }
                        if (selectedDelivery.deliveryType == 2) {
                            loadReceiverAddresses();
                            receiverAddressList.setVisibility(View.VISIBLE);
                            corpAddressList.setVisibility(View.GONE);
                            userAddressList.setVisibility(View.GONE);
                            infoText.setVisibility(View.GONE);
                            addButton.setVisibility(View.GONE);
                            deliveryAddressText.setVisibility(View.VISIBLE);
                            dividerLine.setVisibility(View.VISIBLE);
                        }
                        if (selectedDelivery.deliveryType == 0) {
                            // Type 0 lists the member's own addresses and shows the add button;
                            // infoText is left for the user-address response to set.
                            loadUserAddresses();
                            userAddressList.setVisibility(View.VISIBLE);
                            receiverAddressList.setVisibility(View.GONE);
                            corpAddressList.setVisibility(View.GONE);
                            addButton.setVisibility(View.VISIBLE);
                            deliveryAddressText.setVisibility(View.VISIBLE);
                            dividerLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The selection is matched by hashCode, not by reference.
                if (selectedDelivery != null && selectedDelivery.hashCode() == delivery.hashCode()) {
                    radio.setChecked(true);
                } else {
                    radio.setChecked(false);
                }
                layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shown when a corporate method is tapped but setDeliveryInfo supplied no corporate addresses.
     */
    private void showRegularHint() {
        MessageDialogFragment msgFragment = new MessageDialogFragment();
        msgFragment.setMessage(getString(R.string.regular_hint));
        msgFragment.show(getFragmentManager(),"");
    }

    /**
     * Maps 1 through 7 to the Monday through Sunday strings. Any other number gives an empty name,
     * so the label has nothing between the week text and the modify text.
     */
    public String getWeekdayName(int dayOfWeek) {
        String result = "";
        if (dayOfWeek == 1) {
            result = getString(R.string.Monday);
        }
        if (dayOfWeek == 2) {
            result = getString(R.string.Tuesday);
        }
        if (dayOfWeek == 3) {
            result = getString(R.string.Wednesday);
        }
        if (dayOfWeek == 4) {
            result = getString(R.string.Thursday);
        }
        if (dayOfWeek == 5) {
            result = getString(R.string.Friday);
        }
        if (dayOfWeek == 6) {
            result = getString(R.string.Saturday);
        }
        if (dayOfWeek == 7) {
            result = getString(R.string.Sunday);
        }
        return result;
    }
    /**
     * Shared order state. Each selection writes deliveryRate, plus at most one address field, into
     * it before notifying the listener.
     */
    FlightFillOrderPresenter orderData;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment for @BusReceiver events; see onRefreshEvent.
        Bus.getDefault().register(this);
    }

    /**
     * Must be called before the view is created, since onCreateView renders deliveryInfo.methods
     * immediately and address clicks write into orderData.
     */
    public void setDeliveryInfo(DeliveryListResponse deliveryInfo,FlightFillOrderPresenter orderData) {
        this.deliveryInfo = deliveryInfo;
        this.orderData = orderData;
    }

    /**
     * Fetches the member's saved addresses. It is called when a type 0 method is tapped and when a
     * refresh event names this class.
     */
    private void loadUserAddresses(){

        UserApi.getMemberDeliverList(new MemberDeliverListRequest()).subscribe(new Action1<ArrayList<ContactAddress>>() {
            @Override
            public void call(ArrayList<ContactAddress> contactAddresses) {
                handleAddresses(contactAddresses);
            }

            void handleAddresses(final ArrayList<ContactAddress> addresses){
                hideLoading();
                // A null or empty list shows the add-address prompt and leaves any earlier adapter
                // contents in place.
                if(addresses == null || addresses.size() == 0){
                    infoText.setVisibility(View.VISIBLE);
                    infoText.setText(R.string.add_delivery_address);
                } else {

                    // The adapter is created once, the first time user addresses arrive. Later loads
                    // reuse it and only swap in the new data.
                    if (userAddressAdapter == null) {
                        userAddressAdapter = new AddressListAdapter(getActivity().getApplicationContext(), getActivity(), DeliveryAddressFragment.this);
                        userAddressAdapter.setClickListener(new AddressListAdapter.AddressClickListener() {
                            @Override
                            public void onAddressSelected(ContactAddress fareRule) {
                                if(deliveryListener != null && fareRule != null) {
                                    orderData.deliveryRate = selectedDelivery;
                                    // The chosen ContactAddress is stored in orderData.fareRule.
                                    orderData.fareRule = fareRule;
                                    deliveryListener.onDeliverySelected(price, deliveryType, deliveryLabel, corpAddressMode, receiverAddressMode);
                                }
                            }
                        });
                        userAddressList.setAdapter(userAddressAdapter);
                    }
                    userAddressAdapter.setAddresses(addresses);
                    infoText.setVisibility(View.GONE);
                    userAddressAdapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            void handleError(Throwable error){
                // Only RequestErrorThrowable failures are shown, through the LoadingFragment;
                // other throwables produce no message.
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    showLoadingError(throwable.getErrorCode(), throwable.getMessage());
                }
            }
        });
    }
    /**
     * One options request serves both type 1 and type 2, and the response is applied according to
     * the mode flags at the time it arrives.
     */
    private void loadReceiverAddresses() {
        FlightApi.requestDeliveryTypes(new DeliveryTypesRequest()).subscribe(new Action1<DeliveryOptionsResponse>() {
            @Override
            public void call(DeliveryOptionsResponse deliveryTypesResponse) {
                handleOptions(deliveryTypesResponse);
            }
            void handleOptions(final DeliveryOptionsResponse options) {

                if (corpAddressMode) {
                    // The corporate adapter is built once, from the first response's
                    // corpAddressList; later responses only recheck its item count.
                    if (corpAddressAdapter == null) {
                        corpAddressAdapter = new StaticAddressAdapter(getActivity().getApplicationContext(), options.corpAddressList);
                        corpAddressAdapter.setClickListener(new StaticAddressAdapter.AddressClickListener() {
                            @Override
                            public void onAddressSelected(CorpAddressModel address) {
                                if (deliveryListener != null && address != null) {
                                    orderData.deliveryRate = selectedDelivery;
                                    orderData.corpAddress = address;
                                    deliveryListener.onDeliverySelected(price, deliveryType, deliveryLabel, corpAddressMode, receiverAddressMode);
                                }
                            }
                        });
                        corpAddressList.setAdapter(corpAddressAdapter);
                        corpAddressAdapter.notifyDataSetChanged();
                    }
                    // An empty corporate list shows the empty-address message and returns early.
                    // This skips the receiver branch, which the exclusive flags would skip anyway.
                    if (corpAddressAdapter.getItemCount() == 0) {

                        showLoadingMessage(getString(R.string.tip_address_empty));

                        return;
                    }
                }
                if (receiverAddressMode) {
                    // Unlike the corporate list, the receiver adapter is given each response's
                    // zqAddressList through setAddresses.
                    if (receiverAddressAdapter == null) {
                        receiverAddressAdapter = new AddressAdapter(getActivity().getApplicationContext(), options.zqAddressList);
                        receiverAddressAdapter.setListener(new AddressAdapter.AddressClickListener() {
                            @Override
                            public void onAddressClicked(DeliveryAddress address) {
                                if (deliveryListener != null && address != null) {
                                    orderData.deliveryRate = selectedDelivery;
                                    orderData.deliveryDetail = address;
                                    deliveryListener.onDeliverySelected(price, deliveryType,deliveryLabel, corpAddressMode, receiverAddressMode);
                                }
                            }
                        });
                        receiverAddressList.setAdapter(receiverAddressAdapter);
                    }
                    // Both a null and an empty zqAddressList show the empty-address message.
                    if (options.zqAddressList != null) {
                        receiverAddressAdapter.setAddresses(options.zqAddressList);
                        if (receiverAddressAdapter.getItemCount() == 0) {
                            showLoadingMessage(getString(R.string.tip_address_empty));
                        }
                    } else {
                        showLoadingMessage(getString(R.string.tip_address_empty));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            void handleError(Throwable error) {
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable)error;
                    String msg = throwable.getMessage();
                    int errorCode = throwable.getErrorCode();
                    showLoadingError(errorCode, msg);
                }
            }
        });
    }

    private void showLoadingError(int errorCode, String msg) {
        // Errors and messages go only to a fragment tagged LoadingFragment; if none is attached,
        // nothing is shown.
        Fragment loading = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loading != null) {
            ((LoadingFragment) loading).showError(errorCode,msg, false);
        }
    }

    private void showLoadingMessage(String msg) {
        Fragment loading = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loading != null) {
            ((LoadingFragment) loading).showMessage(msg, false);
        }
    }

    @BusReceiver
    public void onRefreshEvent(final String source) {
        // Only the event equal to this class's full name reloads user addresses. That is the same
        // name passed to showLoading after a save.
        if (source.equals(DeliveryAddressFragment.class.getName())) {
            loadUserAddresses();
        }
    }

    public void setListener(OnDeliverySelectedListener listener) {
        this.deliveryListener = listener;
    }
    /**
     * True from showAddAddressForm until a hide that actually finds the form; handleBackPressed
     * reads it.
     */
    private boolean addressFormShown = false;
    private void showAddAddressForm(ContactAddress item) {
        UserInfoAddAddressFragment form = new UserInfoAddAddressFragment();
        // The reveal center is the button's horizontal middle and half a button height above its
        // top. For example, X 600 with width 112 gives 656, and Y 1000 with height 112 gives 944.
        form.setRevealCenter((int) ViewCompat.getX(addButton) + addButton.getWidth() / 2, (int) ViewCompat.getY(addButton) - addButton.getHeight() / 2);
        form.setAddress(item);
        form.setOnSaveListener(new UserInfoAddAddressFragment.OnAddressSavedListener() {
            @Override
            public void onSaved(boolean isSaved) {
                // After a save the form closes first, then a loading view appears in
                // loading_container.
                hideAddAddressForm();
                showLoading(R.id.loading_container, DeliveryAddressFragment.class.getName(),
                        ContextCompat.getColor(getActivity(), R.color.blue));
            }
        });
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost of the change not being restored.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, form, "UserInfoAddAddressFragment").commitAllowingStateLoss();
        addressFormShown = true;
    }

    private void hideAddAddressForm() {
        Fragment form = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        ((FlightFillOrderActivity)getActivity()).showTitleForStep(1);
        if (form != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the content view's window token before the form slides
            // out.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(form).commitAllowingStateLoss();
            addressFormShown = false;
        }
    }

    /**
     * Returns false when the back press only closed the address form, and true when the caller
     * should handle it.
     */
    public boolean handleBackPressed() {
        if (addressFormShown) {
            hideAddAddressForm();
            return false;
        }
        return true;
    }
}
