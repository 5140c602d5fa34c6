/*
 * Shows schedule items (flight, train and hotel orders, and approvals) in a list, and lets the
 * user approve or reject approvals or open a detail screen for an item. The host hands in the list
 * through setItems, and onViewCreated binds it to the adapter, whose two listeners report approval
 * clicks and item clicks back here. An approval click records the item and the isReject flag, then
 * opens a confirm or reject dialog. That dialog calls submitApproval for approval models or
 * submitHotelApproval for hotel approvals, and a handled result removes the item. When the list
 * becomes empty, the EmptyListener is told and the fragment removes itself.
 */
package com.syvovio.android.fragment;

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
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.adapter.TipSpinnerAdapter;
import com.syvovio.android.business.account.ApprovalItemModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.flight.ApprovalOperateRequest;
import com.syvovio.android.business.flight.ApprovalOperateResponse;
import com.syvovio.android.business.flight.GetRejectReasonRequest;
import com.syvovio.android.business.hotel.HotelApprovalOnline;
import com.syvovio.android.business.hotel.UpdateApprovalStatusRequest;
import com.syvovio.android.business.hotel.UpdateApprovalStatusResponse;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.hotel.activity.HotelGuaranteeActivity;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.activity.ApprovalDetailActivity;
import com.syvovio.android.user.activity.FlightOrderDetailActivity;
import com.syvovio.android.user.activity.HotelApprovalDetailActivity;
import com.syvovio.android.user.activity.HotelOrderDetailActivity;
import com.syvovio.android.user.activity.TrainOrderDetailActivity;
import com.syvovio.android.user.adapter.ScheduleAdapter;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.widget.MyLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ScheduleFragment extends Fragment {
    public final static String TAG = "ScheduleFragment";

    /**
     * Called from removeItem once the last item is gone, just before the fragment closes itself.
     */
    public interface EmptyListener {
        void onEmpty();
    }

    FrameLayout frameLayout;
    RecyclerView recyclerView;
    View loadingView;
    View emptyView;

    IndexActivity indexActivity;

    ScheduleAdapter adapter;
    /**
     * Set on every approval click and read later by both submit methods and their response
     * callbacks, so it must not change between the dialog and the response.
     */
    boolean isReject = false;
    /**
     * Set only by JClosure3x1 (ignoreWarning) and JClosure3x2 (skipWarning). Nothing in this class
     * sets either back to false, so once one is true, every later approval request sends ignore
     * "-1".
     */
    boolean ignoreWarning = false;
    boolean skipWarning = false;
    /**
     * Stays null until loadRejectReasons succeeds. It fills the reject spinner and also maps
     * spinner positions back to reason strings.
     */
    ArrayList<String> rejectReasons;
    /**
     * Cleared to "" after each submission, so checkRejectReason asks for a fresh choice on the
     * next rejection.
     */
    String rejectReason;

    /**
     * submitApproval takes the approval ID and order list from this field, not from its item
     * argument.
     */
    ApprovalItemModel approvalItem;
    HotelApprovalOnline hotelApproval;
    /**
     * currentItem is the item behind the last approve or reject action and is what JClosure3x1
     * resubmits. selectedItem is the last item opened in a detail screen.
     */
    ScheduleItemViewModel currentItem;
    ScheduleItemViewModel selectedItem;

    EmptyListener listener;
    /**
     * removeItem removes entries from this list directly and decides from its size whether to
     * close the fragment.
     */
    List<ScheduleItemViewModel> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied against the container.
        View view = inflater.inflate(R.layout.schedule_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ScheduleAdapter(this);
        adapter.setApprovalListener(new ScheduleAdapter.OnApprovalListener() {
            @Override
            public void onApprovalAction(ScheduleItemViewModel item, boolean isApprove) {
                //判断是否有酒店审批
                if (item.approvalItemModel != null) {
                    approvalItem = item.approvalItemModel;
                }
                else {
                    // Only one model is stored per click, and the other field keeps whatever an
                    // earlier click left in it.
                    hotelApproval = item.approvalHotelItemModel;
                }

                // The adapter's boolean is stored as isReject: true opens the reject dialog and
                // false opens the approve dialog.
                isReject = isApprove;
                currentItem = item;

                if (isReject) {
                    showRejectDialog(item);
                }
                else {
                    showApproveDialog(item);
                }
            }
        });

        adapter.setItemListener(new ScheduleAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int actionType, ScheduleItemViewModel item) {
                // Recorded before the switch, so onActivityResult can remove this item if the
                // opened screen returns result code 100.
                selectedItem = item;
                Intent intent;
                // Each type opens its own screen with its own request code. onActivityResult does
                // not check the code, only the result code.
                switch (actionType) {
                    case 1:
                        intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intent.putExtra("data", item.flightOrderModel);
                        startActivityForResult(intent, 2);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent.putExtra("data", item.trainOrderItemModel);
                        startActivityForResult(intent, 3);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                        intent.putExtra("model", item.approvalItemModel);
                        startActivityForResult(intent, 4);
                        break;
                    case 4:
                        // A hotel approval model takes precedence over a hotel order model. If
                        // neither is set, nothing opens, but selectedItem has already been
                        // replaced.
                        if (item.approvalHotelItemModel != null) {
                            intent = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                            intent.putExtra("model1", item.approvalHotelItemModel);
                            startActivityForResult(intent, 5);
                        }
                        else if (item.hotelItemModel != null) {
                            intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                            intent.putExtra("data", (Serializable) item.hotelItemModel);
                            startActivityForResult(intent, 5);
                        }
                        break;
                    case 5:
                        // Hotel order fields are passed as separate extras rather than as the
                        // model object, and this screen shares request code 5 with the hotel
                        // detail screens.
                        if (item.hotelItemModel != null) {
                            intent = new Intent(getActivity(), HotelGuaranteeActivity.class);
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
        });

        View placeHolderView = view.findViewById(R.id.place_holder_view);
        // On Lollipop and later, the status bar colour is set to 0 (fully transparent) and content
        // is laid out behind it. The placeholder stays INVISIBLE so it still takes up its space,
        // while older versions drop it with GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(0);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        }
        else {
            placeHolderView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(adapter);
        // This cast requires the host to be IndexActivity, because submitApproval shows its
        // processing dialog through that activity's fragment manager.
        indexActivity = (IndexActivity) getActivity();
        // Runs in the background; the reject spinner has reasons only after this request succeeds.
        loadRejectReasons();
        // The list must already have been set through setItems.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must be called before onViewCreated, which passes this list to the adapter. A later call
     * only replaces the field and does not call the adapter.
     */
    public void setItems(List<ScheduleItemViewModel> items) {
        this.items = items;
    }

    /**
     * Each 30-second timer ticks every second without doing anything. On finish it redraws the
     * list and starts a new timer, so the redraw repeats every 30 seconds, and nothing in this
     * class stops it.
     */
    public void startAutoRefresh() {
        // refresh every 30 sec.
        new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                adapter.notifyDataSetChanged();
                startAutoRefresh();
            }
        }.start();
    }

    private void updateViewState() {
        loadingView.setVisibility(View.GONE);

        emptyView.setVisibility(View.GONE);

        if (adapter.getItems().size() != 0) {
            startAutoRefresh();
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * On success the whole list replaces rejectReasons; the error callback does nothing, so the
     * field keeps its previous value.
     */
    private void loadRejectReasons() {
        FlightApi.getRejectReasons(new GetRejectReasonRequest()).b(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> strings) {
                handleRejectReasons(strings);
            }

            public void handleRejectReasons(ArrayList<String> reasons) {
                rejectReasons = reasons;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable t) {
            }
        });
    }

    /**
     * Callback b dismisses the dialog and submits, choosing submitApproval when the item carries
     * an approval model and submitHotelApproval otherwise. Callback c only dismisses.
     */
    public void showApproveDialog(final ScheduleItemViewModel item) {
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


        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void b(MaterialDialog dialog) {
                dialog.dismiss();
                if (item.approvalItemModel != null) {
                    // Set again here so that a later JClosure3x1 confirm resubmits this same item.
                    currentItem = item;
                    submitApproval(item);
                } else {
                    submitHotelApproval(item);
                }

            }

            @Override
            public void c(MaterialDialog dialog) {
                dialog.dismiss();
            }
        };

        builder.a(callback);
        builder.i();
    }

    /**
     * 拒绝审批
     */
    public void showRejectDialog(final ScheduleItemViewModel item) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout, null, false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        // Kept in a field because both submit methods read the remark after this dialog has been
        // dismissed.
        remarkEdit = (TextView)view.findViewById(R.id.remark_reason_edit);

        Spinner spinner = (Spinner)view.findViewById(R.id.spinner_reason);
        TipSpinnerAdapter spinnerAdapter = new TipSpinnerAdapter(getActivity(), spinner.getPrompt().toString());
        // The adapter is built with the spinner prompt, and the reasons are added after it, so
        // reason k sits at position k + 1.
        spinnerAdapter.addAll(rejectReasons);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the prompt entry
                if(i != 0) {
                    // Position i maps to reason i - 1; for example, position 1 is
                    // rejectReasons.get(0). Selecting the prompt again leaves the earlier reason
                    // in place.
                    rejectReason = rejectReasons.get(i - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        builder.a(R.string.rejection_reason);
        builder.D(R.string.cancel);
        builder.v(R.string.ok);
        builder.a(view, false);

        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                // The reason is checked inside the submit methods, so a missing reason shows its
                // snackbar after this dialog has already closed.
                dialog.dismiss();

                if (item.approvalItemModel != null) {
                    submitApproval(item);
                }
                else {
                    submitHotelApproval(item);
                }
            }
        };
        builder.a(callback);
        builder.i();
    }

    TextView remarkEdit;

    /**
     * Returns false only for a rejection without a reason. Otherwise it sends the request and
     * returns true before any response arrives.
     */
    final boolean submitApproval(final ScheduleItemViewModel item) {
        if (isReject && !checkRejectReason()) {
            return false;
        }
        // Uses the cached user info, whose uid becomes the approving person's ID.
        UserInfoResponse loadUserInfo  = (UserInfoResponse) ResponseCache.getInstance().loadUserInfo(getActivity());
        ApprovalOperateRequest operateRequest = new ApprovalOperateRequest();
        operateRequest.approvalPersonUID = loadUserInfo.uid;
        operateRequest.approvalID = approvalItem.approvalID;

        // One order gives "-1" and any other count gives "". For example, three orders send ""
        // unless ignoreWarning or skipWarning is set, in which case they send "-1".
        if (approvalItem.approvalOrderList.size() == 1) {
            operateRequest.ignore = "-1";
        } else {
            operateRequest.ignore = "";
        }

        if (ignoreWarning) {
            operateRequest.ignore = "-1";
        }

        if (skipWarning) {
            operateRequest.ignore = "-1";
        }

        // Operation type 2 marks a rejection and 1 an approval. The remark is read from the reject
        // dialog's text field.
        if (isReject) {
            if (remarkEdit.getText() != null) {
                operateRequest.rejectRemark = String.valueOf(remarkEdit.getText());
            }
            operateRequest.rejectReason = rejectReason;
            operateRequest.operationType = 2;
        } else {
            operateRequest.operationType = 1;
        }

        // The dialog cannot be cancelled, so the user closes it after seeing the result message or
        // the error message.
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.a(getString(R.string.send_submit));
        dialog.setCancelable(false);
        // Runs on every dismissal, after a success or an error alike: it clears the reason and
        // removes the item from the list.
        dialog.a(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rejectReason = "";
                removeItem(item);
            }
        });

        dialog.show(indexActivity.getFragmentManager(), "");


        FlightApi.operateApproval(operateRequest).b(new Action1<ApprovalOperateResponse>() {
            @Override
            public void call(ApprovalOperateResponse operateResponse) {
                handleOperateResponse(operateResponse);
            }

            public void handleOperateResponse(ApprovalOperateResponse operateResponse) {
                if (isReject) {
                    dialog.b(getString(R.string.reject_application));
                }
                else {
                    dialog.b(getString(R.string.y_approval));
                }
                //remove得在dialog关闭的时候
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleOperateError(throwable);
            }

            public void handleOperateError(Throwable t) {
                // Only RequestErrorThrowable messages are shown; any other error passes an empty
                // string to the dialog.
                String content = t instanceof RequestErrorThrowable ? ((RequestErrorThrowable) t).getMessage() : "";
                dialog.c(content);
            }
        });
        return true;
    }

    /**
     * Follows the same steps as submitApproval for hotel approvals, but takes the ID from the
     * item's hotel model and reports through snackbars. The item is removed only in the success
     * callback, so after a failure it stays in the list.
     */
    private boolean submitHotelApproval(final ScheduleItemViewModel item) {
        if (isReject && !checkRejectReason()) { //驳回需填写
            return false;
        }

        UserInfoResponse loadUserInfo  = (UserInfoResponse) ResponseCache.getInstance().loadUserInfo(getActivity());
        UpdateApprovalStatusRequest updateRequest = new UpdateApprovalStatusRequest();
        updateRequest.approvalPersonUID = loadUserInfo.uid;
        updateRequest.approvalID = item.approvalHotelItemModel.ID; //酒店审批ID

        updateRequest.operationType = isReject ? 0 : 1; //1：通过 2：驳回

        if (isReject) {
            // remarkEdit is null when the reject dialog has never been shown, which is why it is
            // checked here.
            if (remarkEdit != null && remarkEdit.getText() != null) {
                updateRequest.rejectRemark = String.valueOf(remarkEdit.getText());
            }
            updateRequest.rejectReason = rejectReason;
            updateRequest.operationType = 2;
        } else {
            updateRequest.operationType = 1;
        }

        HotelApi.updateApprovalStatus(updateRequest).b(new Action1<UpdateApprovalStatusResponse>() {
            @Override
            public void call(UpdateApprovalStatusResponse updateResponse) {
                handleUpdateResponse(updateResponse);
            }

            public void handleUpdateResponse(UpdateApprovalStatusResponse updateResponse) {
                if (isReject) {
                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.reject_application));
                }
                else {
                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.y_approval));
                }
                rejectReason = "";
                removeItem(item);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleUpdateError(throwable);
            }

            public void handleUpdateError(Throwable t) {
                // Only RequestErrorThrowable errors produce a snackbar; any other error is passed
                // over in silence.
                if (t instanceof RequestErrorThrowable) {
                    String content = ((RequestErrorThrowable) t).getMessage();
                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), content);
                }
            }
        });
        return true;
    }

    /**
     * The removal slides out to the right and is allowed to lose state, so it does not throw after
     * the activity has saved its state. The back stack is popped afterwards.
     */
    public void closeFragment() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).
                remove(ScheduleFragment.this).commitAllowingStateLoss();
        getFragmentManager().popBackStack();
    }

    /**
     * List.remove leaves the list unchanged if the item is absent, but the adapter is still
     * refreshed. When the list reaches zero, the listener runs first and then the fragment closes.
     */
    public void removeItem(ScheduleItemViewModel item) {
        items.remove(item);
        adapter.notifyDataSetChanged();
        if (items.size() == 0) {
            if (listener != null) {
                listener.onEmpty();
            }

            closeFragment();
        }
    }


    /**
     * A null reason and an empty reason both count as missing. In that case a snackbar asks for a
     * reason and the method returns false.
     */
    private boolean checkRejectReason() {
        if (rejectReason != null && !rejectReason.equals("")) {
            return true;
        }
        else {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.select_rejection_reason));
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code qualifies; result code 100 removes whichever item was opened last.
        if (selectedItem != null) {
            if (resultCode == 100) {
                removeItem(selectedItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    public void setListener(EmptyListener listener) {
        this.listener = listener;
    }
}
