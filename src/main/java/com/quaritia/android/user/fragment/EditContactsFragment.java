/*
 * Shows a form for a contact's name and mobile number, validates it and sends it to the account
 * service as one passenger record. The host sets the contact, reveal origin and save listener
 * before the view is created. onCreateView decides whether this is a new contact and, for a new
 * one, plays a reveal animation from the stored origin. The OK button runs validation and then
 * saveContact. Its progress dialog, when dismissed, removes the fragment and tells the listener
 * through the saved flag whether the request succeeded.
 */
package com.quaritia.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RevealLayout;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditContactsFragment extends Fragment implements TextWatcher,View.OnClickListener {

    public static final String FRAGMENT_TAG = "EditContactsFragment";

    /**
     * Origin passed to RevealLayout.show and hide; both stay 0 unless setRevealOrigin is called.
     */
    int revealX;
    int revealY;
    AppCompatEditText userNameEdit;
    AppCompatEditText telephoneEdit;
    TextInputLayout userNameLayout;
    TextInputLayout telephoneLayout;
    PaperButton okButton;
    /**
     * Set through setContact before the view is created; null means a new contact is being added.
     */
    ContactModel contact;

    RevealLayout revealLayout;
    View revealView;
    View contentLayout;
    /**
     * Set to true only by the success callback of the save request, and read when the progress
     * dialog is dismissed.
     */
    boolean saved = false;
    OnContactSavedListener saveListener;

    /**
     * Recomputed in onCreateView from whether contact is null, and passed to the save listener as
     * isNewContactAdded.
     */
    boolean newContact = true;

    @Override
    public void onClick(View view) {
        // Nothing is sent unless every field passes, because validateInputs has already put an
        // error on the failing field. A new contact gets a model with passengerID 0, while an
        // existing contact is passed as set by setContact.
        if (validateInputs()) {
            if (contact == null) {
                ContactModel contactModel = new ContactModel();
                contactModel.passengerID = 0;
                contactModel.userName = userNameEdit.getText().toString();
                contactModel.mobilephone = telephoneEdit.getText().toString();
                saveContact(contactModel);
            } else {
                saveContact(contact);
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing only on non-empty text keeps an error showing while the field is still empty.
        // The focused field is taken to be the one that changed, so text that changes while the
        // name field lacks focus clears the phone error.
        if (s.length() > 0) {
            if (userNameEdit.hasFocus()) {
                userNameLayout.setError(null);
            } else {
                telephoneLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_add_fragment, null);
        revealLayout = (RevealLayout) view.findViewById(R.id.reveal_layout);
        revealView = view.findViewById(R.id.reveal_view);
        contentLayout = view.findViewById(R.id.content_layout);
        userNameEdit = (AppCompatEditText)view.findViewById(R.id.user_name);
        telephoneEdit = (AppCompatEditText)view.findViewById(R.id.user_telephone);
        // The fragment listens to both fields so their errors clear as the user types.
        userNameEdit.addTextChangedListener(this);
        telephoneEdit.addTextChangedListener(this);
        userNameLayout = (TextInputLayout)view.findViewById(R.id.user_name_input_layout);
        telephoneLayout = (TextInputLayout)view.findViewById(R.id.user_telephone_input_layout);
        okButton = (PaperButton)view.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        TextView userCostCenterView = (TextView)view.findViewById(R.id.user_costCenter);
        View lineView = view.findViewById(R.id.cost_line);
        // The layout's cost-center row and its divider are hidden for this form.
        userCostCenterView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        // contact must be set before this runs; an existing contact pre-fills both fields and
        // skips the reveal.
        if (contact != null) {
            newContact = false;
            userNameEdit.setText(contact.userName);
            telephoneEdit.setText(contact.mobilephone);
        }
        if (contact == null) {
            newContact = true;
            // Content starts hidden, and the reveal waits for the first global layout so the
            // layout has its size. The listener removes itself so the reveal plays only once.
            // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
            // older method name.
            revealLayout.setContentShown(false);
            revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Posting with zero delay runs the reveal on a later turn of the main thread's
                    // message queue, after the current layout pass.
                    revealLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Reveals over 350 ms from (revealX, revealY). When that ends, the
                            // placeholder reveal view is hidden and the form fades in from alpha 0
                            // over 200 ms.
                            revealLayout.show(revealX, revealY, 350,
                                    new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation
                                                                              animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            revealView.setVisibility(View.GONE);
                                            contentLayout.setVisibility(View.VISIBLE);
                                            contentLayout.setAlpha(0);
                                            contentLayout.animate().alpha(1).setDuration(200).start();
                                        }
                                    });
                        }
                    }, 0);

                }
            });
        } else {
            // An existing contact shows the form at once, without animation.
            revealView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Must be called before the first layout for the opening reveal to use this point;
     * closeWithReveal uses the same point.
     */
    public void setRevealOrigin(int x, int y) {
        revealX = x;
        revealY = y;
    }

    /**
     * Mirrors the opening: the reveal view is shown again and the form fades out over 200 ms while
     * the layout hides toward the origin over 350 ms. The fragment removes itself when the hide
     * ends, and commitAllowingStateLoss lets that removal go through even after the activity state
     * has been saved.
     */
    public void closeWithReveal() {
        hideKeyboard(userNameEdit);
        revealView.setVisibility(View.VISIBLE);
        contentLayout.animate().alpha(0).setDuration(200).start();
        revealLayout.hide(revealX, revealY, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getFragmentManager().beginTransaction().remove(EditContactsFragment.this)
                        .commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param view 任意View
     */
    public void hideKeyboard(View view) {
        // Needs the fragment to be attached, since getActivity supplies the input method service.
        // HIDE_NOT_ALWAYS does not hide a keyboard that was forced open.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    /**
     * Checks run in order and stop at the first failure, so at most one error is set per click.
     * The name is trimmed for both of its checks. The phone text is trimmed only for the empty
     * check, and isMobilePhone receives it untrimmed.
     */
    private boolean validateInputs() {
        if (userNameEdit.getText().toString().trim().equals("")) {
            userNameLayout.setError(getString(R.string.tip_input_name));
        } else if (!isNameValid(userNameEdit.getText().toString().trim())) {
            userNameLayout.setError(getString(R.string.flight_name_special));
        } else if (telephoneEdit.getText().toString().trim().equals("")) {
            telephoneLayout.setError(getString(R.string.input_phone_num));
        } else if (!StringHelper.isMobilePhone(telephoneEdit.getText().toString())) {
            telephoneLayout.setError(getString(R.string.input_phone_error));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns false as soon as any single character is special. An empty name returns true, which
     * is why validateInputs checks for an empty name first.
     */
    public boolean isNameValid(String userName) {
        boolean isSuccess = true;
        for (int i = 0; i < userName.length(); i++) {
            if (isSpecialChar(String.valueOf(userName.charAt(i)))) {
                isSuccess = false;
                break;
            }
        }
        return isSuccess;
    }

    public boolean isSpecialChar(String temp) {
        // The pattern is one character class of ASCII and full-width punctuation, and matches()
        // requires the whole input to match. So the result is true only for a single character
        // from the set; for example, "a" and any two-character string return false. The pattern is
        // compiled again on every call, once per character of the name.
        Pattern pattern = Pattern
                .compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = pattern.matcher(temp);
        return m.matches();
    }

    /**
     * Every path out of the progress dialog goes through its dismiss listener. That listener
     * removes the fragment and reports the save result, and it needs saveListener to be set.
     */
    private void saveContact(final ContactModel contact) {
        // The dialog is shown before the request starts, and its dismiss listener reads the saved
        // flag set by the callbacks below.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeEditFragment();
                saveListener.onContactSaved(saved, newContact);
            }
        });
        progressDialog.show(getFragmentManager(), "");
        // Sends one passenger with an empty ID card list. The phone number is carried in remark,
        // and costCenter is fixed at 1.
        ArrayList<PassengerDetail> passengers = new ArrayList<PassengerDetail>();
        ArrayList<IDCardModel> idCards = new ArrayList<IDCardModel>();

        SavePassengersRequest savePassengersRequest = new SavePassengersRequest();
        PassengerDetail passenger = new PassengerDetail();
        passenger.idCards = idCards;
        passenger.firstName = userNameEdit.getText().toString();
        passenger.remark = telephoneEdit.getText().toString();
        passenger.hasIdCard = false;
        passenger.isDefault = false;
        // Only passengerID comes from the model, copied into passengerType; for a new contact it
        // is 0. Name and phone come from the edit fields in both cases.
        passenger.passengerType = contact.passengerID;
        passenger.costCenter = 1;
        passengers.add(passenger);
        savePassengersRequest.passengers = passengers;
        // The first callback receives the PidListResponse and the second a Throwable. Each only
        // updates the dialog; the fragment is removed later, from the dismiss listener.
        AccountApi.savePassengers(savePassengersRequest).b(new rx.b.c<PidListResponse>() {
            @Override
            public void call(PidListResponse pidListResponse) {
                onSuccess(pidListResponse);
            }

            public void onSuccess(PidListResponse pidListResponse) {
                // Set before the success message is shown, so the dismiss listener reports the
                // save as successful.
                saved = true;
                progressDialog.showSuccess(getString(R.string.save_success));
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                // A RequestErrorThrowable shows its own message; any other error shows the
                // generic failure message.
                if (e instanceof RequestErrorThrowable) {
                    String errorMsg = ((RequestErrorThrowable) e).getMessage();

                    // An empty message in the error falls back to the generic failure text.
                    if (StringHelper.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.save_failed);
                    }

                    progressDialog.showFailure(errorMsg);
                } else {
                    progressDialog.showFailure(getString(R.string.save_failed));
                }
            }
        });
    }

    /**
     * Looks the fragment up by FRAGMENT_TAG, so nothing is removed unless it was added under that
     * tag. When found, it leaves with the slide_out_right animation.
     */
    private void removeEditFragment() {
        Fragment currentFragment = getFragmentManager().findFragmentByTag(EditContactsFragment.FRAGMENT_TAG);
        if (currentFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(currentFragment).commitAllowingStateLoss();
        }
    }

    public void setSaveListener(OnContactSavedListener listener) {
        this.saveListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * saved is true only if the request succeeded before the dialog was dismissed;
     * isNewContactAdded is the newContact flag from onCreateView.
     */
    public interface OnContactSavedListener {
        void onContactSaved(boolean saved, boolean isNewContactAdded);
    }
}
