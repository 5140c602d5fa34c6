package com.veltatro.android;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.mcxiaoke.bus.Bus;
import com.syvovio.android.fragment.LoadingFragment;

/**
 * The app's activities: the toolbar as action bar with an up arrow, and the loading fragment that
 * screens put over a container while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so injected fields are already set when fragments restored
        // by super.onCreate attach.
        injectDependencies();
        super.onCreate(savedInstanceState);
        // The screen's @BusReceiver methods (loading retries, list and selection events) get
        // events for as long as it lives.
        Bus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The bus holds the activity strongly until it is unregistered. After this call, queued
        // deliveries fail their isRegistered check and are dropped.
        Bus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Screens with Dagger-injected presenters fill them here, before their own onCreate body. */
    public void injectDependencies() {
    }

    /**
     * Without a toolbar view, the theme's action bar, if there is one, still gets the up arrow;
     * when neither exists, nothing happens.
     */
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, returning to the previous screen rather than a declared
        // parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts a LoadingFragment over the view containerId; it posts its event on the bus when the
     * user asks to retry.
     */
    protected void addLoadingFragment(int containerId, String event, int normalColor) {
        // Nothing is added once the activity is finishing. replace drops whatever the container
        // held. State loss is allowed, so a call after onSaveInstanceState doesn't throw, but the
        // overlay is then not restored.
        if (isFinishing()) {
            return;
        }
        getFragmentManager().beginTransaction()
                .replace(containerId, LoadingFragment.newInstance(event, normalColor), LoadingFragment.TAG)
                .commitAllowingStateLoss();
    }

    protected void showLoading(int containerId, String event, int normalColor) {
        addLoadingFragment(containerId, event, normalColor);
    }

    protected void showLoadingFragment(int containerId, String event, int normalColor) {
        addLoadingFragment(containerId, event, normalColor);
    }

    protected void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.TAG);
        // findFragmentByTag returns one fragment, so only one loading fragment is removed per
        // call.
        if (fragment != null && !isDestroyed()) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Colours the toolbar by the booking kind a screen was opened for ("type_color"): 11 hotel,
     * 12 train, 13 taxi, anything else the flight blue.
     */
    protected void applyTypeColor(int type) {
        int color = R.color.blue;
        if (type == 11) {
            color = R.color.hotel_normal_color;
        } else if (type == 12) {
            color = R.color.train_normal_color;
        } else if (type == 13) {
            color = R.color.taxi_normal_color;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    protected LoadingFragment getLoadingFragment() {
        return (LoadingFragment) getFragmentManager().findFragmentByTag(LoadingFragment.TAG);
    }

    protected void hideLoading() {
        removeLoadingFragment();
    }

    /** The view that snackbars of this screen attach to. */
    protected View getSnackbarView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /** Leaves the app: closes every activity of its task. */
    protected void exitApp() {
        finishAffinity();
    }
}
