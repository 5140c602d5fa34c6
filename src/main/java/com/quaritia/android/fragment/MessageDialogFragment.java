/*
 * Shows a confirm dialog built by DialogHelper and forwards its positive button to an optional
 * ConfirmListener. setMessage and setListener have to be called before the framework runs
 * onCreateDialog, since the dialog reads both fields only once, when it is created.
 */
package com.quaritia.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.helper.DialogHelper;

public class MessageDialogFragment extends DialogFragment {
   String message;
   ConfirmListener listener;
   
 
   
   public void setMessage(String message) {
      this.message = message;
   }
   
   public void setListener(ConfirmListener listener) {
      this.listener = listener;
   }
   
   @NonNull
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // The dialog holds the listener field, not a copy of it, so a listener set after creation is
      // still the one notified on confirm.
      return DialogHelper.showConfirmDialog((Context) getActivity(), message, new DialogHelper.DialogCallback() {
         @Override
         public void onPositive(MaterialDialog dialog) {
            // With no listener set, the positive button triggers nothing further here.
            if (listener != null) {
               listener.onConfirm();
            }
        }
      });
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Hands the destroyed fragment to the application's ref watcher.
      MiutripApplication.getRefWatcher(getActivity()).watch(this);
   }
   
   public interface ConfirmListener {
      void onConfirm();
   }
}
