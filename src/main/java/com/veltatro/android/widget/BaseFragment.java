package com.veltatro.android.widget;

import android.app.Fragment;

import com.syvovio.android.fragment.LoadingFragment;

/**
 * The app's content fragments: the loading fragment that they put over one of their views while
 * a request runs (it posts its event on the bus when the user asks to retry).
 */
public class BaseFragment extends Fragment {

    protected void showLoading(int containerId, String event, int normalColor) {
        // No transaction runs once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // This replaces whatever the container holds. The state-loss commit lets it run after the
        // state was saved, and LoadingFragment.TAG is how it is found again.
        getFragmentManager().beginTransaction()
                .replace(containerId, LoadingFragment.newInstance(event, normalColor), LoadingFragment.TAG)
                .commitAllowingStateLoss();
    }

    protected LoadingFragment getLoadingFragment() {
        // The manager is null before the fragment is attached.
        if (getFragmentManager() == null) {
            return null;
        }
        return (LoadingFragment) getFragmentManager().findFragmentByTag(LoadingFragment.TAG);
    }

    /**
     * Takes the loading fragment away after its closing animation (800 ms).
     */
    protected void hideLoading() {
        LoadingFragment fragment = getLoadingFragment();
        if (fragment != null) {
            fragment.removeDelayed(getFragmentManager());
        }
    }
}
