/*
 * Creates or edits one traveller record (a PersonModel) and its list of ID cards, in flight, train
 * or general passenger mode. A caller sets the person and mode through setPerson,
 * setPersonWithMode or loadPassenger, and the reveal origin through setRevealPosition, before the
 * view is built. onCreateView lays out the controls for the mode, and onViewCreated fills them
 * from the person. The cards list holds the working copy of the cards; refreshCardList redraws it
 * with index tags that onClick, onActivityResult and bindCardCallback use to edit, delete or mark
 * a default card. On submit, validateCards and validateCard check the name, card number and
 * birthday and write the parsed values back, then saveAndFinish keeps employees locally or sends
 * the passenger to the server and notifies the SaveListener.
 */
package com.veltatro.android.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpCostResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.business.account.CostCenterModel;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.helper.SnackbarHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserAddCardActivity;
import com.veltatro.android.user.activity.UserPassengerActivity;
import com.veltatro.android.user.adapter.SpinnerLabelAdapter;
import com.veltatro.android.user.service.UserApi;
import com.syvovio.android.util.NameValidator;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.veltatro.android.widget.RadioButton;
import com.veltatro.android.widget.RevealLayout;
import com.veltatro.android.widget.SlidingFrameLayout;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.functions.Action1;

public class PassengerEditFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "ModifyPassengerFragment";
    /**
     * The mode constants pick the layout, the card rows, the name rules and the save path; any
     * mode other than MODE_FLIGHT or MODE_TRAIN behaves like MODE_PASSENGER.
     */
    public static final int MODE_FLIGHT = 0;
    public static final int MODE_TRAIN = 1;
    public static final int MODE_PASSENGER = 2;

    /**
     * Set only through loadPassenger or setPersonWithMode, so it must be chosen before
     * onCreateView reads it to decide which controls are visible.
     */
    int mode = MODE_PASSENGER;
    /**
     * True when the setters received a null person; it turns on the reveal animation in
     * onCreateView and adds the person to the shared passenger list after saving.
     */
    boolean isNew = false;
    RevealLayout revealLayout;
    /**
     * The record being edited; the name switch listener, onViewCreated, validateCard and
     * saveAndFinish all read or write it, so a setter must run before the view is built.
     */
    PersonModel person;
    ArrayList<CostCenterSelectItem> costCenterItems = new ArrayList<>();

    EditText nameEdit, cardNumberEdit, enNameEdit; //中文名，身份证号，英文名
    PaperButton submitButton;
    ScrollView passengerScroll;
    IDCardModel defaultCard; //证件
    TextView birthdayText, nameLabel;
    TextView addCardHint;
    View birthdayLayout; //生日布局
    /**
     * Stored by loadPassenger; this class stores it but does not read it anywhere.
     */
    Boolean selectable = false;
    Button nameSwitch;
    /**
     * Tracks whether nameEdit currently holds a Chinese name or a romanised name; the switch
     * button, refreshCardList and the validation all read or change it, and saveAndFinish copies
     * it into person.isUserCNName.
     */
    boolean chineseNameMode = true;
    View revealView; //过渡图形
    View radioLayout;
    RadioButton cardRadio;
    SlidingFrameLayout slidingLayout;
    LinearLayout topLayout;
    RelativeLayout instructionLayout; //说明说明
    ImageView instructionImage, addCardView;
    /**
     * True only when the cached user info reports access level 1; showFieldError uses it to pick
     * an inline error instead of a blocking dialog for employees.
     */
    boolean hasAdminAccess = false;
    /**
     * Working list of cards; it starts as a copy of person.cardList in initCards and is assigned
     * to person.cardList only when saveAndFinish runs.
     */
    ArrayList<IDCardModel> cards = new ArrayList<IDCardModel>();//证件 数组
    LinearLayout cardTypeList; //证件列表布局
    int cardCount = 0; //证件数量
    SpinnerLabelAdapter cardTypeAdapter;
    /**
     * Holds the last card added through bindCardCallback.
     */
    IDCardModel newCard;
    /**
     * Filled by validateCard, either from the ID card number or from the birthday text, and copied
     * into person.birthday by saveAndFinish.
     */
    String birthday;
    /**
     * These three name parts are reset and rebuilt on each validateCard call; they hold the name
     * tokens in input order before they are stored crosswise into the person.
     */
    String lastName = "";
    String middleName = "";
    String firstName = "";

    /**
     * Centre of the circular reveal, set by setRevealPosition; used both when showing a new record
     * and when hiding the screen in hideReveal.
     */
    int revealX;
    int revealY;

    int touchX;
    int touchY;
    /**
     * Index of the card being edited; it is set when a card row is tapped, and onActivityResult or
     * bindCardCallback later overwrite that card, so it must still match the list at that time.
     */
    int selectedCardIndex;

    /**
     * Callback fired after a save finishes, with true when the person was new.
     */
    public interface SaveListener {
        void onSaved(boolean isNew);
    }

    SaveListener saveListener;


    @Override
    public void onClick(View v) {

        // Row views carry their card index as a tag, set in refreshCardList, so the row handlers
        // below read the tag instead of searching the list.
        switch (v.getId()) {

            case R.id.user_birthday_layout:

                showBirthdayPicker();
                break;
            // The instruction layout and image open the same dialog for each mode; only one of the
            // two is visible in a given mode.
            case R.id.instruction_layout:

                if(mode==MODE_TRAIN){
                    new TrainNameInstructionDialog().show(getFragmentManager(), "");
                }
                if(mode==MODE_FLIGHT){

                    new NameInputDialogFragment().show(getFragmentManager(), "");
                }
                if(mode==MODE_PASSENGER){
                    new NameInstructionDialog().show(getFragmentManager(), "");
                }
                break;

            // Submitting needs at least one card row; if there is one, every card is checked and
            // the record is saved only if all checks pass.
            case R.id.passenger_submit_btn:

                /*保存并完成*/
                if (cardTypeList.getChildCount() - 1 < 0) {
                    //提示一定要添加证件
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.card_type_label_error1));
                    messageDialogFragment.show(getFragmentManager(), "");

                } else {

                    if(validateCards())
                        saveAndFinish();
                }
                break;

            // Request code 1 is used for both adding and editing; onActivityResult tells them
            // apart by the isAdd extra, not by the request code.
            case R.id.add_card_view:

                Intent addIntent = new Intent(getActivity(), UserAddCardActivity.class);
                addIntent.putExtra("cardListNew", cards);
                addIntent.putExtra("flag", mode);
                startActivityForResult(addIntent, 1);
                break;


            // Remembers which card is being edited so that the result can be written back to that
            // index, and passes the whole list so the next screen can see the other cards.
            case R.id.card_info_layout111: //证件类型/编辑布局  //卡片内容 编辑

                selectedCardIndex = (int) v.getTag();
                IDCardModel editCard = cards.get(selectedCardIndex);

                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardModel", (Parcelable) editCard);
                intent.putExtra("cardListNew", cards);
                intent.putExtra("flag", mode);
                startActivityForResult(intent, 1);

                break;

            // Removing by index shifts the later cards down one place, so the list is redrawn at
            // once to give every row its new index tag.
            case R.id.delete_btn: //删除按钮布局
                int deletedIndex = (int) v.getTag();

                cards.remove(deletedIndex);

                if (cards.size() == 0) {
                    addCardHint.setVisibility(View.VISIBLE);
                }
                //更新列表显示
                refreshCardList();

                break;

            case R.id.instruction_img:

                if(mode==MODE_TRAIN){
                    new TrainNameInstructionDialog().show(getFragmentManager(), "");
                }
                if(mode==MODE_FLIGHT){

                    new NameInputDialogFragment().show(getFragmentManager(), "");
                }
                if(mode==MODE_PASSENGER){
                    new NameInstructionDialog().show(getFragmentManager(), "");
                }
                break;

            // Makes the tapped card the only default: every card is cleared to "F" first, then the
            // chosen one is set to "T", so at most one card is marked default after this.
            case R.id.rdbtn_layout:

                int defaultIndex = (int) v.getTag();

                for(IDCardModel u:cards){
                    u.isDefault="F";
                }
                cards.get(defaultIndex).isDefault="T";
                refreshCardList();
                break;

        }
    }

    /**
     * Stores the touch point as whole pixels, dropping the fraction.
     */
    public void setTouchPoint(float x, float y) {
        touchX = (int) x;
        touchY = (int) y;
    }

    /**
     * In passenger mode every card must pass validateCard. In flight and train mode only cards
     * marked "T" are checked, and a dialog is shown if none is marked. Because validateCard also
     * writes the birthday and name fields, the last card it checks decides what saveAndFinish
     * stores.
     */
    public boolean validateCards(){
        if(mode==MODE_PASSENGER){
            for(IDCardModel u:cards){
                if(!validateCard(u))
                    return false;
            }
        }else{
            boolean found = false;
            for (IDCardModel u:cards) {

                // isDefault is compared as a string, so each card must have a non-null value here.
                if (u.isDefault.equals("T")) {
                    found = true;
                    if(!validateCard(u))
                        return false;
                }
            }
            if(!found){
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.setMessage(getString(R.string.select_a_card));
                messageDialogFragment.show(getFragmentManager(), "");
                return false;
            }
        }

        return true;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.user_passenger_add, container, false);

        addCardHint = (TextView) view.findViewById(R.id.add_card);
        // The "add a card" hint is shown while the list is empty; onActivityResult hides it again
        // once a card exists.
        if (cards.size() == 0) {
            addCardHint.setVisibility(View.VISIBLE);
        }

        slidingLayout = (SlidingFrameLayout) view.findViewById(R.id.layout);
        revealLayout = (RevealLayout) view.findViewById(R.id.reveal_layout);
        revealView = view.findViewById(R.id.reveal_view);
        // In flight and train mode the reveal overlay is never used, so it is hidden from the
        // start.
        if(mode!=MODE_PASSENGER)
        revealView.setVisibility(View.GONE);//如果是乘机人，就不隐藏过度图片。

        passengerScroll = (ScrollView) view.findViewById(R.id.user_passenger_layout);

        nameEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);

        nameEdit.setHint(getString(R.string.user_chinese_name_label));
        cardNumberEdit = (EditText) view.findViewById(R.id.user_card_number);//身份证号

        birthdayText = (TextView) view.findViewById(R.id.user_birthday);
        birthdayLayout = view.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);

        enNameEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_enname);//英文名
        nameLabel = (TextView) view.findViewById(R.id.user_name_label);
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);

        instructionLayout = (RelativeLayout) view.findViewById(R.id.instruction_layout);
        instructionLayout.setOnClickListener(this);

        instructionImage = (ImageView) view.findViewById(R.id.instruction_img);
        instructionImage.setOnClickListener(this);

        //提交
        submitButton = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);


        //卡片列表
        cardTypeList = (LinearLayout) view.findViewById(R.id.card_type_list);

        //添加卡片
        addCardView = (ImageView) view.findViewById(R.id.add_card_view);
        addCardView.setOnClickListener(this);


        nameSwitch = (Button) view.findViewById(R.id.name_switch);

        // Toggles nameEdit between the Chinese name and the romanised name. Switching to romanised
        // rebuilds the text from the person as lastName, then "/" in flight mode or a space
        // otherwise, then firstName and an optional middle name. For example lastName ZHANG and
        // firstName SAN give "ZHANG/SAN" in flight mode.
        nameSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chineseNameMode) {
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));

                    // With no firstName there is no romanised name to show, so the field is
                    // cleared instead of showing a lone separator.
                    if (!StringUtils.nullToEmpty(person.firstName).equals("")) {
                        String fullName = "";
                        if (!StringUtils.nullToEmpty(person.middleName).equals("")) {

                            fullName = StringUtils.nullToEmpty(person.lastName) + (mode==MODE_FLIGHT? "/":" ") + StringUtils.nullToEmpty(person.firstName) + " " + StringUtils.nullToEmpty(person.middleName);
                        } else {
                            fullName = StringUtils.nullToEmpty(person.lastName) + (mode==MODE_FLIGHT? "/":" ") + StringUtils.nullToEmpty(person.firstName);
                        }
                        nameEdit.setText(fullName);
                    } else {
                        nameEdit.setText("");
                    }

                    nameEdit.setHint(getString(R.string.en_name));
                    chineseNameMode = false;

                } else {
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_left);
                    nameLabel.setText(getString(R.string.names));
                    // Switching back restores the stored Chinese name rather than the text typed
                    // in romanised mode.
                    if (!StringUtils.isEmpty(person.userName)) {
                        nameEdit.setText(person.userName);
                    } else {
                        nameEdit.setText("");
                    }
                    nameEdit.setHint(getString(R.string.user_chinese_name_label));
                    chineseNameMode = true;
                }
            }
        });

        // Flight and train use one name field with a switch button and the top instruction bar;
        // passenger mode uses separate Chinese and English name fields with an instruction icon.
        if (mode == MODE_FLIGHT || mode == MODE_TRAIN) {

            if(mode==MODE_TRAIN){
                submitButton.setColor(getResources().getColor(R.color.train_normal_color));
            }else{
                submitButton.setColor(getResources().getColor(R.color.blue));
            }

            nameLabel.setVisibility(View.VISIBLE);
            nameSwitch.setVisibility(View.VISIBLE);
            enNameEdit.setVisibility(View.GONE);
            instructionImage.setVisibility(View.GONE);
            instructionLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);


        } else {

            nameLabel.setVisibility(View.GONE);
            nameSwitch.setVisibility(View.GONE);
            enNameEdit.setVisibility(View.VISIBLE);
            instructionImage.setVisibility(View.VISIBLE);
            instructionLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);

        }

        // The reveal can only start once the layout has a size, so it waits for the first global
        // layout pass and removes its own listener so that it runs once.
        if (isNew) {
            revealLayout.setContentShown(false);
            revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removal method was renamed in API 16, so the older name is used
                    // on earlier versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Posting with no delay runs the reveal on the next message loop turn, after
                    // the current layout pass has finished.
                    revealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            revealLayout.show(revealX, revealY, 400, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                   // At the end of the reveal the overlay is hidden in passenger
                                   // mode and the form fades in over 200 ms from fully
                                   // transparent.
                                   if(mode==MODE_PASSENGER)
                                    revealView.setVisibility(View.GONE);
                                    slidingLayout.setVisibility(View.VISIBLE);
                                    slidingLayout.setAlpha(0);
                                    slidingLayout.animate().alpha(1).setDuration(200).start();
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
            // Records that are not new skip the animation and show the form at once.
            if(mode==MODE_PASSENGER)
            revealView.setVisibility(View.GONE);//如果是乘机人，隐藏过渡图片
            slidingLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            IDCardModel card = (IDCardModel) data.getSerializableExtra("cardModel");
            // The isAdd extra is unboxed to int, so the result intent must always carry it.
            int isAdd = (int) data.getSerializableExtra("isAdd");

            if (isAdd == 1) { //编辑
                cards.get(selectedCardIndex).cardType = card.cardType;
                cards.get(selectedCardIndex).cardNumber = card.cardNumber;

            } else { //添加
                cards.add(card);
            }

            if (cards.size() != 0) {
                addCardHint.setVisibility(View.GONE);
            }

            refreshCardList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Train mode takes its card type labels from a separate array; all other modes share the
        // general list, which getCardTypeName also reads.
        cardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "", mode==MODE_TRAIN?getResources().getStringArray(R.array.train_id_card_type):getResources().getStringArray(R.array.id_card_type));
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);


        if (person != null) {

            UserInfoResponse ur = ResponseCache.getInstance().getUserInfo(getActivity().getApplicationContext());
            // A missing cached user info counts as no admin access.
            hasAdminAccess = ur != null && ur.accessLevel == 1;

            if (person.birthday != null && !person.birthday.equals("") && person != null) {
                birthdayText.setText(person.birthday);
            } else {
                birthdayText.setHint(getString(R.string.birthday_hint));
            }

            // Passenger mode shows the stored Chinese name. Flight and train show applyUserName
            // and set the switch to match isUserCNName, so the saved name form reappears.
            if (mode == MODE_PASSENGER) {

                if (!StringUtils.isEmpty(person.userName)) {
                    nameEdit.setText(person.userName);
                } else {
                    nameEdit.setHint(getString(R.string.user_chinese_name_label));
                }

            } else {

                if (person.isUserCNName) {
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_left);
                    nameLabel.setText(getString(R.string.names));
                    nameEdit.setHint(getString(R.string.user_chinese_name_label));

                    chineseNameMode = true;

                } else {
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));
                    nameEdit.setHint(getString(R.string.en_name));

                    chineseNameMode = false;

                }

                nameEdit.setText(person.applyUserName);

            }

            //设置英文名
            if (!StringUtils.nullToEmpty(person.firstName).equals("")) {
                String fullName = "";
                if (!StringUtils.nullToEmpty(person.middleName).equals("")) {
                    fullName = StringUtils.nullToEmpty(person.lastName) + (mode==MODE_FLIGHT? "/":" ") + StringUtils.nullToEmpty(person.firstName) + " " + StringUtils.nullToEmpty(person.middleName);

                } else {
                    fullName = StringUtils.nullToEmpty(person.lastName) + (mode==MODE_FLIGHT? "/":" ") + StringUtils.nullToEmpty(person.firstName);
                }
                enNameEdit.setText(fullName);
            }

            //设置证件列表

            if (person.cardList != null) {
                cardCount = person.cardList.size();
                initCards();
            }

            refreshCardList();
        }
    }


    /**
     * Copies the person's cards into the working list and keeps at most one default. If more than
     * one card is marked "T", index 0 becomes the default and every other card is cleared, even
     * when index 0 was not marked. For example the flags F, T, T become T, F, F.
     */
    public void initCards() {
        cards.addAll(person.cardList);
        //有多个默认证件时，只保留第一张为默认
        int defaultCount = 0;
        for(IDCardModel u:cards){
            if(u.isDefault.equals("T"))
                defaultCount++;
        }
        if(defaultCount>1){
            for(int i=0;i<cards.size();i++){
                IDCardModel u = cards.get(i);
                if(i==0){
                    u.isDefault="T";
                }else{
                    u.isDefault="F";
                }
            }

        }

    }

    /*此方法用于刷新页面信息*/
    public void refreshCardList() {
        // Rebuilds every row from scratch, so index tags always match the current list order after
        // an add, edit or delete.
        cardTypeList.removeAllViews();

        for (int i = 0; i < cards.size(); i++) {

            IDCardModel card = cards.get(i);

            View v = null;

            // Flight and train rows have a radio button for choosing the default card; passenger
            // rows use a fixed layout without one.
            if (mode == MODE_FLIGHT || mode == MODE_TRAIN) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);

                //radio按钮  重要证件 标记为默认  ，卡片选择 单选按钮
                cardRadio = ((RadioButton) v.findViewById(R.id.select_card_rdbtn));
                radioLayout = v.findViewById(R.id.rdbtn_layout);//重要证件的按钮布局  可点击有背景变化
                radioLayout.setTag(i);
                // cardRadio and radioLayout are fields but are reassigned for each row, so after
                // the loop they refer to the last row only.
                radioLayout.setOnClickListener(this);

                //本卡
                if (card.isDefault.equals("T")) {

                    cardRadio.setChecked(true);//处于选中状态
                    // When the default card is of type 0 or 2 in flight mode, or type 0 in train
                    // mode, the name must be the Chinese name: the field is reset to
                    // person.userName and the switch is locked. Any other default card type
                    // enables the switch again.
                    if (mode == MODE_FLIGHT) {

                        if (card.cardType == 0 || card.cardType == 2) {

                            if (!StringUtils.isEmpty(person.userName)) { //姓名 EditText 赋值
                                nameEdit.setText(person.userName); //姓名中文名称
                            } else {
                                nameEdit.setText(""); //姓名中文名称
                            }

                            nameSwitch.setEnabled(false);
                            nameSwitch.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));

                            chineseNameMode = true;
                        } else {
                            nameSwitch.setEnabled(true);
                        }


                    }
                    if (mode == MODE_TRAIN) {

                        if (card.cardType == 0) {

                            if (!StringUtils.isEmpty(person.userName)) { //姓名 EditText 赋值
                                nameEdit.setText(person.userName); //姓名中文名称
                            } else {
                                nameEdit.setText(""); //姓名中文名称
                            }

                            nameSwitch.setEnabled(false);
                            nameSwitch.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));

                            chineseNameMode = true;
                        } else {
                            nameSwitch.setEnabled(true);
                        }

                    }

                }

            } else {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout, null, false);

            }

            //分割线
            View line = v.findViewById(R.id.line_top_view);
            // Row 0 hides its top divider so the list has no line above the first card.
            if (i == 0) {
                line.setVisibility(View.GONE);//第一张为隐藏
            }
            //删除布局
            View deleteLayout = v.findViewById(R.id.delete_btn);
            deleteLayout.setTag(i);
            deleteLayout.setOnClickListener(this);

            TextView typeNameText = (TextView) v.findViewById(R.id.card_type_name);//证件类型
            TextView cardNumberText = (TextView) v.findViewById(R.id.user_card_number);//证件号
            View infoLayout = v.findViewById(R.id.card_info_layout111);//证件信息
            infoLayout.setTag(i);
            infoLayout.setOnClickListener(this);


            cardNumberText.setText(card.cardNumber);
            typeNameText.setText(getCardTypeName(card));
            cardTypeList.addView(v);
        }
    }

    /*通过证件类型返回证件类型名称*/
    public String getCardTypeName(IDCardModel card) {
        String[] cardTypeNames = getResources().getStringArray(R.array.id_card_type);

        return card.cardType == 9 ? cardTypeNames[6] : card.cardType > 6 ? getString(R.string.type_error) : cardTypeNames[card.cardType];
    }


    /**
     * 加载乘机人信息，从集合中根据位置获取乘机人信息
     */
    public void loadPassenger(int passengerIndex, Boolean selectable, int mode) {

        this.mode = mode;
        isNew = false;
        // passengerIndex is a position in the shared passenger list, not a passenger id.
        person = PassengerState.getInstance().passengers.get(passengerIndex);
        this.selectable = selectable;
    }

    /**
     * A null person starts a new record with passengerId 0 and turns on the reveal animation; a
     * non-null person is edited in place, so field changes show up wherever that object is shared.
     */
    public void setPerson(PersonModel person) {
        if (person == null) {
            isNew = true;
            this.person = new PersonModel();
            this.person.passengerId = 0;
        } else {
            isNew = false;
            this.person = person;
        }


    }

    /**
     * Same as setPerson but also sets the mode, which must happen before onCreateView.
     */
    public void setPersonWithMode(PersonModel person, int mode) {
        this.mode = mode;
        if (person == null) {
            isNew = true;
            this.person = new PersonModel();
            this.person.passengerId = 0;
        } else {
            isNew = false;
            this.person = person;
        }

    }

    /**
     * Sends the edited person to the server as a single-entry passenger list. It shows a
     * processing dialog first, and then either a success state or the error message on that same
     * dialog.
     */
    private void submitToServer() {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.send_save));

        dialog.show(getFragmentManager(), "");
        ArrayList<PassengerInfo> pax = new ArrayList<>();
        SavePassengerList2 spl = new SavePassengerList2();
        final PassengerInfo pi = new PassengerInfo();
        // The request is built from the person's current fields and the working card list, which
        // saveAndFinish has already copied into the person.
        pi.idCards = cards;//cardType  cardNumber
        pi.nationality = person.userName;//userName
        pi.lastName = person.firstName;//firstName
        pi.birthday = person.middleName; //middleName
        pi.firstName = person.lastName; //lastName
        pi.isChild = false;
        pi.isDomestic = false;
        pi.mobile = person.birthday; //birthday
        pi.passengerType = person.passengerId; //passengerId
        pi.status = 0;

        pax.add(pi);
        spl.passengers = pax;



        Observable<PidsResponse> observable = UserApi.savePassengerList(spl);

        observable
                .subscribe(
                        new Action1<PidsResponse>() {
                            @Override
                            public void call(PidsResponse data) {
                                onSaveSuccess(data);
                            }

                            public void onSaveSuccess(final PidsResponse svr) {
                                dialog.showSuccess(getString(R.string.save_success));
                                // The follow-up waits until the success dialog is dismissed. For a
                                // new record outside passenger mode, the first returned id becomes
                                // the passengerId, or stays 0 if the server returned none, and the
                                // person joins the shared list. The listener is always notified
                                // afterwards.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (isNew && mode != MODE_PASSENGER) {
                                            if (svr.pids != null && svr.pids.size() > 0) {
                                                person.passengerId = svr.pids.get(0);
                                            }
                                            PassengerState.getInstance().passengers.add(person);
                                        }

                                        if (saveListener != null) {
                                            saveListener.onSaved(isNew);
                                        }
                                    }
                                });
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                onSaveError(error);
                            }

                            // Only a RequestErrorThrowable supplies a message, with the generic
                            // save failure text when that message is empty; any other error
                            // reaches showError with an empty string.
                            public void onSaveError(Throwable e) {
                                String error = "";
                                if (e instanceof RequestErrorThrowable) {
                                    error = ((RequestErrorThrowable) e).getMessage();
                                    if (StringUtils.isEmpty(error)) {
                                        error = getString(R.string.save_failed);
                                    }
                                }
                                dialog.showError(error);
                            }
                        }
                );
    }


    /**
     * Checks one card and the name fields, and returns true only when every check passes. Along
     * the way it resets and rebuilds the three name parts, writes the name parts and possibly
     * userName into the person, and sets birthday from the card. Each failure shows its own dialog
     * or field error and returns false.
     */
    private Boolean validateCard(IDCardModel cardModel) {
        Boolean isValidate = false;
        firstName = "";
        middleName = "";
        lastName = "";
        String name = nameEdit.getText().toString();

        // Flight and train need a non-empty name, and a Chinese-mode name must pass the Chinese
        // name check; romanised names are parsed further down.
        if (mode == MODE_FLIGHT || mode == MODE_TRAIN) {

            if (StringUtils.isEmpty(name)) {
                nameEdit.setError(getString(R.string.tip_input_name));
                nameEdit.requestFocus();
                return false;
            }

            if (chineseNameMode) {
                String error = NameValidator.validateChineseName(getActivity(), name, mode);

                if (!error.equals("")) {
                    showFieldError(error, nameEdit);
                    return false;
                }
            }


        } else {
            // In passenger mode, card types 0 and 2 need a non-empty name containing Chinese
            // characters that also passes the Chinese name rules.
            if (cardModel.cardType == 0 || cardModel.cardType == 2) {

                if (StringUtils.isEmpty(name)) {
                    nameEdit.setError(getString(R.string.tip_input_name));
                    nameEdit.requestFocus();
                    return false;
                } else if (!StringUtils.containsChinese(name)) {
                    showFieldError(getString(R.string.iDCard_and_officers_name), nameEdit);
                    return false;
                }

                String error = NameValidator.validateChineseName(getActivity(), name, mode);


                if (!error.equals("")) {
                    showFieldError(error, nameEdit);
                    return false;
                }

            }

            // Passenger mode needs at least one name. A filled Chinese field is checked and saved
            // as userName; otherwise a filled English field is checked; if both are empty a dialog
            // asks for either.
            if (nameEdit != null && !nameEdit.getText().toString().trim().equals("")) {

                String error = NameValidator.validateChineseName(getActivity(), name, mode);


                if (!error.equals("")) {
                    showFieldError(error, nameEdit);
                    return false;
                } else {
                    person.userName = name;
                }

            } else if (enNameEdit != null && !enNameEdit.getText().toString().equals("")) {

                String error = NameValidator.validateEnglishName(enNameEdit.getText().toString(), mode);

                if (!error.equals("")) {
                    showFieldError(error, enNameEdit);
                    return false;
                }

            } else {
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.setMessage(getString(R.string.name_or_en_name));
                messageDialogFragment.show(getFragmentManager(), "");
                return false;
            }

        }

        if (mode == MODE_PASSENGER) {

            // The English name is split on spaces with empty tokens dropped. Two tokens fill first
            // and last; three or more fill first, last and middle and ignore the rest; fewer than
            // two are rejected. For example "ZHANG  SAN" gives firstName ZHANG and lastName SAN.
            if (enNameEdit.getText().toString() != null && !enNameEdit.getText().toString().equals("")) {

                String error = NameValidator.validateEnglishName(enNameEdit.getText().toString(), mode);

                if (!error.equals("")) {
                    showFieldError(error, enNameEdit);
                    return false;
                }

                String[] names = enNameEdit.getText().toString().split(" ");


                ArrayList<String> enName = new ArrayList<String>();
                for (String e : names) {
                    if (e != null && !e.equals("")) {
                        enName.add(e);
                    }
                }

                if (enName.size() == 2) {

                    firstName = enName.get(0);
                    lastName = enName.get(1);

                } else if (enName.size() > 2) {

                    firstName = enName.get(0);
                    lastName = enName.get(1);
                    middleName = enName.get(2);

                } else {
                    showFieldError(getString(R.string.first_and_middle_no_space), enNameEdit);
                    return false;

                }


            } else {
                firstName = "";
                middleName = "";
                lastName = "";
            }

            // Parts are stored crosswise, the first token into person.lastName and the second into
            // person.firstName, so that rebuilding lastName, a space, then firstName gives back
            // the typed order. "ZHANG SAN" is stored as lastName ZHANG and firstName SAN.
            person.firstName = lastName;
            person.middleName = middleName;
            person.lastName = firstName;

        } else if (!chineseNameMode) {

            // The flight form uses "SURNAME/GIVEN MIDDLE". The text before the first "/" becomes
            // firstName, and the given-name tokens after it fill lastName and, when there are
            // exactly two, middleName. For example "ZHANG/SAN MING" gives ZHANG, SAN and MING.
            if (mode == MODE_FLIGHT) {

                if (nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("")) { //设置名字


                    String error = NameValidator.validateEnglishName(nameEdit.getText().toString(), mode);

                    if (!error.equals("")) {
                        showFieldError(error, nameEdit);
                        return false;
                    }

                    String fullName = nameEdit.getText().toString();
                    int index = fullName.indexOf("/");
                    firstName = fullName.substring(0, index);
                    String givenNamesText = fullName.substring(index + 1, fullName.length());
                    String[] names = givenNamesText.split(" ");
                    ArrayList<String> enName = new ArrayList<String>();
                    for (String e : names) {
                        if (e != null && !e.equals("")) {
                            enName.add(e);
                        }
                    }

                    if (enName.size() == 2) {
                        lastName = enName.get(0);
                        middleName = enName.get(1);
                    } else {
                        lastName = enName.get(0);
                    }


                }


            } else if (nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("")) { //设置名字

                String error = NameValidator.validateEnglishName(nameEdit.getText().toString(), mode);

                if (!error.equals("")) {
                    showFieldError(error, nameEdit);
                    return false;
                }

                String[] names = nameEdit.getText().toString().split(" ");
                ArrayList<String> enName = new ArrayList<String>();
                for (String e : names) {
                    if (e != null && !e.equals("")) {
                        enName.add(e);
                    }
                }
                // Fewer than two tokens are rejected, and with more than three, the extra tokens
                // are dropped.
                if (enName.size() < 2) {
                    showFieldError(getString(R.string.first_and_middle_no_space), nameEdit);
                    return false;
                }
                if (enName.size() == 2) {
                    firstName = enName.get(0);
                    lastName = enName.get(1);
                } else {
                    firstName = enName.get(0);
                    lastName = enName.get(1);
                    middleName = enName.get(2);
                }

            }

            // Same crosswise storage as in passenger mode, so the switch listener and
            // onViewCreated rebuild the name in its typed order.
            person.firstName = lastName;
            person.middleName = middleName;
            person.lastName = firstName;

        }


        // A card without a number fails with a prompt to enter one; isValidate becomes true only
        // after the number checks below pass.
        if (cardModel.cardNumber != null && !cardModel.cardNumber.equals("")) {//证件号码
            String cardNumber = cardModel.cardNumber;

            // Type 0 is checked with IdCardHelper, and its birthday must match any entered
            // birthday.
            if (cardModel.cardType == 0) {

                try {
                   // IdCardHelper.validate returns an empty string for a valid number and an error
                   // message otherwise; a ParseException from it is reported with the generic
                   // wrong-number message.
                   String validateResult =  IdCardHelper.validate(cardNumber);
                    if(!"".equals(validateResult)){

                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(validateResult);
                        messageDialogFragment.show(getFragmentManager(), "");
                        return false;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();



                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.input_cardNumber_error));
                    messageDialogFragment.show(getFragmentManager(), "");
                    return false;
                }

                // An empty birthday field is accepted, and the birthday is then taken from the ID
                // number; a filled field must equal the date that IdCardHelper derives from that
                // number.
                if (!birthdayText.getText().toString().trim().equals("")
                        && !birthdayText.getText().toString().trim().equals(IdCardHelper.getBirthday(cardNumber))) {
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                    messageDialogFragment.show(getFragmentManager(), "");
                    return false;
                }
                birthday = (IdCardHelper.getBirthday(cardNumber));



            } else {

                // Other card types need at least six characters and an entered birthday, because
                // no birthday can be derived from them.
                if (cardModel.cardNumber.length() < 6) {

                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.input_cardNumber_error1));
                    messageDialogFragment.show(getFragmentManager(), "");

                    return false;
                } else {
                    //不是身份证 要标注 生日
                    birthday = birthdayText.getText().toString();
                    if (StringUtils.isEmpty(birthday)) {

                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.setMessage(getString(R.string.no_birthday));
                        messageDialogFragment.show(getFragmentManager(), "");



                        return false;
                    }

                }

            }

            isValidate = true;
        } else {

            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.input_cardNumber));
            messageDialogFragment.show(getFragmentManager(), "");

        }

        return isValidate;


    }



    /**
     * Another route for receiving a card, through the host activity; the cast means the host must
     * be a UserPassengerActivity. Adding appends the card, and editing copies only the type and
     * number into the card at selectedCardIndex, as onActivityResult does.
     */
    public void bindCardCallback() {
        ((UserPassengerActivity) getActivity()).setIdCardSelectListener(new UserPassengerActivity.IdCardSelectListener() {
            @Override
            public void onSelect(IDCardModel card, boolean isAdd) {
                if (isAdd) {

                    newCard = card;
                    cards.add(newCard);

                }else{
                    cards.get(selectedCardIndex).cardType = card.cardType;
                    cards.get(selectedCardIndex).cardNumber = card.cardNumber;
                }
                refreshCardList();
            }
        });
    }


    /**
     * 名字不合法，显示相应提示
     */
    private void showFieldError(String field, EditText view) {
        // Employees without admin access get a blocking alert with the message placed in a
        // template; everyone else gets an inline error on the field, which also takes focus.
        if (person.isEmployee && !hasAdminAccess) {
            DialogHelper.createAlertDialog(
                    getActivity(),
                    String.format(getString(R.string.tip_employee_name_invalid), field
                    )).show();
        } else {
            view.setError(field);
            view.requestFocus();
        }
    }

    /**
     * Must run only after validateCards has passed, since it depends on the name parts and
     * birthday that validation wrote. Chinese mode stores the typed text as both userName and
     * applyUserName; romanised mode rebuilds applyUserName from the stored parts, with "/" in
     * flight mode and a space otherwise.
     */
    private void saveAndFinish() {

        if (chineseNameMode) {
            person.userName = nameEdit.getText().toString();
            person.applyUserName = nameEdit.getText().toString();
        } else {
            person.applyUserName = person.lastName + (mode==MODE_FLIGHT? "/":" ")
                    + person.firstName +
                    (person.middleName != null ? " " + person.middleName : "");
        }

        person.isUserCNName = chineseNameMode;
        //遍历朱卡选框 dafaultCard
        for(IDCardModel u:cards){
            if(u.isDefault.equals("T")){
                person.mSelectedCard = u;
            }
        }
        if(cards.size()==1)
            person.mSelectedCard = cards.get(0);

        person.cardList = cards;
        person.birthday = birthday;


        // Employee records are not sent to the server from here: a new one is added to the shared
        // list, the listener is notified and a snackbar confirms the save. All other records go
        // through submitToServer.
        if (person.isEmployee) {
            if (isNew) {
                PassengerState.getInstance().passengers.add(person);
            }

            if (saveListener != null) {
                saveListener.onSaved(isNew);
            }

            SnackbarHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);


        } else {
            submitToServer();
        }


    }

    /*选择生日*/
    private void showBirthdayPicker() {
        //如果选择日期为空  则需要 底部显示 传入默认时间
        int year = 1980;
        int month = 1;
        int day = 1;


        if (!birthdayText.getText().toString().equals("")) {//page 传入的信息
            DateTime birthday = new DateTime(birthdayText.getText().toString());
            year = birthday.getYear();
            month = birthday.getMonth();
            day = birthday.getDay();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDate = null;
        try {
            // Builds a Date from the parts so that the month can be turned into the zero-based
            // value DatePickerDialog expects. For example 1980, 1, 1 parses to a date whose
            // getMonth() is 0.
            birthDate = sdf.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.setTime(birthDate);
        birthdayCalendar.add(Calendar.MONTH, 0);

        // Date.getMonth counts from 0, so this converts the one-based month used above into the
        // picker's month.
        month = birthdayCalendar.getTime().getMonth();
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker gives a zero-based month, so one is added and month and day are
                // padded to two digits. For example March 5 arrives as 2 and 5 and is stored as
                // "…-03-05".
                month = month + 1;
                String smonth = month >= 10 ? month + "" : "0" + month;
                String sday = day < 10 ? "0" + day : day + "";
                birthday = year + "-" + smonth + "-" + sday;
                birthdayText.setText(birthday);
            }
        }, year, month, day);


        // 取得当前日期对象。
        Calendar c = Calendar.getInstance();

        int currentYear = c.get(Calendar.YEAR);//当前年

        //设定年龄限制：11-70岁；
        int ageMaxDate = 70;
        int ageMinDate = 11;
        // 设置日期所属范围最小值。
        Calendar earliestDate = Calendar.getInstance();
        // Day 0 of January rolls back under the lenient Calendar to the last day of December of
        // the year before, so the range runs from the end of the year before currentYear − 70 to
        // the end of the year before currentYear − 11.
        earliestDate.set(currentYear - ageMaxDate, 0, 0);

        // 设置日期所属范围最大值
        Calendar latestDate = Calendar.getInstance();
        latestDate.set(currentYear - ageMinDate, 0, 0);
        // The earliest date (oldest age) becomes the picker minimum and the latest date its maximum.
        dialog.getDatePicker().setMinDate(earliestDate.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(latestDate.getTimeInMillis());
        dialog.show();
    }

    /**
     * Returns the number of the first stored card with this type, or an empty string when there is
     * no person, no card list or no match.
     */
    private String getCardNumberByType(int type) {
        if (person != null && person.cardList != null && person.cardList.size() != 0) {
            for (IDCardModel idCard : person.cardList) {
                if (idCard.cardType == type)
                    return idCard.cardNumber;
            }
        }

        return "";
    }

    public void setRevealPosition(int x, int y) {
        revealX = x;
        revealY = y;
    }

    /**
     * Reverses the reveal: it hides the keyboard, shows the overlay, fades the form out over 200
     * ms and shrinks the reveal to its origin over 350 ms. When the animation ends the fragment
     * removes itself.
     */
    public void hideReveal() {
        hideKeyboard(nameLabel);
        revealView.setVisibility(View.VISIBLE);
        passengerScroll.animate().alpha(0).setDuration(200).start();
        revealLayout.hide(revealX, revealY, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // commitAllowingStateLoss lets the removal go ahead even if the activity has
                // already saved its state when the animation ends.
                getFragmentManager().beginTransaction().remove(PassengerEditFragment.this).commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setSaveListener(SaveListener listener) {
        saveListener = listener;
    }

    /**
     * Flattens the selectable items of every cost category into costCenterItems, clearing it
     * first, and returns their texts in the same order, so position i in the returned array
     * matches costCenterItems.get(i).
     */
    private String[] collectCostCenters(CorpCostResponse list) {
        costCenterItems.clear();
        for (CostCenterModel categories : list.costs) {
            for (CostCenterSelectItem item : categories.selecteItems) {
                costCenterItems.add(item);
            }
        }

        int itemsCount = costCenterItems.size();

        String[] result = new String[itemsCount];
        for (int i = 0; i < costCenterItems.size(); i++) {
            result[i] = costCenterItems.get(i).itemText;
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passes the destroyed fragment to the ref watcher that the application returns, so it can
        // be watched once the fragment should be gone.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }


}
