/*
 * Shows the user's saved passengers in a paged RecyclerView and opens a PassengerEditFragment over
 * it to add or edit one. Loading starts in loadPassengers, which builds a search request of 20 per
 * page. If the first page is not the last, it is shown with a footer. If it is the last,
 * GroupPassengersTask first sorts the passengers by initial letter, and then showPassengerList
 * builds the adapter. Scrolling to the end calls loadNextPage, which appends results and updates
 * hasMore, while isLoading blocks a second scroll-triggered request. The edit fragment is added
 * under a fixed tag that the close methods look up, a save closes it and reloads the list, and
 * three shown-flags decide what the back button closes.
 */
package com.syvovio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.SearchPassengersPersonResponse;
import com.syvovio.android.business.account.SearchPassengersRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.PassengerEditFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.adapter.PassengerAdapter;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserPassengerActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Title modes passed to setActionBarMode: edit, add, and the plain list.
     */
    private static final int MODE_EDIT = 0;
    private static final int MODE_ADD= 1;
    private static final int MODE_LIST=2;

    Context context;

    @Bind(R.id.user_passenger_list)
    RecyclerView mListView;
    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatingBtn;


    SearchPassengersRequest request;
    UserInfoResponse userInfo;
    PassengerAdapter adapter;
    MyLayoutManager layoutManager;
    ArrayList<PersonModel> persons;
    /**
     * Page that the next loadPassengers starts from; refreshPassengers resets it to 1.
     */
    int currentPage=1;
    IDCardModel idCardModel;
    private boolean isEditShown =false;
    private boolean isAddCardShown=false;
    private boolean isDetailShown=false;
    /**
     * Records whether the server reports pages beyond the last one fetched; scroll paging stops
     * when this is false.
     */
    boolean hasMore =true;
    /**
     * Starts true, so scroll paging stays off until showPassengerList has installed an adapter; it
     * is set true again before each next-page request.
     */
    boolean isLoading=true;
    boolean isAddMode;
    /**
     * Filled by groupPassengersByLetter: the distinct initials, the passengers sorted by initial,
     * and the positions of title rows in sortedPersons.
     */
    ArrayList<String> letterTitles = new ArrayList<>();
    ArrayList<PersonModel> sortedPersons = new ArrayList<>();
    ArrayList<Integer> titleIndexes = new ArrayList<>();
    /**
     * Last recorded position of the floating button, passed to the edit fragment as its touch
     * position.
     */
    int touchX,touchY;




    /**
     * Hides the button at once, then opens an empty edit fragment and switches the title to add
     * mode.
     */
    @OnClick(R.id.button_floating_action)
    public void addPassenger(){
        mFloatingBtn.setVisibility(View.GONE);
        openAddPassenger();
        setActionBarMode(MODE_ADD);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records the button view's own coordinates, not the touch point inside it; returning
        // false lets the click still reach addPassenger.
        touchX= (int) v.getX();
        touchY= (int) v.getY();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow runs the same logic as the back key, so it closes an open
            // edit page before leaving.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_passanger_layout);
        ButterKnife.bind(this);
        initToolbar();


        // Needs initToolbar to have set the support action bar first.
        getSupportActionBar().setTitle(R.string.user_passenger);
        mFloatingBtn.setRippleColor(getResources().getColor(R.color.gray));

        // The cached user info supplies the corpId for every passenger search, so loadPassengers
        // depends on it.
        userInfo= ResponseCache.getInstance().loadUserInfo(getApplicationContext());
        context=this;

        layoutManager=new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        // Requests the next page only when the last row is visible and the user scrolls down. For
        // example, with 20 passengers plus a footer, totalItemCount is 21, so reaching position 20
        // with dy > 0 calls loadNextPage once, because isLoading is set first.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                if (!isLoading && hasMore) {
                    if (lastVisibleItem >= totalItemCount-1 && dy>0) {
                        isLoading = true;
                       loadNextPage();
                    }
                }
            }
        });

        // Shows the loading fragment with this class name as its tag. No search is sent here; in
        // the shown code, loadPassengers runs from onRefreshRequested or after a save.
        showLoading(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        mFloatingBtn.setOnTouchListener(this);
    }

    @BusReceiver
    public void onRefreshRequested(String refreshTag){
        // Reacts only to refresh events that carry this activity's class name, the same tag given
        // to showLoading.
        if(refreshTag.equals(UserPassengerActivity.class.getName())){
            loadPassengers();
        }
    }

    private void showPassengerList(){
        //加载乘客列表
        adapter=new PassengerAdapter((UserPassengerActivity)context);
        // While more pages exist, the raw first page is shown with a footer row; only when the
        // whole list is known is the letter-sorted list shown, without a footer.
        if (hasMore){
            adapter.addPassengers(persons);
            adapter.setFooterEnabled(true);
        }else{
            adapter.addPassengers(sortedPersons);
            adapter.setFooterEnabled(false);
        }
        // Tapping a passenger opens the edit fragment for that person.
        adapter.setListener(new PassengerAdapter.PassengerClickListener() {
            @Override
            public void onPassengerClick(PersonModel p) {
                openEditPassenger(p);
                setActionBarMode(MODE_EDIT);
            }
        });
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Paging is enabled only after the adapter is in place.
        hideLoading();
        isLoading=false;
    }


    public interface OnIdCardCheckedListener{
        void onIdCardChecked(IDCardModel idCardModel, boolean checked);
    }

    OnIdCardCheckedListener idCardListener;

    public void onIdCardSelected(IDCardModel idCardModel, ArrayList<IDCardModel> data, int position){

    }

    public void setIdCardListener(OnIdCardCheckedListener idCardListener) {
        this.idCardListener = idCardListener;
    }


    private void openEditPassenger(PersonModel p){
        final PassengerEditFragment passengerEdit=new PassengerEditFragment();
        // The reveal origin is the button's horizontal centre and half its height above its top
        // edge; for example, x 900, width 112, y 1600 and height 112 give (956, 1544).
        passengerEdit.setRevealPosition((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth()/2,
                (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight()/2);
        passengerEdit.setPassengerWithType(p, 2);
        mListView.setVisibility(View.GONE);
        // The button is hidden again after 200 ms; setActionBarMode(MODE_EDIT), called right after
        // this method, already hides it at once.
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        },200);

        // In edit mode, closeEditPassenger skips the fragment's animateOut, which runs only when
        // this flag is true.
        isAddMode=false;
        passengerEdit.setTouchPosition(touchX, touchY);
        // After a save, the fragment reports which mode it saved in; the page is closed, the
        // loading view is shown and the first page is fetched again.
        passengerEdit.setSavedListener(new PassengerEditFragment.OnPassengerSavedListener() {
            @Override
            public void onPassengerSaved(boolean isAddMode) {
                UserPassengerActivity.this.isAddMode=isAddMode;
                closeEditPassenger();
                showProgress();
                loadPassengers();
                mListView.setVisibility(View.VISIBLE);
                mFloatingBtn.setVisibility(View.VISIBLE);
            }
        });
        // The fixed tag is how closeEditPassenger and closeDetailPage find this fragment later.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right,0);
        transaction.add(R.id.layout_container1,passengerEdit,"ModifyPassengerFragment").addToBackStack("");
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
        invalidateOptionsMenu();
        // Marks the edit page as open, so the back key closes it instead of finishing the
        // activity.
        isEditShown=true;
    }




    /**
     * Works like openEditPassenger, but with a null passenger and isAddMode true, so closing
     * animates the fragment out. The save listener here leaves restoring the list and button to
     * closeEditPassenger.
     */
    private void openAddPassenger(){
        final PassengerEditFragment passengerEdit=new PassengerEditFragment();
        passengerEdit.setRevealPosition((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth()/2,
                (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight()/2);
        passengerEdit.setPassengerWithType(null,2);
        mListView.setVisibility(View.GONE);
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        },200);

        isAddMode=true;
        passengerEdit.setTouchPosition(touchX,touchY);
        passengerEdit.setSavedListener(new PassengerEditFragment.OnPassengerSavedListener() {
            @Override
            public void onPassengerSaved(boolean isAddMode) {
                UserPassengerActivity.this.isAddMode=isAddMode;
                closeEditPassenger();
                showProgress();
                loadPassengers();
            }
        });
        FragmentTransaction transaction = getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right,0);
        transaction.add(R.id.layout_container1, passengerEdit,"ModifyPassengerFragment").addToBackStack("");
        transaction.commitAllowingStateLoss();
        invalidateOptionsMenu();
        isEditShown=true;
    }


    @Override
    public void onBackPressed(){
        // Closes the top-most overlay first: the add-card page, then the edit page, then the
        // detail page; only when none is open does the activity finish normally.
        if (isAddCardShown){
            closeAddCard();
        }else if (isEditShown){
            closeEditPassenger();
        }else if (isDetailShown){
            closeDetailPage();
        }else {
            super.onBackPressed();
        }
    }

    private void loadNextPage(){
        // Advances the page before sending; the error handler rolls it back.
        request.pageNumber++;
        AccountApi.searchPassengers(request).subscribe(new Action1() {
            @Override
            public void call(Object response) {
                onResponse((SearchPassengersPersonResponse) response);
            }

            public void onResponse(SearchPassengersPersonResponse searchPersonResponse){
                // A null result list removes the adapter's last row and adds nothing.
                if(searchPersonResponse.results == null){
                    adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                    adapter.removeItem(adapter.getItemCount() - 1);
                    adapter.notifyDataSetChanged();
                }else if (searchPersonResponse.results.size()<=20&&searchPersonResponse.totalPages==request.pageNumber){
                    hasMore=false;
                    adapter.setFooterEnabled(false);
                    appendPassengers(searchPersonResponse);
                }else{
                    hasMore=true;
                    adapter.setFooterEnabled(true);
                    appendPassengers(searchPersonResponse);
                }
            }
            },
       new Action1() {
           @Override
           public void call(Object o) {
               onError((Throwable) o);
           }

           // Only a RequestErrorThrowable undoes the page increment and clears isLoading, so the
           // next scroll retries the same page.
           public void onError(Throwable error){
               if(error instanceof RequestErrorThrowable){
                   request.pageNumber--;
                   adapter.setFooterEnabled(true);
                   isLoading=false;
               }
           }
       }
                );
    }

    /**
     * Removes the adapter's last row, then adds the new page after the existing rows; these
     * appended rows are not letter-sorted.
     */
    public void appendPassengers(SearchPassengersPersonResponse res){
        adapter.notifyItemRemoved(adapter.getItemCount()-1);
        adapter.removeItem(adapter.getItemCount()-1);
        adapter.addPassengers(res.results);
        adapter.notifyDataSetChanged();
        isLoading=false;
    }

    /**
     * Depends on request and adapter already set by an earlier loadPassengers and
     * showPassengerList; it reuses the request's corpId and page size.
     */
    public void refreshPassengers(){
        showProgress();
        final LoadingFragment loadingFragment = getLoadingFragment();
        // Empties the adapter's current list in place and redraws it before the new search
        // returns.
        if(adapter.getPassengers() != null){
            adapter.getPassengers().clear();
        }
        adapter.notifyDataSetChanged();
        // Sets the request's page and currentPage back to 1 together.
        request.pageNumber=currentPage=1;
        AccountApi.searchPassengers(request).subscribe(new Action1() {
            @Override
            public void call(Object response) {
                onResponse((SearchPassengersPersonResponse) response);
            }

            public void onResponse(SearchPassengersPersonResponse searchPersonResponse){
                // A null list or an empty first page hides the list and shows the empty-passenger
                // message in the loading fragment.
                if(searchPersonResponse.results == null){
                    mListView.setVisibility(View.GONE);
                    loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                }else if(request.pageNumber == 1 && searchPersonResponse.results.size() == 0){
                    mListView.setVisibility(View.GONE);
                    loadingFragment.showMessage(getString(R.string.tip_passenager_empty),false);
                }else if (searchPersonResponse.results.size()<=20&&searchPersonResponse.totalPages==request.pageNumber){
                    hasMore=false;
                    persons=searchPersonResponse.results;
                    new GroupPassengersTask().execute();
                } else  {
                    hasMore=true;
                    persons=searchPersonResponse.results;
                    showPassengerList();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            // Server errors show their own code and message; any other throwable shows code 0 with
            // the default message.
            public void onError(Throwable error){
                if(error instanceof RequestErrorThrowable){
                    RequestErrorThrowable requestEx = (RequestErrorThrowable) error;
                    loadingFragment.showError(requestEx.getErrorCode(), requestEx.getMessage(), false);
                }else{
                    loadingFragment.showError(0, getString(R.string.defalut_error_msg), false);
                }
            }
        });
    }

    /**
     * Builds a new request each time, so earlier paging progress in request.pageNumber is dropped
     * and the search starts at currentPage.
     */
    private void loadPassengers() {
        final LoadingFragment loadingFragment = getLoadingFragment();
        request = new SearchPassengersRequest();
        request.corpId = userInfo.corpID;
        // This page size of 20 is the figure the response checks compare results.size() against.
        request.pageSize=20;
        request.pageNumber= currentPage;
        AccountApi.searchPassengers(request).subscribe(new Action1() {
            @Override
            public void call(Object response) {
                onResponse((SearchPassengersPersonResponse) response);
            }

            public void onResponse(SearchPassengersPersonResponse searchPersonResponse){
                if(searchPersonResponse.results == null){
                    loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                }else if(request.pageNumber == 1 && searchPersonResponse.results.size() == 0){
                    loadingFragment.showMessage(getString(R.string.tip_passenager_empty),false);
                }else if (searchPersonResponse.results.size()<=20&&searchPersonResponse.totalPages==request.pageNumber){
                    // The whole list fits in this final page, so it is grouped by letter off the
                    // main thread before it is shown.
                    hasMore=false;
                    persons=searchPersonResponse.results;
                    new GroupPassengersTask().execute();
                } else  {
                    // More pages follow, so the unsorted page goes straight to the adapter with a
                    // footer.
                    hasMore=true;
                    persons=searchPersonResponse.results;
                    showPassengerList();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable error){
                if(error instanceof RequestErrorThrowable){
                    RequestErrorThrowable requestEx = (RequestErrorThrowable) error;
                    loadingFragment.showError(requestEx.getErrorCode(), requestEx.getMessage(), false);
                }else{
                    loadingFragment.showError(0, getString(R.string.defalut_error_msg), false);
                }
            }
        });
    }

    public void showProgress(){
        showLoading(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
    }

    /**
     * MODE_ADD leaves the button alone, since addPassenger has already hidden it.
     */
    protected void setActionBarMode(int mode) {
        switch (mode) {
            case MODE_EDIT:
                getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
                mFloatingBtn.setVisibility(View.GONE);
                break;
            case MODE_ADD:
                getSupportActionBar().setTitle(getString(R.string.user_addPassenger));
                break;
            case MODE_LIST:
                getSupportActionBar().setTitle(R.string.user_passenger);
                mFloatingBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void closeEditPassenger() {
        // Does nothing when no edit fragment with the shared tag is attached.
        Fragment newFragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if(newFragment != null) {
            // Only a fragment opened for adding, or saved as an add, plays animateOut before it is
            // removed.
            if (isAddMode){
                ((PassengerEditFragment) newFragment).animateOut();
                mFloatingBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatingBtn.setVisibility(View.VISIBLE);
                    }
                },200);
            }

            mListView.setVisibility(View.VISIBLE);
            // Removes the fragment and also pops the back-stack entry that was added when it
            // opened.
            FragmentTransaction transaction = getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right);
            transaction.remove(newFragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setActionBarMode(MODE_LIST);
            isEditShown=false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            // Dismisses any keyboard left open by the edit form.
            hideInput(getContentView());
        }
    }

    public void hideInput(View v)
    {
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Closes the same tagged fragment as closeEditPassenger, but always animates it out and clears
     * isDetailShown instead.
     */
    public void closeDetailPage() {
        Fragment newFragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if(newFragment != null) {
            ((PassengerEditFragment) newFragment).animateOut();
            mFloatingBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                }
            },200);
            mListView.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right);
            transaction.remove(newFragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setActionBarMode(MODE_LIST);
            isDetailShown=false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(getContentView());
        }
    }

    private void closeAddCard() {
        // Removes the add-card fragment if it is present, then always resets the title to the
        // edit-passenger heading and clears the flag.
        Fragment newFragment = getFragmentManager().findFragmentByTag("UserAddCardFragment");
        if(newFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right);
            transaction.remove(newFragment).commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        isAddCardShown=false;
    }


    // Marks the first passenger of each initial letter as a title row and sorts passengers by that letter.
    private void groupPassengersByLetter(){
        // Clears the previous grouping, so a reload does not repeat letters or passengers.
        letterTitles.clear();
        sortedPersons.clear();
        for (PersonModel p:persons){
            String firstLetter;
            // The initial comes from userName, falling back to fullENName when userName is null or
            // empty; substring(0, 1) needs StringUtils.getPinyinInitial to return at least one
            // character.
            if (p.userName!=null&&!p.userName.equals("")){
                firstLetter=StringUtils.getPinyinInitial(p.userName).substring(0, 1).toUpperCase();
            }else {
                firstLetter=StringUtils.getPinyinInitial(p.fullENName).substring(0, 1).toUpperCase();
            }
            // The first passenger seen with a given initial becomes its title row; letterTitles is
            // searched linearly for repeats.
            if (letterTitles.size()==0){
                letterTitles.add(firstLetter);
                p.isTitle=true;
            }else {
                boolean contain=false;
                for (String s:letterTitles){
                    if (s.equals(firstLetter)){
                        contain=true;
                        break;
                    }
                }
                if (!contain){
                    letterTitles.add(firstLetter);
                    p.isTitle=true;
                }
            }
            p.nameFirstLetter=firstLetter;
            sortedPersons.add(p);
        }
        // Collections.sort is stable, so within each letter the title row, being first in input
        // order, stays first. For example, initials W, L, W give titles at the first W and at the
        // L; the sorted order L, W, W puts the titles at indexes 0 and 1.
        Collections.sort(sortedPersons,new PersonLetterComparator());
        Collections.sort(letterTitles);
        for (int i=0;i<sortedPersons.size();i++){
            if (sortedPersons.get(i).isTitle){
                titleIndexes.add(i);
            }
        }
    }

    /**
     * Orders passengers by their nameFirstLetter string, which groupPassengersByLetter must set
     * before sorting.
     */
    class PersonLetterComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            int j=compareFirstLetter((PersonModel)lhs,(PersonModel)rhs);
            return j ;
        }

        public int compareFirstLetter(PersonModel p1,PersonModel p2){
            return p1.nameFirstLetter.compareTo(p2.nameFirstLetter);
        }
    }

    /**
     * Runs the grouping on a background thread, then builds the list on the main thread in
     * onPostExecute.
     */
    class GroupPassengersTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            groupPassengersByLetter();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showPassengerList();
        }
    }

}
