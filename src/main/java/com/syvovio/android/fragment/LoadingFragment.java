/*
 * Shows a loading animation and, when loading fails, an error text with retry and customer-service
 * phone links. The caller names a bus event in newInstance, and that event is posted once the view
 * exists and again after each accepted retry. The LoadingView state decides whether retry reacts.
 * Callers report results through showErrorWithCode or showMessage, or their alias names, and take
 * the fragment away with removeDelayed. The bound views exist only between onCreateView and
 * onDestroyView, so every display method needs a live view.
 */
package com.syvovio.android.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.AnimatorEndListener;
import com.veltatro.android.widget.LoadingView;
import com.mcxiaoke.bus.Bus;

/**
 * click retry to reload data
 */
public class LoadingFragment extends Fragment {

  public static final String TAG = "LoadingFragment";

  /**
   * Retry waits this long before reposting the event. removeDelayed waits 200 ms less, which is
   * 800 ms.
   */
  private static final long DELAY_MILLIS = 1000;
  /**
   * These are keys into the arguments bundle, which keeps the event name and normal color across
   * fragment recreation.
   */
  private static final String ARG_NORMAL_COLOR = "normalColor";
  private static final String ARG_EVENT = "EVENT";

  @Bind(R.id.loading_view) LoadingView mLoadingView;

  @Bind(R.id.error_text) TextView mTVError;

  @Bind(R.id.retry_text) TextView mTVRetry;

  @Bind(R.id.and_layout) View mViewAndLayout;

  @Bind(R.id.service_phone) TextView mTvServicePhone;


  /**
   * Android recreates fragments through this public no-argument constructor, so all inputs must
   * travel in the arguments bundle that newInstance sets.
   */
  @SuppressLint("ValidFragment")
  public LoadingFragment() {

  }

  public static LoadingFragment newInstance(@NonNull String event, int normalColor) {
    Bundle args = new Bundle();
    args.putString(ARG_EVENT, event);
    args.putInt(ARG_NORMAL_COLOR, normalColor);
    LoadingFragment fragment = new LoadingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.loading_error_layout, container, false);
    // Binding here fills the five @Bind fields through LoadingFragment$$ViewBinder, and
    // onDestroyView undoes it.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    int normalColor = getArguments().getInt(ARG_NORMAL_COLOR);
    mLoadingView.setNormalColor(normalColor);

    // An empty or absent event posts nothing. Otherwise the event string goes out on the default
    // bus as soon as the view is ready.
    String event = getArguments().getString(ARG_EVENT, "");
    if (!TextUtils.isEmpty(event)) {
      Bus.getDefault().post(event);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mLoadingView = null;
    mTVError = null;
    mTVRetry = null;
    // unbind also clears mViewAndLayout and mTvServicePhone, so after this point every display
    // method would hit null views.
    ButterKnife.unbind(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Hands the destroyed fragment to the application's reference watcher so that it is tracked
    // after destruction.
    MiutripApplication.getRefWatcher(getActivity()).watch(this);
  }

  /**
   * These setters forward colors straight to mLoadingView, so they work only while the view is
   * bound.
   */
  public void setNormalColor(int normalColor) {
    mLoadingView.setNormalColor(normalColor);
  }

  public void setSuccessColor(int successColor) {
    mLoadingView.setSuccessColor(successColor);
  }

  public void setFailedColor(int failedColor) {
    mLoadingView.setFailedColor(failedColor);
  }

  public void setEmptyResultColor(int emptyResultColor) {
    mLoadingView.setEmptyResultColor(emptyResultColor);
  }

  /**
   * Puts the loading view back into state 0 and hides all four labels with INVISIBLE, which keeps
   * their layout space.
   */
  public void resetView() {
    mLoadingView.setViewState(0);
    mTVError.setVisibility(View.INVISIBLE);
    mTVRetry.setVisibility(View.INVISIBLE);
    mViewAndLayout.setVisibility(View.INVISIBLE);
    mTvServicePhone.setVisibility(View.INVISIBLE);
  }

  /**
   * With coloredText false, the error and retry texts turn gray; true keeps whatever colors they
   * already have. Only the error text fades in, over 1200 ms, and retry stays as it was.
   */
  public void showMessage(String msg, boolean coloredText) {
    mLoadingView.setViewState(3);
    mTVError.setText(msg);
    if (!coloredText) {
      mTVError.setTextColor(getResources().getColor(R.color.gray_6));
      mTVRetry.setTextColor(getResources().getColor(R.color.gray_6));
    }
    mTVError.setVisibility(View.VISIBLE);
    mTVError.setAlpha(0);
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mTVError, "alpha", 0f, 1f);
    animator1.setDuration(1200);
    animator1.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
      }
    });
    animator1.start();
  }

  public void removeDelayed(final FragmentManager fragmentManager) {
    if (fragmentManager != null) {
      // Posting on mLoadingView runs the removal on the UI thread after 800 ms. If the fragment
      // has lost its activity by then, nothing is removed.
      mLoadingView.postDelayed(new Runnable() {
        @Override
        public void run() {
          // commitAllowingStateLoss lets the removal go through even after the activity has saved
          // its state. The exit animation fades the fragment out.
          if (getActivity() != null)
            fragmentManager.beginTransaction().setCustomAnimations(0, R.animator.fade_out).remove(LoadingFragment.this).commitAllowingStateLoss();
        }
      }, DELAY_MILLIS - 200);
    }
  }

  public void onLoadingHidden() {

  }

  // show errors
  public void showErrorWithCode(int errorCode, String errorMsg, boolean coloredText) {
    mLoadingView.setViewState(2);
    // Codes 2449, 2450 and 2451 get fixed texts. Any other code shows errorMsg, or the same text
    // as 2451 when errorMsg is empty, as with code 500 and an empty message.
    switch (errorCode) {
      case 2449:
        mTVError.setText("无网络链接,请检查网络设置");
        break;
      case 2450:
        mTVError.setText("连接超时,请检查网络或重试");
        break;
      case 2451:
        mTVError.setText("获取数据失败");
        break;
      default:
        String text = StringUtils.isEmpty(errorMsg) ? "获取数据失败" : errorMsg;
        mTVError.setText(text);
        break;
    }

    if (!coloredText) {
      mTVError.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
      mTVRetry.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
    }

    mTVError.setVisibility(View.VISIBLE);
    mTVRetry.setVisibility(View.VISIBLE);
    mViewAndLayout.setVisibility(View.VISIBLE);
    mTvServicePhone.setVisibility(View.VISIBLE);
    // Retry and phone labels are recolored to the normal color from the arguments, so coloredText
    // false leaves only the error text gray.
    mTVRetry.setTextColor(getArguments().getInt(ARG_NORMAL_COLOR));
    mTvServicePhone.setTextColor(getArguments().getInt(ARG_NORMAL_COLOR));
    // All four views start at alpha 0 and fade to 1 together over 1200 ms.
    mTVError.setAlpha(0);
    mTVRetry.setAlpha(0);
    mViewAndLayout.setAlpha(0);
    mTvServicePhone.setAlpha(0);

    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mTVError, "alpha", 0f, 1f);
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mTVRetry, "alpha", 0f, 1f);
    ObjectAnimator animator3 = ObjectAnimator.ofFloat(mViewAndLayout, "alpha", 0f, 1f);
    ObjectAnimator animator4 = ObjectAnimator.ofFloat(mTvServicePhone, "alpha", 0f, 1f);

    AnimatorSet set = new AnimatorSet();
    set.play(animator1).with(animator2).with(animator3).with(animator4);
    set.setDuration(1200);
    set.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
      }
    });
    set.start();

    // Without a stored service number, the phone row is hidden with GONE after the fade has
    // started, so no dial link is offered.
    if (StringUtils.isEmpty(PrefsStore.getTmcMobile(getActivity()))) {
      mViewAndLayout.setVisibility(View.GONE);
      mTvServicePhone.setVisibility(View.GONE);
    }
  }


  // The screens that use this fragment call the methods above under these names too.

  public void showError(int errorCode, String errorMsg, boolean coloredText) {
    showErrorWithCode(errorCode, errorMsg, coloredText);
  }

  /**
   * The string-only overload and showEmpty route to showMessage rather than to the coded error
   * display, so they do not make retry visible.
   */
  public void showError(String msg, boolean coloredText) {
    showMessage(msg, coloredText);
  }

  public void showRequestError(int errorCode, String errorMsg, boolean coloredText) {
    showErrorWithCode(errorCode, errorMsg, coloredText);
  }

  public void updateMessage(int errorCode, String errorMsg, boolean coloredText) {
    showErrorWithCode(errorCode, errorMsg, coloredText);
  }

  public void showEmpty(String msg, boolean coloredText) {
    showMessage(msg, coloredText);
  }

  public void stopLoading() {
    onLoadingHidden();
  }

  @OnClick(R.id.service_phone)
  void onServicePhone() {
    DialogHelper.createConfirmDialog(getActivity(), getString(R.string.customer_service),
        new DialogHelper.DialogConfirmListener() {
          @Override
          public void confirm(MaterialDialog dialog) {
            // ACTION_DIAL opens the dialer with the stored number filled in, and the user still
            // has to place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getActivity())));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        }).show();
  }

  @OnClick(R.id.retry_text)
  void onClick() {
    // Clicks while the view state is not 2 are ignored. An accepted retry resets the views and,
    // one second later, reposts the same bus event.
    if (mLoadingView.getViewState() == 2) { // failed state

      resetView();

      mLoadingView.postDelayed(new Runnable() {
        @Override
        public void run() {
          String event = getArguments().getString(ARG_EVENT, "");
          if (!TextUtils.isEmpty(event)) {
            Bus.getDefault().post(event);
          }
        }
      }, DELAY_MILLIS);
    }
  }
}
