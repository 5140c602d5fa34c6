/*
 * Adds or edits a contact through name and phone fields. If setContact was called before the view
 * is created, the fields are prefilled and shown at once; otherwise a reveal animation opens from
 * the point given to setRevealCenter after the first layout pass. Tapping OK runs validateInput,
 * then saveContact shows a progress dialog and posts a one-passenger list through UserApi.
 * Dismissing that progress dialog removes the fragment and calls the result listener, so
 * setResultListener must be called before a save can finish.
 */
package com.veltatro.android.user.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RevealLayout;

import java.util.ArrayList;

import rx.functions.Action1;

public class EditContactsFragment extends Fragment implements TextWatcher, View.OnClickListener {

  /**
   * removeFragment looks the fragment up by this tag, so it must be added under it or removal does
   * nothing.
   */
  final static public String TAG = "EditContactsFragment";

  View revealView;
  View contentLayout;
  PaperButton okButton;

  AppCompatEditText nameEdit;
  AppCompatEditText phoneEdit;
  RevealLayout revealLayout;
  TextInputLayout nameLayout;
  TextInputLayout phoneLayout;

  /**
   * Origin used both by the opening reveal and by close; it stays at 0,0 if setRevealCenter is
   * never called.
   */
  int revealCenterX;
  int revealCenterY;

  ContactModel contact;

  OnResultListener resultListener;

  boolean saved;
  /**
   * Defaults to true and is settled in onCreateView by whether a contact was set.
   */
  boolean isNewContact;

  public EditContactsFragment() {
    saved = false;
    isNewContact = true;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.user_info_add_fragment, null);

    revealLayout = (RevealLayout) view.findViewById(R.id.reveal_layout);
    revealView = view.findViewById(R.id.reveal_view);
    contentLayout = view.findViewById(R.id.content_layout);

    nameEdit = (AppCompatEditText) view.findViewById(R.id.user_name);
    phoneEdit = (AppCompatEditText) view.findViewById(R.id.user_telephone);

    nameEdit.addTextChangedListener(this);
    phoneEdit.addTextChangedListener(this);

    nameLayout = (TextInputLayout) view.findViewById(R.id.user_name_input_layout);
    phoneLayout = (TextInputLayout) view.findViewById(R.id.user_telephone_input_layout);
    okButton = (PaperButton) view.findViewById(R.id.ok);
    okButton.setOnClickListener(this);

    TextView costCenter = (TextView) view.findViewById(R.id.user_costCenter);
    View costLine = view.findViewById(R.id.cost_line);
    costCenter.setVisibility(View.GONE);
    costLine.setVisibility(View.GONE);

    // Editing an existing contact copies its fields and skips the reveal animation entirely.
    if (contact != null) {
      isNewContact = false;
      nameEdit.setText(contact.userName);
      phoneEdit.setText(contact.mobilephone);
    }

    if (contact == null) {
      isNewContact = true;
      // Content stays hidden until the reveal has run.
      revealLayout.setContentShown(false);

      // Waits for the first layout pass so the reveal layout has a size; the listener removes
      // itself so the reveal starts only once.
      revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override public void onGlobalLayout() {

          // The removal method was renamed in API 16; older devices need the deprecated name.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

          // Posting with zero delay runs the reveal after the current layout traversal has
          // finished.
          revealLayout.postDelayed(new Runnable() {
            @Override public void run() {

              revealLayout.show(revealCenterX, revealCenterY, 350, new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                  // Once the 350 ms reveal ends, the placeholder is hidden and the content fades
                  // from alpha 0 to 1 over 200 ms.
                  revealView.setVisibility(View.GONE);
                  contentLayout.setVisibility(View.VISIBLE);
                  contentLayout.setAlpha(0);
                  contentLayout.animate().alpha(1).setDuration(200).start();
                }

                @Override public void onAnimationRepeat(Animation animation) {

                }
              });
            }
          }, 0);
        }
      });
    } else {
      revealView.setVisibility(View.GONE);
      contentLayout.setVisibility(View.VISIBLE);
    }

    return view;
  }

  @Override public void onClick(View view) {
    // Nothing is saved unless every field passes; validateInput stops at the first failing check.
    if (validateInput()) {
      if (contact == null) {
        ContactModel model = new ContactModel();
        model.passengerID = 0;
        model.userName = nameEdit.getText().toString();
        model.mobilephone = nameEdit.getText().toString();
        saveContact(model);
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
    // Clears the error only on the layout of the focused field and only once it holds text; if the
    // name field lacks focus, the phone error is the one cleared.
    if (s.length() > 0) {
      if (nameEdit.hasFocus()) {
        nameLayout.setError(null);
      } else {
        phoneLayout.setError(null);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  public void setRevealCenter(int x, int y) {
    revealCenterX = x;
    revealCenterY = y;
  }

  /**
   * Runs the opening animation in reverse: content fades to 0 over 200 ms while the reveal
   * collapses over 350 ms.
   */
  public void close() {
    this.hideKeyboard(nameEdit);
    revealView.setVisibility(View.VISIBLE);
    contentLayout.animate().alpha(0).setDuration(200).start();
    revealLayout.hide(revealCenterX, revealCenterY, 350, new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        // Committing allowing state loss keeps the removal from throwing if the activity has
        // already saved its state when the animation ends.
        EditContactsFragment.this.getFragmentManager()
            .beginTransaction()
            .remove(EditContactsFragment.this)
            .commitAllowingStateLoss();
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  public void hideKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  public void setContact(ContactModel contact) {
    this.contact = contact;
  }

  /**
   * Checks run in a fixed order (empty name, name with punctuation, empty phone, phone format) and
   * only the first failure sets an error. Name checks use trimmed text; the format check uses the
   * untrimmed phone text, so " 13800000000" passes the empty check but is tested with its leading
   * space.
   */
  private boolean validateInput() {
    if (nameEdit.getText().toString().trim().equals("")) {
      nameLayout.setError(getString(R.string.tip_input_name));
      return false;
    } else if (!isNameValid(nameEdit.getText().toString().trim())) {
      nameLayout.setError(getString(R.string.flight_name_special));
      return false;
    } else if (phoneEdit.getText().toString().trim().equals("")) {
      phoneLayout.setError(getString(R.string.input_phone_num));
      return false;
    } else if (!StringUtils.isMobilePhone(phoneEdit.getText().toString())) {
      phoneLayout.setError(getString(R.string.input_phone_error));
      return false;
    }
    return true;
  }

  /**
   * Tests one character at a time and stops at the first match, so "Ann!" fails at '!'. An empty
   * string returns true, but validateInput rejects an empty name before reaching this.
   */
  public boolean isNameValid(String userName) {
    char[] chars = userName.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      String character = String.valueOf(chars[i]);
      if (isSpecialChar(character)) {
        return false;
      }
    }
    return true;
  }

  // Matches a single ASCII or full-width punctuation character
  public boolean isSpecialChar(String str) {
    String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    return str.matches(regEx);
  }

  private void saveContact(final ContactModel model) {
    // The progress dialog is shown before the request and its dismissal drives everything after
    // the save: fragment removal, the saved flag and the listener call.
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    progressDialog.setMessage(getString(R.string.send_save));
    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        removeFragment();
        saved = true;
        resultListener.onResult(saved, isNewContact);
      }
    });
    // Shown with an empty tag, so it cannot be looked up later by tag.
    progressDialog.show(getFragmentManager(), "");

    // The request carries exactly one PassengerInfo with an empty ID card list, status 1 and both
    // child and domestic flags false.
    ArrayList<PassengerInfo> passengers = new ArrayList<>();
    ArrayList<IDCardModel> idCards = new ArrayList<>();
    SavePassengerList2 post = new SavePassengerList2();
    PassengerInfo info = new PassengerInfo();
    info.idCards = idCards;
    info.nationality = nameEdit.getText().toString();
    info.passengerId = phoneEdit.getText().toString();
    info.isChild = false;
    info.isDomestic = false;
    info.passengerType = model.passengerID;
    info.status = 1;
    passengers.add(info);
    post.passengers = passengers;

    UserApi.savePassengerList(post).subscribe(new Action1<PidsResponse>() {
      @Override
      public void call(PidsResponse result) {

        // On success the dialog switches to the success text; the error callback below does the
        // same with a failure message.
        progressDialog.showSuccess(getString(R.string.save_success));

      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        // A RequestErrorThrowable shows its own message; any other error the generic failure text.
        if (throwable instanceof RequestErrorThrowable) {
          String message = ((RequestErrorThrowable) throwable).getMessage();
          // An error with an empty message falls back to the generic failure text.
          if (StringUtils.isEmpty(message)) {
            message = getString(R.string.save_failed);
          }

          progressDialog.showError(message);
        } else {
          progressDialog.showError(getString(R.string.save_failed));
        }
      }
    });
  }

  private void removeFragment() {
    // Removes by tag with a slide-out animation on exit; if no fragment is registered under TAG,
    // nothing is removed.
    Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
    if (fragment != null) {
      getFragmentManager().beginTransaction()
          .setCustomAnimations(0, R.animator.slide_out_right)
          .remove(fragment)
          .commitAllowingStateLoss();
    }
  }

  public interface OnResultListener {
    public void onResult(boolean res, boolean isNewContact);
  }

  public void setResultListener(OnResultListener listener) {
    resultListener = listener;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Hands the destroyed fragment to the application's reference watcher so it can report if the
    // instance is still held afterwards.
    MiutripApplication.getRefWatcher(getActivity()).watch(this);
  }
}
