/*
 * Shows a dialog to add a guest or rename one, with an optional cost-center choice, and saves name
 * changes to the server. setPersonArgs must run before the dialog is built: it either takes the
 * PersonModel at itemPosition in the shared PassengerState list or creates a new one with
 * passengerId 0. Confirming runs saveConsumer, then validateName, then saveToServer when the name
 * changed. On success the listener is told, and a new guest gets the id the server returns. Edits
 * are made directly on the PersonModel object, so the shared passenger list sees them.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.PersonListFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class ConsumerEditDialog extends DialogFragment implements View.OnClickListener
{
    public static final String TAG="HotelConsumerModifyFragment";
    /**
     * For an edit this is the same object held in PassengerState.passengers, not a copy, so
     * changes to userName or selectedCostCenter show up wherever that list is used.
     */
    PersonModel person;
    boolean isEditable;
    boolean isDeletable;
    boolean isAdd;
    int itemPosition;

    EditText nameInput;


    TextView costCenterView;
    View costCenterLine;
    CorpCostResponse costCenterResponse;
    CostCenterSelectItem selectedCostCenter;
    String previousName;

    SaveListener listener;
    /**
     * Filled in during onCreateDialog from the cached user info: accessLevel 1 counts as admin,
     * and a missing cached user counts as not admin. It decides how validation errors are shown.
     */
    boolean isAdminUser=false;
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.user_costCenter:
                showCostCenterPicker();
                break;
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // After recreation the fields are gone, so the flags saved in onSaveInstanceState rebuild
        // person. For an edit this looks the person up again by index, so it relies on
        // PassengerState still holding that entry at the same position.
        if(person==null&&savedInstanceState!=null&&savedInstanceState.containsKey("isAdd"))
        {
            setPersonArgs(savedInstanceState.getBoolean("isEditable"),savedInstanceState.getBoolean("isDeletable"),
                    savedInstanceState.getInt("itemPosition"),savedInstanceState.getBoolean("isAdd"));
        }
        View view= getActivity().getLayoutInflater().inflate(R.layout.user_info_add,null);
        costCenterView=(TextView)view.findViewById(R.id.user_costCenter);
        costCenterView.setOnClickListener(this);
        costCenterLine=view.findViewById(R.id.cost_line);
        // The cost-center row and the phone field start hidden; only the name field is shown at
        // first.
        costCenterView.setVisibility(View.GONE);
        costCenterLine.setVisibility(View.GONE);

        nameInput=(EditText)view.findViewById(R.id.user_name);
        EditText telephoneInput=(EditText)view.findViewById(R.id.user_telephone);
        telephoneInput.setVisibility(View.GONE);
        final UserInfoResponse user= ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        isAdminUser=user==null?false:user.accessLevel==1;
        if(null==person||StringHelper.isEmpty(person.userName))
        {
            nameInput.setText("");
        }
        else
        {
            // An employee's name field is shown but locked, so validation for such a person can
            // only fail on a name that was already stored.
            if(person.isEmployee)
            {
                nameInput.setEnabled(false);
            }
            nameInput.setText(person.userName);
            nameInput.setSelection(person.userName.length());
        }

        if(person==null||person.selectedCostCenter==null||StringHelper.isEmpty(person.selectedCostCenter.itemText))
        {
            costCenterView.setText("");
        }
        else
        {
            costCenterView.setText(person.selectedCostCenter.itemText);
        }

        return DialogHelper.showCustomViewDialog(getActivity(), isAdd?R.string.add_guest:R.string.modify_guest, view, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm(MaterialDialog dialog)
            {
                // The picked cost center is copied onto person before validation runs, so it stays
                // even if the name check then fails.
                if(selectedCostCenter!=null)
                {
                    person.selectedCostCenter=selectedCostCenter;
                }
                saveConsumer(dialog);
            }
        });

    }

    /**
     * Call this before the dialog is shown. Passing isAdd = false needs a valid index into
     * PassengerState.passengers; passing isAdd = true ignores the list and starts a blank person.
     */
    public void setPersonArgs(boolean isEditable,boolean isDeletable,int itemPosition,boolean isAdd)
    {
        this.isEditable=isEditable;
        this.isDeletable=isDeletable;
        this.isAdd=isAdd;
        this.itemPosition=itemPosition;
        if(!isAdd)
        {
            person= PassengerState.getInstance().passengers.get(itemPosition);

        }
        else
        {
            person=new PersonModel();
            person.passengerId=0;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Nothing is saved when person is null, so onCreateDialog finds no "isAdd" key and does
        // not rebuild it.
        if(person!=null)
        {
            outState.putBoolean("isEditable",isEditable);
            outState.putBoolean("isDeletable",isDeletable);
            outState.putInt("itemPosition",itemPosition);
            outState.putBoolean("isAdd",isAdd);
        }
    }

    public void setCostCenterResponse(CorpCostResponse costCenterResponse)
    {
        this.costCenterResponse = costCenterResponse;
    }

    private void saveConsumer(MaterialDialog dialog)
    {
        boolean nameValid;

        hideKeyboard(nameInput);
        nameValid=validateName();
        if(nameValid)
        {
            // The stored name is compared with the raw field text, but the saved name is trimmed.
            // So "Ann" against "Ann " counts as a change, and the trimmed "Ann" is sent to the
            // server.
            if(nameInput.getText().toString().equals(person.userName))
            {
                if(listener!=null)
                {
                    listener.onConsumerSaved(dialog);
                }
            }
            else
            {
                // previousName keeps the old value so the error handler can put it back if the
                // save fails.
                previousName=person.userName;
                person.userName=nameInput.getText().toString().trim();
                saveToServer(dialog);
            }
        }
    }

    private boolean validateName()
    {
        boolean nameValid= false;
        // The checks run in order: empty, then shorter than 2 characters, then not all Chinese and
        // not English with spaces. For example, "A" fails the length check before the script check
        // runs. The first failure stops the rest.
        String name=nameInput.getText().toString().trim();
        String tip=getString(R.string.tip_input_name);
        if(StringHelper.isEmpty(name))
        {

                // A locked employee field cannot show an inline error to act on, so employees who
                // are not admins get a message dialog instead; everyone else gets an error on the
                // field and the focus moves there.
                if(person!=null&&person.isEmployee&&!isAdminUser)
                {
                    showTip(tip);
                }
                else
                {
                    nameInput.setError(tip);
                    nameInput.requestFocus();
                }
        }
        else
        {
            tip=getString(R.string.tip_name_length_invalid);
            if(name.length()<2)
            {
                if(person!=null&&person.isEmployee&&!isAdminUser)
                {
                    showTip(tip);
                }
                else
                {
                    nameInput.setError(tip);
                    nameInput.requestFocus();
                }
            }
            else if(!StringHelper.isAllChinese(name)&&!StringHelper.isEnglishWithSpaces(name))
            {
                if(person!=null&&person.isEmployee&&!isAdminUser)
                {
                    showTip(tip);
                }
                else
                {
                    tip=getString(R.string.tip_consumer_name_invalid);
                    nameInput.setError(tip);
                    nameInput.requestFocus();
                }
            }
            else
            {
                nameValid=true;
            }
        }
        return nameValid;
    }

    private void showTip(String consumerTip)
    {
        // The resource string is a format that wraps the specific tip for the message dialog.
        String msg=String.format(getString(R.string.tip_employee_name_invalid2),consumerTip);
        TravelFormValidator.showTip(getActivity(), msg);
    }

    private static final int PERSON_LIST_REQUEST=888;
    private void saveToServer(final MaterialDialog dialog)
    {
        final ProgressDialogFragment progress=new ProgressDialogFragment();
        progress.setMessage(getString(R.string.send_save));
        progress.show(getFragmentManager(), "");

        // The request always carries exactly one PassengerDetail. Its cost center is fixed at 0
        // and passengerType takes person.passengerId, which is 0 for a new guest.
        ArrayList<PassengerDetail> list=new ArrayList<>();
        SavePassengersRequest request=new SavePassengersRequest();

        PassengerDetail detail=new PassengerDetail();
        detail.firstName=person.userName;
        detail.hasIdCard=false;
        detail.isDefault=false;
        detail.costCenter=0;
        detail.passengerType=person.passengerId;

        list.add(detail);

        request.passengers=list;

        AccountApi.savePassengers(request).b(new rx.b.c<PidListResponse>(){

            @Override
            public void call(PidListResponse pidListResponse)
            {
                handleSaveSuccess(pidListResponse);
            }
            public void handleSaveSuccess(PidListResponse pidListResponse)
            {
                progress.showSuccess(getString(R.string.save_success));
                // Only an added guest takes the first returned pid as its id and triggers a
                // passenger refresh. The refresh runs only if a fragment tagged PersonListFragment
                // is found, and it casts the host activity to PersonListFragment.
                if(isAdd)
                {
                    if(pidListResponse.pids!=null&&pidListResponse.pids.size()>0)
                    {
                        // 获取新人ID
                        person.passengerId=pidListResponse.pids.get(0);
                    }
                    //刷新
                    if(getFragmentManager().findFragmentByTag("PersonListFragment")!=null)
                    {
                        ((PersonListFragment)getActivity()).refreshPassengers(PERSON_LIST_REQUEST);
                    }
                }
                if(listener!=null)
                {
                    listener.onConsumerSaved(dialog);
                }
            }
        },new rx.b.c<Throwable>(){
            @Override
            public void call(Throwable throwable)
            {
                handleSaveError(throwable);
            }

            public void handleSaveError(Throwable throwable)
            {
                // The name is put back first, so the shared PersonModel never keeps a name the
                // server rejected.
                person.userName=previousName;
                String errorMsg="";
                // Only a RequestErrorThrowable gets a message dialog, falling back to save_failed
                // when its message is empty. Any other error reaches showError with an empty
                // string.
                if(throwable instanceof RequestErrorThrowable)
                {
                    RequestErrorThrowable error=(RequestErrorThrowable)throwable;
                    errorMsg=error.getMessage();
                    if(StringHelper.isEmpty(errorMsg))
                    {
                        errorMsg=getString(R.string.save_failed);
                    }
                    DialogHelper.showMessageDialog(getActivity(),errorMsg);
                }
                progress.showError(errorMsg);
            }
        });
    }



    public void setSaveListener(SaveListener listener)
    {
        this.listener = listener;
    }

    public void showCostCenterPicker()
    {
        // Only the first entry of costs is used. A null response or an empty list shows a snackbar
        // and opens no picker.
        if(costCenterResponse==null||costCenterResponse.costs.size()==0)
        {
            DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),"请设置成本中心");
            return;
        }
        String[] items=new String[costCenterResponse.costs.get(0).selecteItems.size()];
        for(int i=0;i<costCenterResponse.costs.get(0).selecteItems.size();i++)
        {
            items[i]=costCenterResponse.costs.get(0).selecteItems.get(i).itemText;
        }
        DialogHelper.showListDialog(getActivity(), R.string.select_costCenter_hint, items, new DialogHelper.OnItemSelectListener() {
            @Override
            public void onItemSelected(int which, String text)
            {
                // The choice is only held here; it is written to person when the dialog is
                // confirmed.
                selectedCostCenter=costCenterResponse.costs.get(0).selecteItems.get(which);
                costCenterView.setText(selectedCostCenter.itemText);
            }
        }).show();
    }

    public void hideKeyboard(View view)
    {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
        InputMethodManager imm=  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide soft input
        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    public interface SaveListener
    {
        void onConsumerSaved(MaterialDialog dialog);
    }
}
