/*
 * Lists the user's delivery addresses grouped by the upper-case first letter of each receiver's
 * pinyin initials, with a side letter index that scrolls the list to each group. loadAddresses
 * fetches from DeliveryAddressService. A non-empty result goes through BuildIndexTask, which on
 * the main thread runs buildIndex to fill the sorted list and section tables, then initAdapter to
 * attach a fresh adapter. The floating button opens AddAddressFragment empty for adding, and a
 * tapped address opens it filled for editing; while it is open, formShowing, isAdding and
 * setTitleForMode keep the title, button, list and index in step. Saving closes the form and
 * reloads, as do a bus event carrying this class's name and a canceled result from another
 * activity.
 */
package com.syvovio.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.user.fragment.AddAddressFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.adapter.DeliveryAddressAdapter;
import com.syvovio.android.user.change.DeliveryAddressService;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.ListIndexView;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserDeliveryAddressActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{

    RecyclerView addressList;
    /**
     * Latest fetch result in the order the service returned it; when it is null or empty, no index
     * is built.
     */
    ArrayList<CommonDeliveryAddressModel> addresses;
    Context context;
    FloatingActionButton addButton;
    /**
     * Supplies the Observable that loadAddresses subscribes to.
     */
    DeliveryAddressService addressStore;
    /**
     * form mode
     */
    private final static int MODE_EDIT = 0;
    private final static int MODE_ADD = 1;
    private final static int MODE_LIST = 2;
    /**
     * 是否正在显示地址表单
     */
    private boolean formShowing = false;
    /**
     * Replaced with a new instance on every successful load, in initAdapter.
     */
    DeliveryAddressAdapter adapter;
    ListIndexView indexView;
    /**
     * Distinct letters, sorted; the letter at index i in the index view belongs to the group that
     * starts at sectionPositions.get(i).
     */
    ArrayList<String> sectionLetters = new ArrayList<>();
    /**
     * new structure for recycler view
     */
    ArrayList<CommonDeliveryAddressModel> sortedAddresses = new ArrayList<>();

    /**
     * Adapter positions of the first address of each letter, in ascending order. They pair with
     * sectionLetters because both lists are ordered by the same String comparison.
     */
    ArrayList<Integer> sectionPositions = new ArrayList<>();

    /**
     * Decides how closeAddressForm removes the form: true plays the fragment's own animateOut,
     * false runs a slide-out remove transaction.
     */
    boolean isAdding = false;

    @Override
    public void onClick(View v)
    {

        // Only the floating button is handled. It opens an empty form in add mode, and isAdding is
        // set first so that closing takes the add path.
        switch (v.getId())
        {
            case R.id.button_floating_action:
                isAdding = true;
                showAddressForm(null);
                setTitleForMode(MODE_ADD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_layout);
        initToolbar();
        getSupportActionBar().setTitle(R.string.user_address);
        context = this;
        addButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        addButton.setRippleColor(getResources().getColor(R.color.gray));
        addButton.setOnClickListener(this);
        addressStore = new DeliveryAddressService();

        addressList = (RecyclerView) findViewById(R.id.list_address);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        addressList.setLayoutManager(llm);

        // The loading view is tagged with this class's name, the same string onReloadEvent listens
        // for.
        showLoadingFragment(R.id.address_progress_layout,UserDeliveryAddressActivity.class.getName(),
                ContextCompat.getColor(this,R.color.blue));
        indexView = (ListIndexView) findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener()
        {
            @Override
            public void onIndexSelected(int position)
            {
                // position is an index into the letters given to the view, so it must stay below
                // sectionPositions.size().
                addressList.scrollToPosition(sectionPositions.get(position));
            }
        });
        // Records where the button sits before each click so the form can use that spot as its
        // pivot.
        addButton.setOnTouchListener(this);
    }

    @BusReceiver
    public void onReloadEvent(String id)
    {
        // Reloads only for events equal to this class's name; the event string must not be null.
        if (id.equals(UserDeliveryAddressActivity.class.getName()))
        {
            loadAddresses();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_CANCELED triggers a reload, with the loading view shown first; every result
        // is still passed on to super.
        if (resultCode == RESULT_CANCELED)
        {
            showLoading();
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches addresses; an empty or null result shows the empty message and hides the list,
     * otherwise the index is built on the main thread and the adapter is set afterwards.
     */
    public void loadAddresses()
    {
        // Fetched once before subscribing, so both callbacks use the loading fragment present when
        // the load began; the error path checks it for null.
        final LoadingFragment loadingFragment = getLoadingFragment();
        addressStore.getCommonDeliveryAddresses().subscribe(new Action1<ArrayList<CommonDeliveryAddressModel>>()
        {
            @Override
            public void call(ArrayList<CommonDeliveryAddressModel> commonDeliveryAddressModels)
            {
                onAddressesLoaded(commonDeliveryAddressModels);
            }

            public void onAddressesLoaded(ArrayList<CommonDeliveryAddressModel> commonDeliveryAddressModels)
            {
                // Overwritten with every result, null included, so buildIndex always reads the
                // newest fetch.
                addresses = commonDeliveryAddressModels;
                if (addresses == null || addresses.size() == 0)
                {
                    loadingFragment.showMessage(getString(R.string.tip_address_empty), false);
                    addressList.setVisibility(View.GONE);
                }
                else
                {
                    // Index building and adapter setup happen in BuildIndexTask.onPostExecute.
                    new BuildIndexTask().execute();
                }
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                onLoadFailed(throwable);
            }

            public void onLoadFailed(Throwable throwable)
            {
                // A request error shows its own message; any other throwable shows the generic
                // failure text.
                if (throwable instanceof RequestErrorThrowable)
                {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String errorMessage = error.getMessage();
                    // A blank server message falls back to the generic failure text, while the
                    // request's error code is kept.
                    if (StringUtils.isBlank(errorMessage))
                    {
                        errorMessage = getString(R.string.user_get_fail);
                    }
                    if (loadingFragment != null)
                    {
                        loadingFragment.showError(error.getErrorCode(), errorMessage, false);
                    }
                }
                else if (loadingFragment != null)
                {
                    // Errors that are not request errors carry no code, so 0 is passed.
                    loadingFragment.showError(0, getString(R.string.user_get_fail), false);
                }
            }
        });
    }

    /**
     * Runs on the main thread: fills sortedAddresses, sectionLetters and sectionPositions from
     * addresses. The first address met for each letter is flagged isTitle; e.g. receivers with
     * initials B, A, B give letters [A, B], sorted order A, B, B, positions [0, 1].
     */
    private void buildIndex()
    {
        sectionLetters.clear();
        sortedAddresses.clear();
        sectionPositions.clear();

        for (CommonDeliveryAddressModel temp : addresses)
        {
            // Only the first character of the initials string is kept, upper-cased: "ab" gives
            // "A". An empty string would make substring throw StringIndexOutOfBoundsException.
            String tempLetter = StringUtils.getPinyinInitial(temp.receiver).substring(0, 1).toUpperCase();

            // Linear search over the letters seen so far. The first address with a new letter gets
            // isTitle; later addresses with that letter are left untouched.
            if (sectionLetters.size() != 0)
            {
                boolean contain = false;
                for (String str : sectionLetters)
                {
                    if (str.equals(tempLetter))
                    {
                        contain = true;
                        break;
                    }
                }
                if (!contain)
                {
                    sectionLetters.add(tempLetter);
                    temp.isTitle = true;
                }
            }
            else
            {
                sectionLetters.add(tempLetter);
                temp.isTitle = true;
            }
            // Every address gets its letter here, and LetterComparator sorts by it.
            temp.nameFirstLetter = tempLetter;
            sortedAddresses.add(temp);
        }
        // Collections.sort is stable, so addresses that share a letter keep their fetched order
        // and the one flagged isTitle stays first in its group.
        Collections.sort(sortedAddresses, new LetterComparator());
        // Natural String order is the same comparison LetterComparator uses, so the i-th letter
        // matches the i-th title found below.
        Collections.sort(sectionLetters);

        // Scanning in list order collects the positions in ascending order, one for each flagged
        // address.
        for (int i = 0; i < sortedAddresses.size(); i++)
        {
            if (sortedAddresses.get(i).isTitle)
            {
                sectionPositions.add(i);
            }
        }
        // The index view is updated last, so it only shows letters whose positions are already
        // recorded.
        indexView.setIndexLetters(sectionLetters);
    }

    /**
     * Orders addresses by nameFirstLetter alone, so it can only be used after buildIndex has set
     * that field on every item.
     */
    class LetterComparator implements Comparator
    {

        @Override
        public int compare(Object lhs, Object rhs)
        {
            return compareLetters((CommonDeliveryAddressModel) lhs, (CommonDeliveryAddressModel) rhs);
        }

        public int compareLetters(CommonDeliveryAddressModel obj0, CommonDeliveryAddressModel obj1)
        {
            return (obj0.nameFirstLetter.compareTo(obj1.nameFirstLetter));
        }
    }

    public void initAdapter()
    {
        // The adapter gets the shared sortedAddresses list itself, which buildIndex clears and
        // refills on the next load. context is this activity, set in onCreate, so the cast holds.
        adapter = new DeliveryAddressAdapter(context, (UserDeliveryAddressActivity) context, sortedAddresses);
        adapter.setListener(new DeliveryAddressAdapter.OnDeliveryAddressClickListener()
        {
            @Override
            public void onAddressClick(CommonDeliveryAddressModel model)
            {
                // Edit mode clears isAdding so that closing the form uses the slide-out
                // transaction.
                isAdding = false;
                showAddressForm(model);
                setTitleForMode(MODE_EDIT);
            }
        });
        addressList.setAdapter(adapter);
        // The loading view is dismissed only after the adapter is attached.
        dismissLoadingFragment();
    }

    /**
     * Uses the same container, tag and color as onCreate, so the reload event still matches.
     */
    public void showLoading()
    {
        showLoadingFragment(R.id.address_progress_layout,
                UserDeliveryAddressActivity.class.getName(),
                ContextCompat.getColor(this, R.color.blue));
    }

    /**
     * Builds the index and attaches a fresh adapter on the UI thread, as the shown adapter reads
     * the lists that building the index refills; then hides the loading view.
     */
    class BuildIndexTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... params)
        {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            buildIndex();
            initAdapter();
        }
    }

    /**
     * 展示添加地址页面
     *
     * @param model 要编辑的地址，如果为添加传null
     */
    private void showAddressForm(CommonDeliveryAddressModel model)
    {
        AddAddressFragment addAddressFragment = new AddAddressFragment();
        // The reveal center is the button's horizontal middle, half a button height above its top
        // edge. At x 600, y 1000 with a 112 px button this gives (656, 944).
        addAddressFragment.setRevealCenter((int) ViewCompat.getX(addButton) + addButton.getWidth() / 2, (int) ViewCompat.getY(addButton) - addButton.getHeight() / 2);
        // Uses the last values stored by onTouch, or (0, 0) if the button was never touched.
        addAddressFragment.setPivot(touchX, touchY);
        // null means add; a model means edit.
        addAddressFragment.setAddress(model);
        addressList.setVisibility(View.GONE);
        addButton.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                addButton.setVisibility(View.GONE);
            }
        }, 200);
        // Tagged "UserInfoAddAddressFragment", the tag closeAddressForm looks up.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.layout_container, addAddressFragment, "UserInfoAddAddressFragment").commitAllowingStateLoss();

        // The listener is attached after commit; it only has to exist before the user saves.
        addAddressFragment.setOnSaveListener(new AddAddressFragment.OnAddressSavedListener()
        {
            @Override
            public void onSaveFinished(boolean isAdd)
            {
                // The fragment reports whether it was adding. isAdding is set first so that
                // closeAddressForm picks the matching exit.
                isAdding = isAdd;
                closeAddressForm();
                // An add shows the loading view before reloading; an edit reloads behind the
                // visible list.
                if (isAdd)
                {
                    showLoading();
                    loadAddresses();
                }
                else
                {
                    loadAddresses();
                }
                addressList.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
            }
        });
        addButton.setVisibility(View.GONE);
        invalidateOptionsMenu();
        // With formShowing set, the back button closes the form instead of leaving.
        formShowing = true;
        indexView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open form first; only a second back leaves the screen.
        if (formShowing)
        {
            closeAddressForm();
        }
        else
        {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * set correct title in action bar at every circumstances
     *
     * @param mode one of MODE_EDIT, MODE_ADD, MODE_LIST
     */
    protected void setTitleForMode(int mode)
    {
        // MODE_ADD leaves the button as it is, since showAddressForm has already hidden it; any
        // other mode value changes nothing.
        switch (mode)
        {
            case MODE_ADD:
                getSupportActionBar().setTitle(getString(R.string.user_addAddress));
                break;
            case MODE_EDIT:
                getSupportActionBar().setTitle(getString(R.string.user_editAddress));
                addButton.setVisibility(View.GONE);
                break;
            case MODE_LIST:
                getSupportActionBar().setTitle(R.string.user_address);
                addButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 关闭地址添加表单
     */
    private void closeAddressForm()
    {
        // If no fragment has the tag, nothing happens, and formShowing also stays as it was.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        if (fragment != null)
        {
            // Edit forms slide out through a transaction. Add forms play their own exit animation,
            // and the button comes back after 200 ms.
            if (!isAdding)
            {
                getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                        .remove(fragment).commitAllowingStateLoss();
            }
            else
            {
                ((AddAddressFragment) fragment).animateOut();
                addButton.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        addButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            addressList.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            setTitleForMode(MODE_LIST);
            formShowing = false;
            indexView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            // Dismisses any soft keyboard the form left open.
            hideInput(getContentView());
        }
    }

    /**
     * Position of the touched view from getX and getY, relative to its parent, not the position of
     * the finger.
     */
    int touchX, touchY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        int x = (int) view.getX();
        int y = (int) view.getY();
        touchX = x;
        touchY = y;
        // Returning false lets the event reach the click listener as well.
        return false;
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
     */
    public void hideInput(View view)
    {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
