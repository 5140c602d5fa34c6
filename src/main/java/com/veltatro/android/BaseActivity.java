package com.veltatro.android;

import android.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.veltatro.android.fragment.LoadingFragment;

/**
 * The app's activities: the toolbar as action bar with an up arrow, and the loading fragment that
 * screens put over a container while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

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

    protected void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.TAG);
        if (fragment != null && !isDestroyed()) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
