/*
 * Lists the schedule items handed in by setScheduleItems and lets the user open each item's detail
 * screen, or approve or reject flight and hotel approvals in place. The adapter's approval
 * listener records the item and whether the action is a rejection. It then shows a confirm dialog,
 * or a reject dialog that offers the reasons loaded at view creation. Their OK buttons call
 * submitFlightApproval or submitHotelApproval, which share the isReject, rejectReason and
 * remarkView state. Each successful submission, and each detail screen that returns result code
 * 100, removes the item through removeItem, which notifies the listener and closes the fragment
 * once the list is empty.
 */
package com.veltatro.android.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.adapter.TipSpinnerAdapter;
import com.veltatro.android.business.account.ApprovalItemModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.flight.ApprovalOperateRequest2;
import com.veltatro.android.business.flight.CommonResponse;
import com.veltatro.android.business.flight.GetRejectReasonRequest2;
import com.veltatro.android.business.hotel.HotelApprovalOnline;
import com.veltatro.android.business.hotel.HotelEmptyResponse;
import com.veltatro.android.business.hotel.UpdateApprovalStatusRequest2;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.hotel.activity.HotelGuaranteeActivity;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;
import com.veltatro.android.user.adapter.ScheduleAdapter;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.widget.MyLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ScheduleFragment extends Fragment {
    public static final String TAG = "ScheduleFragment";
    RecyclerView recyclerView;
    View emptyView;
    ScheduleAdapter scheduleAdapter;
    View loadingView;
    List<ScheduleItemViewModel> scheduleItems;
    /**
     * Set by the approval listener: true means the current action is a rejection. Both submit
     * methods and their success messages read it.
     */
    boolean isReject = false;
    /**
     * Null until loadRejectReasons succeeds; spinner position n maps to index n - 1 here.
     */
    ArrayList<String> rejectReasons;
    TextView remarkView;
    /**
     * Set from the reject spinner and cleared to empty after a successful submission, so the next
     * rejection must pick a reason again.
     */
    String rejectReason;
    /**
     * Flight approval sent by submitFlightApproval; it comes from the approval listener, not from
     * the item passed to that method.
     */
    ApprovalItemModel approvalItem;
    FrameLayout containerLayout;
    IndexActivity indexActivity;
    HotelApprovalOnline approvalHotel;
    /**
     * Item whose detail screen was opened last; onActivityResult removes it when the screen
     * returns result code 100.
     */
    ScheduleItemViewModel selectedItem;
    /**
     * Item of the current approval action, kept so a confirm callback can resubmit it through
     * submitFlightApproval.
     */
    ScheduleItemViewModel pendingItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout_* attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.schedule_layout, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scheduleAdapter = new ScheduleAdapter(this);
        scheduleAdapter.setApprovalListener(new ScheduleAdapter.ApprovalListener() {
            @Override
            public void onApprovalChanged(ScheduleItemViewModel scheduleItem, boolean changed) {
                // Items that carry a flight approval model update approvalItem; any other item is
                // treated as a hotel approval.
                if (scheduleItem.approvalItemModel != null) {
                    approvalItem = scheduleItem.approvalItemModel;
                } else {
                    approvalHotel = scheduleItem.approvalHotelItemModel;
                }
                // The listener's boolean decides the dialog: true opens the reject dialog, false
                // the approve dialog.
                isReject = changed;
                pendingItem = scheduleItem;
                if (!isReject) {
                    showApproveDialog(scheduleItem);
                } else {
                    // 弹窗
                    showRejectDialog(scheduleItem);
                }
            }
        });
        scheduleAdapter.setItemActionListener(new ScheduleAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int action, ScheduleItemViewModel scheduleItem) {
                // Remembered before any screen opens, because onActivityResult has only the result
                // code to go on.
                selectedItem = scheduleItem;
                // Actions 1 to 5 open the flight order, train order, flight approval, hotel
                // approval or order, and hotel guarantee screens, with request codes 2, 3, 4, 5
                // and 5. onActivityResult ignores the request code.
                switch (action) {
                    case 1: {
                        Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intent.putExtra("data", scheduleItem.flightOrderModel);
                        startActivityForResult(intent, 2);
                    }
                    break;
                    case 2: {
                        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent.putExtra("data", scheduleItem.trainOrderItemModel);
                        startActivityForResult(intent, 3);
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                        intent.putExtra("approvalId", scheduleItem.approvalItemModel.approvalID);
                        startActivityForResult(intent, 4);
                    }
                    break;
                    case 4: {
                        // A hotel approval model takes precedence over a hotel order; if neither
                        // is set, nothing opens.
                        if (scheduleItem.approvalHotelItemModel != null) {
                            Intent intent = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                            intent.putExtra("approvalId", scheduleItem.approvalHotelItemModel.ID);
                            startActivityForResult(intent, 5);
                        } else if (scheduleItem.hotelItemModel != null) {
                            Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                            intent.putExtra("data", (Serializable) scheduleItem.hotelItemModel);
                            startActivityForResult(intent, 5);
                        }
                    }
                    break;
                    case 5: {
                        // Action 5 needs a hotel order, whose fields are passed as separate
                        // extras.
                        if (scheduleItem.hotelItemModel != null) {
                            Intent intent = new Intent(getActivity(), HotelGuaranteeActivity.class);
                            intent.putExtra("orderID", scheduleItem.hotelItemModel.orderID);
                            intent.putExtra("hotelName",scheduleItem.hotelItemModel.hotelName);
                            intent.putExtra("roomType",scheduleItem.hotelItemModel.roomTypeName);
                            intent.putExtra("roomNumber",scheduleItem.hotelItemModel.roomNumber);
                            intent.putExtra("comeDate",scheduleItem.hotelItemModel.comeDate);
                            intent.putExtra("leaveDate",scheduleItem.hotelItemModel.leaveDate);
                            intent.putExtra("amount",scheduleItem.hotelItemModel.amount);
                            startActivityForResult(intent, 5);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });


        View v = view.findViewById(R.id.place_holder_view);
        // On API 21 and later the content is laid out under a transparent status bar, and the
        // placeholder stays INVISIBLE so it still takes up space. Older versions drop it with
        // GONE.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            v.setVisibility(View.INVISIBLE);

        } else {
            v.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(scheduleAdapter);
        // The cast requires the host to be IndexActivity; submitFlightApproval shows its progress
        // dialog through this activity's fragment manager.
        indexActivity = (IndexActivity) getActivity();
        // The reasons arrive asynchronously. If the reject dialog opens before they arrive, its
        // spinner holds only the prompt.
        loadRejectReasons();
        // scheduleItems must be set through setScheduleItems before the view is created;
        // removeItem later edits this same list and notifies the adapter.
        scheduleAdapter.setItems(scheduleItems);
        scheduleAdapter.notifyDataSetChanged();
    }

    public void setScheduleItems(List<ScheduleItemViewModel> scheduleItems) {
        this.scheduleItems = scheduleItems;
    }

    public void scheduleRefresh() {
        // A 30-second timer (10000 * 3 ms, with ticks ignored) that redraws the list on finish and
        // then calls itself. Refreshes therefore repeat every 30 seconds, and each outside call
        // starts a separate chain.
        new CountDownTimer(10000 * 3, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                scheduleAdapter.notifyDataSetChanged();
                scheduleRefresh();
            }
        }.start();
    }

    private void hideLoading() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (scheduleAdapter.getItems().size() != 0) {
            scheduleRefresh();
        }
    }

    private void showLoading() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Requests the rejection reasons once. Success replaces rejectReasons; an error is ignored,
     * leaving the field null.
     */
    private void loadRejectReasons() {
        FlightApi.requestRejectReasons(new GetRejectReasonRequest2())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        setRejectReasons(strings);
                    }

                    private void setRejectReasons(ArrayList<String> strings) {
                        rejectReasons = strings;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                });
    }

    /**
     * Asks the user to confirm an approval. On OK, the item is routed by whether it carries a
     * flight approval model.
     */
    public void showApproveDialog(final ScheduleItemViewModel item) {
        LayoutInflater lI = LayoutInflater.from(getActivity());
        View view = lI.inflate(R.layout.back_layout, null, false);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(getString(R.string.pass_approval_sure));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                if (item.approvalItemModel != null) {
                    // Recorded again so a later force-submit confirmation resubmits this same
                    // item.
                    pendingItem = item;
                    submitFlightApproval(item);
                } else {
                    // Hotel approvals go through submitHotelApproval, which shows a snackbar
                    // instead of a progress dialog.
                    submitHotelApproval(item);
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Builds the rejection dialog with a reason spinner and a remark field. remarkView is kept in
     * a field because the submit methods read its text after the dialog is dismissed.
     */
    public void showRejectDialog(final ScheduleItemViewModel item) {
        LayoutInflater lI = LayoutInflater.from(getActivity());
        View view = lI.inflate(R.layout.approval_reject_dialog_layout, null, false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        remarkView = (TextView) view.findViewById(R.id.remark_reason_edit);

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_reason);
        TipSpinnerAdapter tipSpinnerAdapter =
                new TipSpinnerAdapter(getActivity(), spinner.getPrompt().toString());
        if (rejectReasons != null) {
            tipSpinnerAdapter.addAll(rejectReasons);
        }
        spinner.setAdapter(tipSpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the prompt leaves any earlier rejectReason in place.
                if (position != 0) {
                    rejectReason = rejectReasons.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        builder.title(R.string.rejection_reason);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.ok);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                if (item.approvalItemModel != null) {
                    submitFlightApproval(item);
                } else {
                    submitHotelApproval(item);
                }
            }
        });
        builder.show();
    }


    /**
     * Set by the force-submit confirm callback and never reset in this class, so every later
     * flight request is sent with ignore "-1".
     */
    boolean forceSubmit = false;
    /**
     * Set by the skip-confirm callback; like forceSubmit it is never reset here, and it also
     * forces ignore to "-1".
     */
    boolean skipConfirm = false;

    /**
     * Returns false without sending when a rejection has no reason (hasRejectReason then shows a
     * snackbar). Otherwise it sends the request and returns true before any response arrives.
     */
    final boolean submitFlightApproval(final ScheduleItemViewModel item) {
        boolean didSubmit = true;
        if (isReject && (!hasRejectReason())) {
            didSubmit = false;
        } else {
            UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getActivity());
            ApprovalOperateRequest2 approvalOperateRequest = new ApprovalOperateRequest2();
            approvalOperateRequest.approverUid = user.uid;
            // The approval ID comes from the approvalItem field; item is used only for removal
            // after success.
            approvalOperateRequest.approvalId = approvalItem.approvalID;
            // ignore is "-1" when the approval has exactly one order and empty otherwise, and
            // either flag overrides it to "-1". For example, two orders with neither flag set
            // sends "", while the same approval after a force-submit confirmation sends "-1".
            if (approvalItem.approvalOrderList.size() == 1) {
                approvalOperateRequest.ignore = "-1";
            } else {
                approvalOperateRequest.ignore = "";
            }
            if (forceSubmit) {
                approvalOperateRequest.ignore = "-1";
            }
            if (skipConfirm) {
                approvalOperateRequest.ignore = "-1";
            }
            // Flight rejections send operationType 2 with the remark and chosen reason; approvals
            // send 1.
            if (isReject) {
                // The remark is copied even when empty, since only a null text is skipped.
                if (remarkView.getText() != null) {
                    approvalOperateRequest.rejectRemark = String.valueOf(remarkView.getText());
                }
                approvalOperateRequest.rejectReason = rejectReason;
                approvalOperateRequest.operationType = 2;
            } else {
                approvalOperateRequest.operationType = 1;
            }
            // Not cancelable, so the user cannot dismiss it while the request is pending.
            final ProgressDialogFragment progressDialog = new ProgressDialogFragment();

            progressDialog.setMessage(getString(R.string.send_submit));
            progressDialog.setCancelable(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The progress dialog runs this only after showSuccess, so only a request that
                    // succeeded clears the reason and removes the item from the list.
                    rejectReason = "";
                    removeItem(item);
                }
            });
            progressDialog.show(indexActivity.getFragmentManager(), "");
            FlightApi.requestApprovalOperate(approvalOperateRequest)
                    .subscribe(new Action1<CommonResponse>() {
                        @Override
                        public void call(CommonResponse commonResponse) {
                            onSubmitted(commonResponse);
                        }

                        public void onSubmitted(CommonResponse response) {
                            if (isReject) {
                                progressDialog.showSuccess(getString(R.string.reject_application));
                            } else {
                                progressDialog.showSuccess(getString(R.string.y_approval));
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable error) {
                            // Only a RequestErrorThrowable supplies a message; any other error
                            // passes an empty message to showError.
                            String message = "";
                            if (error instanceof RequestErrorThrowable) {
                                message = ((RequestErrorThrowable) error).getMessage();
                            }
                            progressDialog.showError(message);
                        }
                    });
        }
        return didSubmit;
    }


    /**
     * Uses the same reason check and return value as submitFlightApproval, but reports through
     * snackbars and removes the item directly in the success callback.
     */
    private boolean submitHotelApproval(final ScheduleItemViewModel item) {
        boolean didSubmit = true;
        if (isReject && (!hasRejectReason())) {
            didSubmit = false;
        } else {
            // 提交酒店操作
            UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getActivity());
            UpdateApprovalStatusRequest2 request = new UpdateApprovalStatusRequest2();
            request.approvalPersonUid = user.uid;
            // Unlike the flight path, the approval ID is taken from the item passed in.
            request.approvalId = item.approvalHotelItemModel.ID;
            request.operationType = isReject ? 0 : 1;
            if (isReject) {
                // The remark is sent only when the view exists and its text is non-empty;
                // otherwise rejectRemark stays unset.
                if (remarkView != null && !String.valueOf(remarkView.getText()).equals("")) {
                    request.rejectRemark = String.valueOf(remarkView.getText());
                }
                request.rejectReason = rejectReason;
                request.operationType = 2;
            } else {
                request.operationType = 1;
            }

            HotelRequests.updateApprovalStatus(request)
                    .subscribe(new Action1<HotelEmptyResponse>() {
                        @Override
                        public void call(HotelEmptyResponse response) {
                            onSubmitted(response);
                        }

                        private void onSubmitted(HotelEmptyResponse response) {
                            // The response can arrive after the fragment is detached. Without an
                            // activity, nothing is shown, the reason is not cleared and the item
                            // stays in the list.
                            if (getActivity() == null) {
                                return;
                            }
                            if (isReject) {
                                DialogHelper.showSnackbar(
                                        getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                        getString(R.string.reject_application)
                                );
                            } else {
                                DialogHelper.showSnackbar(
                                        getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                        getString(R.string.y_approval)
                                );
                            }
                            rejectReason = "";
                            removeItem(item);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        private void handleError(Throwable error) {
                            String message = "";
                            // Errors appear only when they are RequestErrorThrowable and the
                            // fragment is still attached; other errors show nothing.
                            if (error instanceof RequestErrorThrowable && getActivity() != null) {
                                message = ((RequestErrorThrowable) error).getMessage();
                                DialogHelper.showSnackbar(
                                        getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                        message
                                );
                            }
                        }
                    });
        }
        return didSubmit;
    }

    /**
     * Removes this fragment with a slide-out animation, committing even after state has been
     * saved, then pops the back stack.
     */
    public void closeFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(this)
                .commitAllowingStateLoss();
        getFragmentManager().popBackStack();
    }

    /**
     * Removes the item by equals. When that empties the list, the listener (if set) is notified
     * before the fragment closes.
     */
    public void removeItem(ScheduleItemViewModel item) {
        scheduleItems.remove(item);
        scheduleAdapter.notifyDataSetChanged();
        if (scheduleItems.size() == 0) {
            if (listener != null) {
                listener.onAllHandled();
            }
            closeFragment();
        }
    }

    /**
     * Both null and empty count as no reason. The snackbar prompt is shown here, so callers only
     * act on the returned false.
     */
    private boolean hasRejectReason() {
        boolean hasReason = true;
        if (rejectReason == null || rejectReason.equals("")) {
            hasReason = false;
            DialogHelper.showSnackbar(
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.select_rejection_reason));
        }
        return hasReason;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from any detail screen removes the item opened last; other result codes
        // leave the list unchanged.
        if (selectedItem != null && resultCode == 100) {
            removeItem(selectedItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public void setListener(OnAllHandledListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired by removeItem once the last item is removed, just before the fragment closes.
     */
    public interface OnAllHandledListener {
        public void onAllHandled();
    }

    OnAllHandledListener listener;

}
