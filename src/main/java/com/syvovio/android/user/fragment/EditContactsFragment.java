/*
 * Builds a form for adding or editing a contact's name and mobile number, opened with a reveal
 * animation when adding and shown directly when editing. Callers set the contact (null for a new
 * one), the reveal origin and the save listener before the view is created, since onCreateView
 * reads the contact to fill the fields and to decide isNew. Clicking OK validates the input, then
 * saveContact shows a loading dialog and sends a one-passenger save request. A success sets saved,
 * and the dialog's dismissal then removes the fragment and notifies the listener. close() plays
 * the reveal backwards and removes the fragment.
 */
package com.syvovio.android.user.fragment;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RevealLayout;

import java.util.ArrayList;

import rx.functions.Action1;

public class EditContactsFragment extends Fragment implements TextWatcher, View.OnClickListener {
    public static final String TAG = "EditContactsFragment";
    AppCompatEditText nameEditText;
    AppCompatEditText phoneEditText;
    TextInputLayout nameInputLayout;
    TextInputLayout phoneInputLayout;
    PaperButton okButton;
    RevealLayout revealLayout;
    View contentLayout;
    View revealView;

    /**
     * Null means a new contact; it is read only in onCreateView and onClick, so it must be set
     * before the view is created.
     */
    ContactModel contact;
    /**
     * Centre of the reveal and hide animations, set by setRevealOrigin; both stay 0 unless it is
     * called.
     */
    int revealX;
    int revealY;

    OnContactSavedListener listener;

    /**
     * Becomes true only in the save-success callback and is never reset, so once a save succeeds,
     * every later dismissal of a loading dialog also reports success.
     */
    boolean saved = false;
    /**
     * Recomputed in onCreateView from contact and passed unchanged to the listener.
     */
    boolean isNew = true;

    @Override
    public void onClick(View v) {
        // Either branch ends with the same request content, because saveContact reads the name and
        // phone from the edit texts. Only PassengerID differs: 0 for a new contact, the existing
        // ID when editing.
        if (validateInput()) {
            if (contact == null) {
                ContactModel item = new ContactModel();
                item.passengerID = 0;
                item.userName = nameEditText.getText().toString();
                item.mobilephone = nameEditText.getText().toString();
                saveContact(item);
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
        // This watcher is shared by both fields, so focus decides which error to clear. While the
        // name field has focus, typing clears the name error; otherwise it clears the phone error.
        // Deleting down to empty text leaves any error in place.
        if (s.length() > 0) {
            if (nameEditText.hasFocus()) {
                nameInputLayout.setError(null);
            } else {
                phoneInputLayout.setError(null);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_add_fragment, null);
        revealLayout = (RevealLayout) view.findViewById(R.id.reveal_layout);
        revealView = view.findViewById(R.id.reveal_view);
        contentLayout = view.findViewById(R.id.content_layout);

        nameEditText = (AppCompatEditText) view.findViewById(R.id.user_name);
        phoneEditText = (AppCompatEditText) view.findViewById(R.id.user_telephone);

        nameEditText.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);

        nameInputLayout = (TextInputLayout) view.findViewById(R.id.user_name_input_layout);
        phoneInputLayout = (TextInputLayout) view.findViewById(R.id.user_telephone_input_layout);

        okButton = (PaperButton) view.findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        TextView costCenterView = (TextView) view.findViewById(R.id.user_costCenter);
        View costLineView = view.findViewById(R.id.cost_line);
        // The cost-center row in this layout is hidden because this form only edits the name and
        // phone.
        costCenterView.setVisibility(View.GONE);
        costLineView.setVisibility(View.GONE);

        if (contact != null) {
            isNew = false;
            nameEditText.setText(contact.userName);
            phoneEditText.setText(contact.mobilephone);
        }

        if (contact == null) {
            isNew = true;
            // For a new contact the content starts hidden, and the reveal waits until the layout
            // has been measured. The listener removes itself on its first call so that the reveal
            // runs only once. API 16 renamed the removal method, which is why there are two
            // branches.
            revealLayout.setContentShown(false);
            revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // A zero delay still defers the reveal to a later pass of the message loop,
                    // after the current layout pass has completed.
                    revealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            revealLayout.show(revealX, revealY, 350, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // When the 350 ms reveal ends, the placeholder is swapped for
                                    // the form, which then fades in from fully transparent over
                                    // 200 ms.
                                    revealView.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                    contentLayout.setAlpha(0);
                                    contentLayout.animate().alpha(1).setDuration(200).start();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 0);
                }
            });
        } else {
            // When editing, the form appears immediately with no animation.
            revealView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setRevealOrigin(int x, int y) {
        revealX = x;
        revealY = y;
    }

    /**
     * Reverses the opening sequence. The keyboard is hidden first, the reveal view is shown again,
     * and the content fades out over 200 ms while the layout collapses over 350 ms toward the same
     * origin. The fragment is removed only when that animation ends, using commitAllowingStateLoss
     * so that the removal does not throw if state was already saved.
     */
    public void close() {
        hideKeyboard(nameEditText);
        revealView.setVisibility(View.VISIBLE);
        contentLayout.animate().alpha(0).setDuration(200).start();

        revealLayout.hide(revealX, revealY, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getFragmentManager().beginTransaction().remove(EditContactsFragment.this).commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void hideKeyboard(View view) {
        // Needs the fragment to be attached to an activity, and the view's window token to hide
        // the keyboard for that window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    /**
     * Checks run in this order: empty name, special characters in the name, empty phone, phone
     * format. Only the first failure sets an error; for example, an empty name with a bad phone
     * shows only the name error. The name checks use trimmed text, but the phone format check uses
     * the raw text.
     */
    private boolean validateInput() {
        boolean pass = false;
        if (nameEditText.getText().toString().trim().equals("")) {
            nameInputLayout.setError(getString(R.string.tip_input_name));
        } else if (!isValidName(nameEditText.getText().toString().trim())) {
            nameInputLayout.setError(getString(R.string.flight_name_special));
        } else if (phoneEditText.getText().toString().trim().equals("")) {
            phoneInputLayout.setError(getString(R.string.input_phone_num));
        } else if (!StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
            phoneInputLayout.setError(getString(R.string.input_phone_error));
        } else {
            pass = true;
        }
        return pass;
    }

    /**
     * 不包含特殊字符时返回 true
     */
    public boolean isValidName(String str) {
        // Tests one character at a time because isSpecialChar matches only a whole
        // single-character string. An empty string passes, but validateInput rejects empty names
        // before this runs.
        boolean pass = true;
        for (int i = 0; i < str.length(); i++) {
            if (isSpecialChar(String.valueOf(str.charAt(i)))) {
                pass = false;
                break;
            }
        }
        return pass;
    }

    /**
     * 是否是非法字符
     */
    public boolean isSpecialChar(String str) {
        // The pattern is a single character class, so matches() is true only for exactly one
        // character from the set.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regEx);
    }

    private void saveContact(final ContactModel contact) {
        final LoadingDialogFragment p = new LoadingDialogFragment();
        p.setMessage(getString(R.string.send_save));
        // Runs on every dismissal of the progress dialog and reports only a successful save. The
        // listener must be set before saving, because it is called without a null check.
        p.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (saved) {
                    removeFragment();
                    listener.onContactSaved(saved, isNew);
                }
            }
        });

        p.show(getFragmentManager(), "");

        // The request always carries exactly one passenger with an empty ID card list, flagged as
        // neither employee nor server, with Type 1. Its name and phone come from the fields, not
        // from the contact object.
        ArrayList<SavePassengerList> pl = new ArrayList<SavePassengerList>();
        ArrayList<IDCardModel> list = new ArrayList<>();
        SavePassengerListRequest req = new SavePassengerListRequest();
        SavePassengerList riderItem = new SavePassengerList();
        riderItem.IDCardList = list;
        riderItem.Name = nameEditText.getText().toString();
        riderItem.MobilePhone = phoneEditText.getText().toString();
        riderItem.IsEmoloyee = false;
        riderItem.IsServer = false;
        riderItem.PassengerID = contact.passengerID;
        riderItem.Type = 1;
        pl.add(riderItem);
        req.Passengers = pl;
        AccountApi.savePassengerList(req)
                .subscribe(new Action1<SavePassengerListResponse>() {
                    @Override
                    public void call(SavePassengerListResponse response) {
                        // Set before showSuccess so that the dismiss listener sees true whenever
                        // the dialog is later closed.
                        saved = true;
                        p.showSuccess(getString(R.string.save_success));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Other errors show the generic failure text.
                        if (throwable instanceof RequestErrorThrowable) {
                            // A request error shows the server's message when it is non-blank, and
                            // falls back to the generic failure text when it is blank.
                            String msg = ((RequestErrorThrowable) throwable).getMessage();
                            if (StringUtils.isBlank(msg)) msg = getString(R.string.save_failed);
                            p.showFailure(msg);
                        } else {
                            p.showFailure(getString(R.string.save_failed));
                        }
                    }
                });
    }

    private void removeFragment() {
        // Looks the fragment up by TAG, so removal happens only if the fragment was added under
        // that tag. It uses a slide-out animation rather than close()'s reveal.
        Fragment f = getFragmentManager().findFragmentByTag(TAG);
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(f).commitAllowingStateLoss();
        }
    }


    public void setOnSaveListener(OnContactSavedListener listener) {
        this.listener = listener;
    }

    public interface OnContactSavedListener {
        void onContactSaved(boolean saved, boolean isNew);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }
}
