/*
 * Lists schedule and pending approval entries in a RecyclerView and lets the user approve or
 * reject them or open their detail screens. The host must call setScheduleItems before the view is
 * created and must be an IndexActivity. Tapping approve or reject in ScheduleAdapter records the
 * item and mode in fields and shows a confirmation or reject-reason dialog. submitFlightApproval
 * or submitHotelApproval then sends the request, reading rejectMode, selectedReason and remarkEdit
 * from those fields. A successful submit, or a detail screen returning result code 100, removes
 * the entry through removeItem, which notifies the OnListEmptyListener and closes the fragment
 * once the list is empty.
 */
package com.quaritia.android.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.adapter.TipSpinnerAdapter;
import com.quaritia.android.business.account.ApprovalItemModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.flight.ApprovalOperateRequest2;
import com.quaritia.android.business.flight.FlightResultResponse;
import com.quaritia.android.business.flight.GetRejectReasonRequest2;
import com.quaritia.android.business.hotel.EmptyResponse;
import com.quaritia.android.business.hotel.HotelApprovalOnline;
import com.quaritia.android.business.hotel.UpdateApprovalStatusRequest2;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.hotel.activity.HotelGuaranteeActivity;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.ApprovalDetailActivity;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.activity.HotelApprovalDetailActivity;
import com.quaritia.android.user.activity.HotelOrderDetailActivity;
import com.quaritia.android.user.activity.TrainOrderDetailActivity;
import com.quaritia.android.user.adapter.ScheduleAdapter;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.widget.MyLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends Fragment {

    public static final String TAG = "ScheduleFragment";

    FrameLayout container;

    RecyclerView recyclerView;

    View emptyView;

    View loadingView;

    /**
     * Set only by showRejectDialog; both submit methods read the remark from it after that dialog
     * is dismissed.
     */
    TextView remarkEdit;

    ScheduleAdapter adapter;

    /**
     * Set by the adapter's approval listener; decides whether the submit methods check for a
     * reason and send a reject (operationType 2) or an approve (operationType 1).
     */
    boolean rejectMode = false;

    OnListEmptyListener listener;

    /**
     * Filled asynchronously by loadRejectReasons and null until that request delivers; spinner
     * position n maps to index n - 1.
     */
    ArrayList<String> rejectReasons;

    /**
     * Reason picked in the reject spinner; set to "" after each submit, so the next reject must
     * pick again.
     */
    String selectedReason;

    /**
     * Flight approval of the last item passed to the approval listener; submitFlightApproval reads
     * its ID and order list from here, not from its argument.
     */
    ApprovalItemModel approvalItem;

    List<ScheduleItemViewModel> scheduleItems;

    /**
     * When this or forceReject is true, submitFlightApproval sends ignore "-1" whatever the size
     * of the approval order list.
     */
    boolean forceApprove = false;

    boolean forceReject = false;

    /**
     * Item most recently passed to the approval listener; JClosure3x1 resubmits this item.
     */
    ScheduleItemViewModel currentItem;

    IndexActivity indexActivity;

    HotelApprovalOnline hotelApproval;

    /**
     * Item whose detail screen was opened last; onActivityResult removes it when that screen
     * returns result code 100.
     */
    ScheduleItemViewModel selectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_layout, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        MyLayoutManager manager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ScheduleAdapter(this);

        // The tapped item's flight or hotel approval model, the mode and the item go into fields
        // before any dialog opens, because the dialog callbacks and submit methods read these
        // fields rather than parameters.
        adapter.setApprovalListener(new ScheduleAdapter.ApprovalListener() {
            @Override
            public void onApprovalResult(ScheduleItemViewModel item, boolean reject) {
                if (item.approvalItemModel != null) {
                    approvalItem = item.approvalItemModel;
                } else {
                    hotelApproval = item.approvalHotelItemModel;
                }

                rejectMode = reject;
                currentItem = item;
                if (rejectMode) {
                    showRejectDialog(item);
                } else {
                    showApproveDialog(item);
                }
            }
        });
        // Each action opens a screen for a result with its own request code (2 flight order, 3
        // train order, 4 flight approval, 5 hotel screens), but onActivityResult checks only the
        // result code.
        adapter.setItemListener(new ScheduleAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action, ScheduleItemViewModel item) {
                selectedItem = item;
                switch (action) {
                    case 1: {
                        Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intent.putExtra("data", item.flightOrderModel);
                        startActivityForResult(intent, 2);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent.putExtra("data", item.trainOrderItemModel);
                        startActivityForResult(intent, 3);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                        intent.putExtra("model", item.approvalItemModel);
                        startActivityForResult(intent, 4);
                        break;
                    }
                    case 4: {
                        // A hotel approval takes precedence over a hotel order; an item with
                        // neither model opens nothing.
                        if (item.approvalHotelItemModel != null) {
                            Intent intent = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                            intent.putExtra("model1", item.approvalHotelItemModel);
                            startActivityForResult(intent, 5);
                        } else if (item.hotelItemModel != null) {
                            Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                            intent.putExtra("data", (Serializable) item.hotelItemModel);
                            startActivityForResult(intent, 5);
                        }

                        break;
                    }
                    case 5: {
                        // Passes the order's fields as separate extras; nothing opens when the
                        // item has no hotel order model.
                        if (item.hotelItemModel != null) {
                            Intent intent = new Intent(getActivity(), HotelGuaranteeActivity.class);
                            intent.putExtra("orderID", item.hotelItemModel.orderID);
                            intent.putExtra("hotelName", item.hotelItemModel.hotelName);
                            intent.putExtra("roomType", item.hotelItemModel.roomTypeName);
                            intent.putExtra("roomNumber", item.hotelItemModel.roomNumber);
                            intent.putExtra("comeDate", item.hotelItemModel.comeDate);
                            intent.putExtra("leaveDate", item.hotelItemModel.leaveDate);
                            intent.putExtra("amount", item.hotelItemModel.amount);

                            startActivityForResult(intent, 5);
                        }
                        break;
                    }
                }
            }
        });
        View placeHolderView = view.findViewById(R.id.place_holder_view);

        // On API 21 and later the status bar is made transparent and content is laid out behind
        // it; the placeholder stays INVISIBLE so it still takes its layout space, whereas GONE on
        // older versions removes that space.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(0);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        recyclerView.setAdapter(adapter);
        // The cast throws ClassCastException unless the host is an IndexActivity;
        // submitFlightApproval uses its fragment manager to show the processing dialog.
        indexActivity = (IndexActivity) getActivity();
        // Requested here so the reasons are usually present by the time a reject dialog opens.
        loadRejectReasons();

        // scheduleItems must already be set through setScheduleItems; otherwise the adapter
        // receives null.
        adapter.setItems(scheduleItems);
        adapter.notifyDataSetChanged();
    }

    public void setScheduleItems(List<ScheduleItemViewModel> items) {
        scheduleItems = items;
    }

    /**
     * Each finish after 30000 ms (30 s) redraws the list and starts a new timer, so refreshes
     * repeat indefinitely; the one-second ticks do nothing.
     */
    public void startRefreshTimer() {
        new CountDownTimer(30000 * 1, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                adapter.notifyDataSetChanged();
                startRefreshTimer();
            }

        }.start();
    }

    private void updateEmptyView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The refresh cycle starts only when the adapter holds at least one item.
        if (adapter.getItems().size() != 0) {
            startRefreshTimer();
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void loadRejectReasons() {
        // The first callback casts the delivered result to a list of strings and stores it as
        // rejectReasons.
        FlightApi.fetchAirportCodes(new GetRejectReasonRequest2())
                .b(new rx.b.c() {
                    @Override
                    public void call(Object result) {
                        setRejectReasons((ArrayList<String>) result);
                    }
                    public void setRejectReasons(ArrayList<String> reasons) {
                        rejectReasons = reasons;
                    }
                }, new rx.b.c() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }
                    public void handleError(Throwable throwable) {
                    }
                });
    }

    public void showApproveDialog(final ScheduleItemViewModel item) {
        // The confirmation text goes into a custom view inflated from back_layout rather than the
        // dialog's own message.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.back_layout, null, false);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(getString(R.string.pass_approval_sure));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.a(view, false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void b(MaterialDialog dialog) {
                dialog.dismiss();

                // Items with a flight approval go to the flight endpoint and all others are sent
                // as hotel approvals; when opened from the approval listener, rejectMode is false
                // here, so the submit is an approval.
                if (item.approvalItemModel != null) {
                    currentItem = item;
                    submitFlightApproval(item);
                } else {
                    submitHotelApproval(item);
                }
            }

            @Override
            public void c(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });

        builder.i();
    }

    public void showRejectDialog(final ScheduleItemViewModel item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout, null, false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        // Kept in a field so the submit methods can read the remark after the dialog is dismissed.
        remarkEdit = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_reason);
        // The adapter is given the spinner's prompt text, which is why reasons sit one position
        // later than their index in rejectReasons.
        TipSpinnerAdapter reasonAdapter = new TipSpinnerAdapter(getActivity(), spinner.getPrompt().toString());
        reasonAdapter.addAll(rejectReasons);
        spinner.setAdapter(reasonAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is the prompt entry
                if (position != 0) {
                    // Example: position 2 selects rejectReasons.get(1); picking the prompt keeps
                    // any earlier selection.
                    selectedReason = rejectReasons.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        builder.a(R.string.rejection_reason);
        builder.D(R.string.cancel);
        builder.v(R.string.ok);
        builder.a(view, false);
        builder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                dialog.dismiss();

                // Same routing as the approve dialog; with rejectMode true each submit method
                // first checks for a reason and returns false without sending, and since the
                // dialog is already dismissed the user must reopen it.
                if (item.approvalItemModel != null) {
                    submitFlightApproval(item);
                } else {
                    submitHotelApproval(item);
                }
            }
        });

        builder.i();
    }

    /**
     * Sends a flight approval operation built from approvalItem, rejectMode, selectedReason and
     * remarkEdit; item is used only for removal after success. Returns false only when a reject
     * lacks a reason; true means the request was sent, not that it succeeded.
     */
    final boolean submitFlightApproval(final ScheduleItemViewModel item) {
        if (rejectMode) {
            if (!validateRejectReason()) {
                return false;
            }
        }
        // The cached user's uid identifies who performs the approval.
        UserInfoResponse userInfo = (UserInfoResponse) ResponseCache.a().a(getActivity());
        ApprovalOperateRequest2 request2 = new ApprovalOperateRequest2();
        request2.approvalPersonUid = userInfo.uid;
        request2.approvalId = approvalItem.approvalID;
        // Example: a one-order approval sends ignore "-1"; with three orders it sends "" unless
        // forceApprove or forceReject is set, which again gives "-1".
        if (approvalItem.approvalOrderList.size() == 1) {
            request2.ignore = "-1";
        } else {
            request2.ignore = "";
        }

        if (forceApprove) {
            request2.ignore = "-1";
        }
        if (forceReject) {
            request2.ignore = "-1";
        }

        if (rejectMode) {
            // Requires remarkEdit, which only showRejectDialog assigns; an empty remark is sent as
            // an empty string.
            if (remarkEdit.getText() != null) {
                request2.rejectRemark = String.valueOf(remarkEdit.getText());
            }

            request2.rejectReason = selectedReason;
            request2.operationType = 2;
        } else {
            request2.operationType = 1;
        }

        // The non-cancelable dialog appears before the request starts, and the callbacks below
        // pass it either showSuccess or showError.
        final ProcessingDialogFragment dialogFragment = new ProcessingDialogFragment();
        dialogFragment.setMessage(getString(R.string.send_submit));
        dialogFragment.setCancelable(false);
        // The item is removed when the processing dialog closes, but only if the request succeeded.
        final boolean[] succeeded = {false};
        // A one-element array lets the anonymous callbacks set the flag, since captured locals
        // must be final; selectedReason is cleared on every dismiss, success or not.
        dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectedReason = "";
                if (succeeded[0]) {
                    removeItem(item);
                }
            }
        });
        dialogFragment.show(indexActivity.getFragmentManager(), "");

        // The first callback marks success and shows the reject or approve message; the second
        // shows the error's message, or an empty string for errors other than
        // RequestErrorThrowable.
        FlightApi.fetchOrderInfo(request2)
                .b(new rx.b.c() {
                    @Override
                    public void call(Object result) {
                        onSubmitSuccess((FlightResultResponse) result);
                    }
                    public void onSubmitSuccess(FlightResultResponse result) {
                        succeeded[0] = true;
                        if (rejectMode) {
                            dialogFragment.showSuccess(getString(R.string.reject_application));
                        } else {
                            dialogFragment.showSuccess(getString(R.string.y_approval));
                        }
                    }
                }, new rx.b.c() {
                    @Override
                    public void call(Object throwable) {
                        onSubmitError((Throwable) throwable);
                    }
                    public void onSubmitError(Throwable error) {
                        String message = "";
                        if (error instanceof RequestErrorThrowable) {
                            message = ((RequestErrorThrowable) error).getMessage();
                        }
                        dialogFragment.showError(message);
                    }
                });

        return true;
    }

    /**
     * Hotel variant: uses item's own hotel approval ID rather than a field and reports through
     * snackbars instead of a processing dialog. Returns false only on a reject with no reason.
     */
    private boolean submitHotelApproval(final ScheduleItemViewModel item) {
        if (rejectMode) {
            if (!validateRejectReason()) {
                return false;
            }
        }
        UserInfoResponse userInfo = (UserInfoResponse) ResponseCache.a().a(getActivity());
        UpdateApprovalStatusRequest2 request = new UpdateApprovalStatusRequest2();
        request.approvalPersonUid = userInfo.uid;
        request.approvalId = item.approvalHotelItemModel.ID;
        request.operationType = rejectMode ? 0 : 1;
        if (rejectMode) {
            // Unlike the flight path, a missing or empty remark leaves rejectRemark unset.
            if (remarkEdit != null && remarkEdit.getText() != null
                    && !remarkEdit.getText().toString().equals("")) {
                request.rejectRemark = String.valueOf(remarkEdit.getText());
            }

            request.rejectReason = selectedReason;
            request.operationType = 2;
        } else {
            request.operationType = 1;
        }

        HotelApi.fetchPhoneInfo(request)
                .b(new rx.b.c() {
                    @Override
                    public void call(Object result) {
                        onSubmitSuccess((EmptyResponse) result);
                    }

                    // With no dialog to wait for, the reason is cleared and the item removed as
                    // soon as the response arrives.
                    public void onSubmitSuccess(EmptyResponse response) {
                        if (rejectMode) {
                            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.reject_application));
                        } else {
                            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.y_approval));
                        }

                        selectedReason = "";
                        removeItem(item);
                    }
                }, new rx.b.c() {
                    @Override
                    public void call(Object throwable) {
                        onSubmitError((Throwable) throwable);
                    }

                    // Only a RequestErrorThrowable produces a snackbar; on any failure the item
                    // stays and selectedReason is kept.
                    public void onSubmitError(Throwable error) {
                        if (error instanceof RequestErrorThrowable) {
                            String message = ((RequestErrorThrowable) error).getMessage();
                            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), message);
                        }
                    }
                });
        return true;
    }

    /**
     * commitAllowingStateLoss lets the removal commit even after state has been saved;
     * popBackStack then also pops the most recent back-stack entry.
     */
    public void closeFragment() {
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(ScheduleFragment.this)
                .commitAllowingStateLoss();
        getFragmentManager().popBackStack();
    }

    public void removeItem(ScheduleItemViewModel item) {
        // Removes by equals from the list passed to setScheduleItems, then redraws the adapter.
        scheduleItems.remove(item);
        adapter.notifyDataSetChanged();
        // When the last entry goes, a set listener is notified first and the fragment then closes
        // itself; removing an item not in the list still runs this check.
        if (scheduleItems.size() == 0) {
            if (listener != null) {
                listener.onListEmpty();
            }

            closeFragment();
        }
    }

    private boolean validateRejectReason() {
        // A null or empty reason shows a snackbar and blocks submission, which also covers the ""
        // written after every submit.
        if (selectedReason == null || selectedReason.equals("")) {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 removes the opened item from the list
        if (selectedItem != null) {
            if (resultCode == 100) {
                removeItem(selectedItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public void setListener(OnListEmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to react when removeItem empties the list, just before the fragment
     * closes.
     */
    public interface OnListEmptyListener {
        void onListEmpty();
    }
}
