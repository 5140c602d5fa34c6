/*
 * Edits one passenger's name, birthday and identity cards, either a new passenger or an existing
 * PersonModel, in three modes (flight, train, or plain edit) chosen by the caller before the view
 * is built. The caller sets passengerType and the passenger through loadPassenger, setPassenger or
 * setPassengerWithType; onCreateView and onViewCreated then lay out the mode-specific controls and
 * fill them, and refreshCardViews redraws the card rows from the working cardList whenever cards
 * change. Card edits go to UserAddCardActivity and come back through onActivityResult or
 * setCardListener. On submit, validateCards runs validateInput, which also writes parsed name
 * parts and the birthday field, and only then does submit copy everything into the passenger.
 * Employees are then kept locally in PassengerState; other passengers are sent through
 * AccountApi.savePassengerList.
 */
package com.syvovio.android.fragment;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CostCenterModel;
import com.syvovio.android.business.account.CostCenterSelectItem;
import com.syvovio.android.business.account.GetCorpCostResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.IdCardHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.activity.UserAddCardActivity;
import com.syvovio.android.user.activity.UserPassengerActivity;
import com.syvovio.android.user.adapter.CardTypeAdapter;
import com.syvovio.android.util.NameValidator;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RadioButton;
import com.syvovio.android.widget.RevealLayout;
import com.syvovio.android.widget.SlidingFrameLayout;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

/**
 * 乘客数据编辑，可用于编辑新乘客，可以编辑已有乘客。
 *
 */
public class PassengerEditFragment extends Fragment implements View.OnClickListener {

    /**
     * Fragment tag string; it does not match the class name, so lookups must use this exact value.
     */
    public static final String TAG = "ModifyPassengerFragment";

    /**
     * 机票乘机人
     */
    public static final int TYPE_FLIGHT = 0;
    /**
     * 火车票乘车人
     */
    public static final int TYPE_TRAIN = 1;
    /**
     * 乘客类型：TYPE_FLIGHT、TYPE_TRAIN 或 TYPE_EDIT
     */
    int passengerType = TYPE_EDIT;
    /**
     * 编辑乘客
     */
    public static final int TYPE_EDIT = 2;


    /**
     * True when setPassenger or setPassengerWithType received null; it turns on the reveal
     * entrance animation and makes a successful save add the passenger to PassengerState.
     */
    boolean isNewPassenger = false;

    /**
     * 乘客信息
     */
    PersonModel passenger;

    /**
     * In flight and train mode nameEdit holds either the Chinese name or the English name,
     * depending on nameIsChinese; in edit mode it holds only the Chinese name and enNameEdit holds
     * the English one.
     */
    EditText nameEdit, cardNumberEdit;

    // 出生日期
    TextView birthdayText;
    /**
     * Tapping this row opens the date picker; the text it shows is what validateInput checks
     * against the ID number.
     */
    View birthdayLayout;

    // 英文姓名
    EditText enNameEdit;

    /**
     * Passed in by loadPassenger.
     *
     */

    Boolean fromCostCenter = false;

    /**
     * Shown only in flight and train mode; tapping it opens the mode-specific instruction dialog.
     */
    RelativeLayout instructionLayout;
    ImageView instructionImage;
    /**
     * Toggles nameEdit between the Chinese and English name; refreshCardViews disables it when the
     * selected card type requires a Chinese name.
     */
    Button nameSwitchButton;
    TextView nameLabel;
    LinearLayout topLayout;

    // 证件部分
    PaperButton submitButton;
    /**
     * Starts UserAddCardActivity to create a new card.
     */
    ImageView addCardView;
    /**
     * Holds one inflated row per entry in cardList; its child count is what the submit handler
     * uses to detect "no cards".
     */
    LinearLayout cardTypeList;

    // 当前操作的证件
    IDCardModel selectedCard;

    // 临时增加的证件
    IDCardModel tempCard;
    // 无证件时的添加提示
    TextView addCardHint;

    /**
     * Built in onViewCreated from the train or the general card type array, depending on
     * passengerType.
     */
    CardTypeAdapter cardTypeAdapter;
    /**
     * Index into cardList of the card opened for editing; onActivityResult and setCardListener
     * write the returned type and number back to this index.
     */
    int selectedCardIndex;

    /**
     * Scratch values that validateInput resets to empty on each call and fills while splitting an
     * English name, before copying them into the passenger.
     */
    String firstNameTemp = "";
    String middleNameTemp = "";
    String lastNameTemp = "";

    /**
     * Starts true; changed by the name switch, by onViewCreated from passenger.isUserCNName, and
     * forced back to true by refreshCardViews for cards that require a Chinese name.
     */
    boolean nameIsChinese = true;
    /**
     * Set in onViewCreated from the cached user info (accessLevel 1); showInputError uses it to
     * choose between an inline error and a dialog.
     */
    boolean isAdmin = false;

    /**
     * Holds the form content; kept invisible until the reveal animation finishes, or shown at once
     * for an existing passenger.
     */
    SlidingFrameLayout slidingLayout;
    /**
     * Centre point for the reveal and the hide animations, supplied through setRevealPosition.
     */
    int revealX, revealY;
    View revealView;
    RevealLayout revealLayout;
    /**
     * Faded to transparent by animateOut while the reveal layout collapses.
     */
    ScrollView scrollView;

    /**
     * Each view tagged in refreshCardViews carries its row index, so the card cases read the tag
     * to find the matching entry in cardList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 证件部分
            case R.id.add_card_view: {
                // Request code 1 with the current list and mode; the new card comes back in
                // onActivityResult and is appended there.
                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardListNew", cardList);
                intent.putExtra("flag", passengerType);
                startActivityForResult(intent, 1);
                break;
            }
            // 编辑已有的证件
            case R.id.card_info_layout111: {
                // Remembering the index here is what lets onActivityResult update this exact card
                // instead of appending a new one.
                selectedCardIndex = (int) v.getTag();
                IDCardModel cardModel = (IDCardModel) cardList.get(selectedCardIndex);
                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardModel", (Parcelable) cardModel);
                intent.putExtra("cardListNew", cardList);
                intent.putExtra("flag", passengerType);
                startActivityForResult(intent, 1);
                break;
            }
            // 点击选中的证件
            case R.id.rdbtn_layout:
                // Makes the tapped card the single default by clearing every flag first;
                // refreshCardViews then redraws the radios and may lock the name switch for the
                // new card type.
                int cardIndex = (int) v.getTag();
                for (IDCardModel card : cardList) {
                    card.isDefault = "F";
                }
                cardList.get(cardIndex).isDefault = "T";
                refreshCardViews();
                break;
            case R.id.delete_btn:
                // Removing by index is safe only because refreshCardViews re-tags every row from 0
                // after each change; a stale tag would delete the wrong card.
                int position = (int) v.getTag();
                cardList.remove(position);
                if (cardList.size() == 0) {
                    addCardHint.setVisibility(View.VISIBLE);
                }
                refreshCardViews();
                break;
            case R.id.user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.passenger_submit_btn:
                // Zero rows means cardList is empty, so no card can be validated; an error dialog
                // is shown instead of submitting.
                if (cardTypeList.getChildCount() - 1 < 0) {
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(getString(R.string.card_type_label_error1));
                    messageDialog.show(getFragmentManager(), "");
                } else if (validateCards() == true) {
                    submit();
                }
                break;
            case R.id.instruction_img:
            case R.id.instruction_layout:
                // Exactly one of the three dialogs opens, picked by the current passenger type.
                if (passengerType == TYPE_TRAIN) {
                    new TrainInstructionDialogFragment().show(getFragmentManager(), "");
                }
                if (passengerType == TYPE_FLIGHT) {
                    new NameInputDialogFragment().show(getFragmentManager(), "");
                }
                if (passengerType == TYPE_EDIT) {
                    new CommonInstructionDialogFragment().show(getFragmentManager(), "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证证件及输入
     */
    public boolean validateCards() {
        // Edit mode validates every card, so with several cards the birthday field ends up set
        // from the last one; an empty list returns true, which is why the submit handler checks
        // the row count first.
        if (passengerType == TYPE_EDIT) {
            for (IDCardModel card : cardList) {
                if (validateInput(card) == false) {
                    return false;
                }
            }
            return true;
        } else {
            // Flight and train mode validate only cards flagged "T" and reject the form when none
            // is flagged; if several are flagged, all of them must pass.
            boolean b = false;
            for (IDCardModel card : cardList) {
                if (card.isDefault.equals("T")) {
                    b = true;
                    if (!validateInput(card)) {
                        return false;
                    }
                }
            }
            if (b == false) {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.select_a_card));
                messageDialog.show(getFragmentManager(), "");
                return false;
            }
            return true;
        }
    }

    /**
     * Filled by loadCostCenters; entry i matches string i of the array it returns.
     */
    ArrayList<CostCenterSelectItem> costCenterItems = new ArrayList<CostCenterSelectItem>();

    /**
     * 证件列表
     */
    ArrayList<IDCardModel> cardList = new ArrayList<IDCardModel>();
    /**
     * Set in onViewCreated to the number of cards the passenger had when loaded.
     */
    int cardCount = 0;

    /**
     * Set by validateInput (derived from the ID card, or taken from the birthday text) and by the
     * date picker; submit copies it into the passenger.
     */
    String birthday;

    /**
     * Loads page by reveal animation provide by {@link com.syvovio.android.widget.RevealLayout}.
     */
    public void setRevealPosition(int revealX, int revealY) {
        // Must be called before animateOut, and before the view is created for a new passenger,
        // because both animations read these coordinates.
        this.revealX = revealX;
        this.revealY = revealY;
    }

    /**
     * Last touch point, stored as ints by setTouchPosition.
     */
    int touchX, touchY;

    /**
     * 记录触点位置
     */
    public void setTouchPosition(float x, float y) {
        // Fractions are cut off, not rounded: 120.7 becomes 120.
        this.touchX = (int) x;
        this.touchY = (int) y;
    }

    /**
     * 动画退出
     */

    public void animateOut() {
        // The keyboard is closed first so it does not stay on screen after the fragment is
        // removed.
        hideKeyboard(nameLabel);
        revealView.setVisibility(View.VISIBLE);
        scrollView.animate().alpha(0).setDuration(200).start();
        // The scroll view fades in 200 ms while the reveal layout shrinks to (revealX, revealY)
        // over 350 ms; removal happens only when that shrink ends.
        revealLayout.hide(revealX, revealY, 350, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // commitAllowingStateLoss lets the removal go through even if the activity has
                // already saved its state by the time the animation ends, where a plain commit
                // would throw.
                getFragmentManager().beginTransaction().remove(PassengerEditFragment.this).commitAllowingStateLoss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 关闭输入法
     */
    public void hideKeyboard(View view) {
        // Uses the given view's window token, so any view attached to this window will do.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Overwritten for every row in refreshCardViews, so after a refresh it refers to the last
     * row's controls.
     */
    RadioButton selectCardButton;
    View radioLayout;

    /**
     * Mode-specific visibility is decided here from passengerType, so the type must be set before
     * the fragment is attached; filling values happens later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_passenger_add, container, false);
        // 证件标题
        addCardHint = (TextView) view.findViewById(R.id.add_card);
        // cardList is normally still empty at this point because initCards runs in onViewCreated,
        // so the "add card" hint starts visible.
        if (cardList.size() == 0) {
            addCardHint.setVisibility(View.VISIBLE);
        }

        slidingLayout = (SlidingFrameLayout) view.findViewById(R.id.layout);
        revealLayout = (RevealLayout) view.findViewById(R.id.reveal_layout);


        revealView = view.findViewById(R.id.reveal_view);
        // The reveal background view is used only in edit mode; flight and train mode hide it from
        // the start.
        if (passengerType != TYPE_EDIT) {
            revealView.setVisibility(View.GONE);
        }
        scrollView = (ScrollView) view.findViewById(R.id.user_passenger_layout);
        nameEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
        nameEdit.setHint(getString(R.string.user_chinese_name_label));
        cardNumberEdit = (EditText) view.findViewById(R.id.user_card_number);

        birthdayText = (TextView) view.findViewById(R.id.user_birthday);
        birthdayLayout = view.findViewById(R.id.user_birthday_layout);
        birthdayLayout.setOnClickListener(this);

        enNameEdit = (AppCompatEditText) view.findViewById(R.id.user_passenger_enname);
        nameLabel = (TextView) view.findViewById(R.id.user_name_label);

        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        instructionLayout = (RelativeLayout) view.findViewById(R.id.instruction_layout);
        instructionLayout.setOnClickListener(this);

        instructionImage = (ImageView) view.findViewById(R.id.instruction_img);
        instructionImage.setOnClickListener(this);
        submitButton = (PaperButton) view.findViewById(R.id.passenger_submit_btn);
        submitButton.setOnClickListener(this);

        // 证件部分
        cardTypeList = (LinearLayout) view.findViewById(R.id.card_type_list);

        addCardView = (ImageView) view.findViewById(R.id.add_card_view);
        addCardView.setOnClickListener(this);

        nameSwitchButton = (Button) view.findViewById(R.id.name_switch);
        nameSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going to English rebuilds the text from the stored lastName, firstName and
                // middleName, not from what was typed: for example lastName ZHANG and firstName
                // SAN give "ZHANG/SAN" in flight mode and "ZHANG SAN" in train mode, with "
                // middle" appended when present.
                if (nameIsChinese) {
                    nameSwitchButton.setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));
                    if (!StringUtils.nullToEmpty(passenger.firstName).equals("")) {
                        String name;
                        if (!StringUtils.nullToEmpty(passenger.middleName).equals("")) {
                            name = StringUtils.nullToEmpty(passenger.lastName) +
                                    ((passengerType == TYPE_FLIGHT) ? "/" : " ") +
                                    StringUtils.nullToEmpty(passenger.firstName) +
                                    " " + StringUtils.nullToEmpty(passenger.middleName);
                        }else{
                            name = StringUtils.nullToEmpty(passenger.lastName) +
                                    ((passengerType == TYPE_FLIGHT) ? "/" : " ") +
                                    StringUtils.nullToEmpty(passenger.firstName);
                        }
                        nameEdit.setText(name);
                    } else {
                        nameEdit.setText("");
                    }
                    nameEdit.setHint(getString(R.string.en_name));
                    nameIsChinese = false;
                } else {
                    // Going back to Chinese restores passenger.userName, or clears the field when
                    // it is blank.
                    nameSwitchButton.setBackgroundResource(R.drawable.btn_switch_left);
                    nameLabel.setText(getString(R.string.names));
                    if (!StringUtils.isBlank(passenger.userName)) {
                        nameEdit.setText(passenger.userName);
                    } else {
                        nameEdit.setText("");
                    }
                    nameEdit.setHint(getString(R.string.user_chinese_name_label));
                    nameIsChinese = true;
                }
            }
        });

        // Flight and train mode share one layout with the name switch and top instruction bar;
        // only the submit button colour differs between them.
        if (passengerType == TYPE_FLIGHT || passengerType == TYPE_TRAIN) {
            // 设置提交按钮的颜色
            if (passengerType == TYPE_TRAIN) {
                submitButton.setColor(getResources().getColor(R.color.train_normal_color));
            } else {
                submitButton.setColor(getResources().getColor(R.color.blue));
            }

            nameLabel.setVisibility(View.VISIBLE);
            nameSwitchButton.setVisibility(View.VISIBLE);
            enNameEdit.setVisibility(View.GONE);
            instructionImage.setVisibility(View.GONE);
            instructionLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        } else {
            // 编辑乘机人 没有中英文切换
            nameLabel.setVisibility(View.GONE);
            nameSwitchButton.setVisibility(View.GONE);
            enNameEdit.setVisibility(View.VISIBLE);
            instructionImage.setVisibility(View.VISIBLE);
            instructionLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }

        // A new passenger gets a circular reveal from (revealX, revealY); the content is hidden
        // until the first layout pass gives the reveal layout its size.
        if (isNewPassenger) {
            revealLayout.setContentShown(false);
            revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the reveal runs once; the removal method was
                    // renamed in API 16, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        revealLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        revealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Posting with zero delay starts the reveal on the next message loop pass,
                    // after the current layout has finished.
                    revealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            revealLayout.show(revealX, revealY, 400, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    // After the 400 ms reveal, the edit-mode background view is
                                    // hidden and the form fades in over 200 ms.
                                    if (passengerType == TYPE_EDIT) {
                                        revealView.setVisibility(View.GONE);
                                    }
                                    slidingLayout.setVisibility(View.VISIBLE);
                                    slidingLayout.setAlpha(0);
                                    slidingLayout.animate().alpha(1).setDuration(200).start();
                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {

                                }

                                @Override
                                public void onAnimationStart(Animation arg0) {

                                }
                            });
                        }
                    }, 0);
                }
            });
        } else {
            // Existing passengers skip the animation and see the form immediately.
            if (passengerType == TYPE_EDIT) {
                revealView.setVisibility(View.GONE);
            }
            slidingLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 接收添加/编辑证件页面返回的证件
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result is handled, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            IDCardModel card = (IDCardModel) data.getSerializableExtra("cardModel");
            // A value of 1 means the card at selectedCardIndex is updated with the returned type
            // and number; any other value appends the returned card.
            int i = (int) data.getSerializableExtra("isAdd");
            if (i == 1) {
                cardList.get(selectedCardIndex).cardType = card.cardType;
                cardList.get(selectedCardIndex).cardNumber = card.cardNumber;
            } else {
                cardList.add(card);
            }
            if (cardList.size() != 0) {
                addCardHint.setVisibility(View.GONE);
            }
            refreshCardViews();
        }
    }

    /**
     * Fills the form from the passenger; nothing is filled when no passenger was set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardTypeAdapter = new CardTypeAdapter(getActivity(),
                "",
                (passengerType == TYPE_TRAIN) ? getResources().getStringArray(R.array.train_id_card_type) : getResources().getStringArray(R.array.id_card_type)
        );
        cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        if (passenger != null) {
            UserInfoResponse userInfoResponse = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
            // Only an accessLevel of 1 in the cached user info counts as admin; with no cached
            // info the user is treated as non-admin.
            isAdmin = userInfoResponse != null && userInfoResponse.accessLevel == 1;
            if (passenger.birthday != null && !passenger.birthday.equals("") && passenger != null) {
                birthdayText.setText(passenger.birthday);
            } else {
                birthdayText.setHint(getString(R.string.birthday_hint));
            }
            // Edit mode always shows userName; flight and train mode pick the name mode from
            // isUserCNName and show applyUserName, which holds whichever form was last saved.
            if (passengerType == TYPE_EDIT) {
                if (!StringUtils.isBlank(passenger.userName)) {
                    nameEdit.setText(passenger.userName);
                } else {
                    nameEdit.setHint(getString(R.string.user_chinese_name_label));
                }
            } else {
                if (passenger.isUserCNName) {
                    nameSwitchButton.setBackgroundResource(R.drawable.btn_switch_left);
                    nameLabel.setText(getString(R.string.names));
                    nameEdit.setHint(getString(R.string.user_chinese_name_label));
                    nameIsChinese = true;
                } else {
                    nameSwitchButton.setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));
                    nameEdit.setHint(getString(R.string.en_name));
                    nameIsChinese = false;
                }
                nameEdit.setText(passenger.applyUserName);
            }
            // The English name field is filled only when firstName is set, using the same
            // "LAST/FIRST MIDDLE" (flight) or space-separated layout as the name switch.
            if (!StringUtils.nullToEmpty(passenger.firstName).equals("")) {
                String name;
                if (!StringUtils.nullToEmpty(passenger.middleName).equals("")) {
                    name = StringUtils.nullToEmpty(passenger.lastName) +
                            ((passengerType == TYPE_FLIGHT) ? "/" : " ") +
                            StringUtils.nullToEmpty(passenger.firstName)
                            + " " + StringUtils.nullToEmpty(passenger.middleName);
                }else {
                    name = StringUtils.nullToEmpty(passenger.lastName) +
                            ((passengerType == TYPE_FLIGHT) ? "/" : " ") +
                            StringUtils.nullToEmpty(passenger.firstName);
                }
                enNameEdit.setText(name);
            }

            // 获取乘机人证件信息
            if (passenger.cardList != null) {
                cardCount = passenger.cardList.size();
                initCards();
            }
            refreshCardViews();
        }
    }

    /**
     * 初始化填充乘机人数据
     */
    public void initCards() {
        // Cards are appended to the working list, so calling this twice would duplicate them.
        cardList.addAll(passenger.cardList);

        int count = 0;

        for (IDCardModel card : cardList) {
            if (card.isDefault.equals("T")) {
                count++;
            }
        }
        // When more than one card is flagged "T", only the first card in the list stays default:
        // T,F,T becomes T,F,F, and F,T,T also becomes T,F,F. With zero or one flagged card nothing
        // changes.
        if (count > 1) {
            for (int i = 0; i < cardList.size(); i++) {
                IDCardModel card = cardList.get(i);
                if (i == 0) {
                    card.isDefault = "T";
                } else {
                    card.isDefault = "F";
                }
            }
        }
    }

    /**
     * 构造乘机人证件显示视图
     */
    public void refreshCardViews() {
        // Rebuilds every row from cardList, tagging each clickable view with its current index so
        // the onClick card cases stay in sync after adds and deletes.
        cardTypeList.removeAllViews();
        View view;
        for (int index = 0; index < cardList.size(); index++) {
            IDCardModel card = cardList.get(index);
            // Flight and train rows carry a radio for choosing the default card; edit-mode rows
            // use a fixed layout without it.
            if (passengerType == TYPE_FLIGHT || passengerType == TYPE_TRAIN) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
                selectCardButton = (RadioButton) view.findViewById(R.id.select_card_rdbtn);
                radioLayout = view.findViewById(R.id.rdbtn_layout);
                radioLayout.setTag(index);
                radioLayout.setOnClickListener(this);

                if (card.isDefault.equals("T")) {
                    selectCardButton.setChecked(true);
                    // In flight mode, a default card of type 0 or 2 forces the Chinese name: the
                    // field is reset to userName, the switch is disabled and nameIsChinese becomes
                    // true; other types re-enable the switch.
                    if (passengerType == TYPE_FLIGHT) {
                        if (card.cardType != 0 && card.cardType != 2) {
                            nameSwitchButton.setEnabled(true);
                        } else {
                            if (!StringUtils.isBlank(passenger.userName)) {
                                nameEdit.setText(passenger.userName);
                            } else {
                                nameEdit.setText("");
                            }
                            nameSwitchButton.setEnabled(false);
                            nameSwitchButton.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));
                            nameIsChinese = true;
                        }
                    }
                    // Train mode applies the same lock only for card type 0.
                    if (passengerType == TYPE_TRAIN) {
                        if (card.cardType == 0) {
                            if (!StringUtils.isBlank(passenger.userName)) {
                                nameEdit.setText(passenger.userName);
                            } else {
                                nameEdit.setText("");
                            }
                            nameSwitchButton.setEnabled(false);
                            nameSwitchButton.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));
                            nameIsChinese = true;
                        } else {
                            nameSwitchButton.setEnabled(true);
                        }
                    }
                }
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout, null, false);
            }
            // 判断是否为第一张证件，是的话，隐藏上面的分割线
            View lineTopView = view.findViewById(R.id.line_top_view);
            // The first row hides its top divider so the list does not begin with a line.
            if (index == 0) {
                lineTopView.setVisibility(View.GONE);
            }

            View deleteView = view.findViewById(R.id.delete_btn);
            deleteView.setTag(index);
            deleteView.setOnClickListener(this);

            TextView cardTypeName = (TextView) view.findViewById(R.id.card_type_name);
            TextView cardNumber = (TextView) view.findViewById(R.id.user_card_number);

            View card_info_layout = view.findViewById(R.id.card_info_layout111);
            card_info_layout.setTag(index);
            card_info_layout.setOnClickListener(this);

            cardNumber.setText(card.cardNumber);
            cardTypeName.setText(getCardTypeName(card));
            cardTypeList.addView(view);
        }
    }

    /**
     * Types 0 to 6 index the general card type array directly, type 9 shares the label at index 6,
     * and any other type above 6 shows the type error text; for example type 3 returns strings[3]
     * and type 8 returns the error text.
     */
    public String getCardTypeName(IDCardModel card) {
        String[] strings = getResources().getStringArray(R.array.id_card_type);
        if (card.cardType == 9) {
            return strings[6];
        } else if (card.cardType > 6) {
            return getString(R.string.type_error);
        } else {
            return strings[card.cardType];
        }
    }

    /**
     * Load passenger model with its index in <code>PassengerState.getInstance().passengers</code> for fragment to update.
     */
    public void loadPassenger(int index, Boolean isCostCenter, int type) {
        // Takes the passenger object straight from the shared PassengerState list, so edits made
        // by submit change that list entry in place.
        passengerType = type;
        isNewPassenger = false;
        passenger = PassengerState.getInstance().passengers.get(index);
        fromCostCenter = isCostCenter;
    }

    /**
     * Set passenger model for fragment to update.Create a new passenger if <code>passenger</code> is null
     */
    public void setPassenger(PersonModel passenger) {
        // A null passenger starts a new record with passengerId 0; passengerType is left as it is,
        // so it stays TYPE_EDIT unless set elsewhere.
        if (passenger == null) {
            isNewPassenger = true;
            this.passenger = new PersonModel();
            this.passenger.passengerId = 0;
        } else {
            isNewPassenger = false;
            this.passenger = passenger;
        }
    }

    /**
     * Set passenger model with creating a new passenger type. Create a new passenger if <code>passenger</code> is null.
     *
     * @param passenger passenger model to be modify, or null for a new passenger
     * @param type      <code>TYPE_FLIGHT</code> create flight passenger or <code>TYPE_TRAIN</code> create train passenger
     */
    public void setPassengerWithType(PersonModel passenger, int type) {
        // Same as setPassenger, but also sets the mode that onCreateView, validation and name
        // formatting depend on.
        this.passengerType = type;
        if (passenger == null) {
            isNewPassenger = true;
            this.passenger = new PersonModel();
            this.passenger.passengerId = 0;
        } else {
            isNewPassenger = false;
            this.passenger = passenger;
        }
    }


    /**
     * Passenger has chosen behavior.
     */
    public interface OnPassengerSavedListener {
        /**
         * Passenger is saved its information.
         *
         * @param isNew if passenger is new, this will be true.
         */
        public void onPassengerSaved(boolean isNew);
    }

    /**
     * Optional callback; called after a successful save with whether the passenger was new.
     */
    OnPassengerSavedListener savedListener;

    public void setSavedListener(OnPassengerSavedListener listener) {
        this.savedListener = listener;
    }

    /**
     * Sends a single passenger built from the already validated passenger fields and the working
     * cardList; the loading dialog stays up until the request succeeds or fails.
     */
    private void savePassenger() {
        final LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setMessage(getString(R.string.send_save));
        fragment.show(getFragmentManager(), "");

        ArrayList<SavePassengerList> passengers = new ArrayList<SavePassengerList>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList p = new SavePassengerList();
        p.IDCardList = cardList;
        p.Name = passenger.userName;
        p.FirstName = passenger.firstName;
        p.MiddleName = passenger.middleName;
        p.LastName = passenger.lastName;
        p.IsEmoloyee = false;
        p.IsServer = false;
        p.Birthday = passenger.birthday;
        p.PassengerID = passenger.passengerId;
        // IsEmoloyee and IsServer are always false and Type always 0 for passengers saved from
        // this screen.
        p.Type = 0;

        passengers.add(p);
        request.Passengers = passengers;

        AccountApi.savePassengerList(request)
                .subscribe(new Action1<SavePassengerListResponse>() {
                    @Override
                    public void call(final SavePassengerListResponse response) {
                        // The list is updated and the listener notified only when the success
                        // dialog is dismissed, not when the response arrives.
                        fragment.setSuccessMessage(getString(R.string.save_success));
                        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // For a new flight or train passenger, the first id returned by
                                // the server replaces the placeholder 0 before the passenger is
                                // added to PassengerState; edit mode does not add to the list.
                                if (isNewPassenger && passengerType != TYPE_EDIT) {
                                    if (response.pIds != null && response.pIds.size() > 0) {
                                        passenger.passengerId = response.pIds.get(0);
                                    }
                                    PassengerState.getInstance().passengers.add(passenger);
                                }
                                if (savedListener != null) {
                                    savedListener.onPassengerSaved(isNewPassenger);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable supplies a message, falling back to the
                        // save-failed text when blank; any other error is shown with an empty
                        // message.
                        String msg = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            msg = ((RequestErrorThrowable) throwable).getMessage();
                            if (StringUtils.isBlank(msg)) {
                                msg = getString(R.string.save_failed);
                            }
                        }
                        fragment.setErrorMessage(msg);
                    }
                });
    }

    /**
     * 验证输入控件信息
     */
    private Boolean validateInput(IDCardModel cardModel) {
        // Besides checking the input, this writes passenger.userName (edit mode), the English name
        // parts (edit mode or English mode), and the birthday field, so it has side effects even
        // when it later returns false.
        lastNameTemp = "";
        middleNameTemp = "";
        firstNameTemp = "";

        String name = nameEdit.getText().toString();

        // 判断是机票/火车票乘客还是编辑乘客
        if (passengerType == TYPE_FLIGHT || passengerType == TYPE_TRAIN) {
            if (StringUtils.isBlank(name)) {
                nameEdit.setError(getString(R.string.tip_input_name));
                nameEdit.requestFocus();
                return false;
            }
            if (nameIsChinese) {
                // 验证姓名格式
                String nameValid = NameValidator.validateName(getActivity(), name, passengerType);
                if (!nameValid.equals("")) {
                    showInputError(nameValid, nameEdit);
                    return false;
                }
            }
        } else {
            // 证件类型为身份证或者军官证
            if (cardModel.cardType == 0 || cardModel.cardType == 2) {
                if (StringUtils.isBlank(name)) {
                    nameEdit.setError(getString(R.string.tip_input_name));
                    nameEdit.requestFocus();
                    return false;
                }
                if (!StringUtils.containsChinese(name)) {
                    showInputError(getString(R.string.iDCard_and_officers_name), nameEdit);
                    return false;
                }
                String nameValid = NameValidator.validateName(getActivity(), name, passengerType);
                if (!nameValid.equals("")) {
                    showInputError(nameValid, nameEdit);
                    return false;
                }
            }

            // Edit mode accepts either a Chinese or an English name: with no Chinese name, a valid
            // English name is required, otherwise a dialog asks for one of the two; a Chinese name
            // is validated and stored as userName.
            if (nameEdit == null || nameEdit.getText().toString().trim().equals("")) {
                if (enNameEdit != null && !enNameEdit.getText().toString().equals("")) {
                    String nameValid = NameValidator.validateEnglishName(enNameEdit.getText().toString(), passengerType);
                    if (!nameValid.equals("")) {
                        showInputError(nameValid, enNameEdit);
                        return false;
                    }
                } else {
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(getString(R.string.name_or_en_name));
                    messageDialog.show(getFragmentManager(), "");
                    return false;
                }
            } else {
                String nameValid = NameValidator.validateName(getActivity(), name, passengerType);
                if (!nameValid.equals("")) {
                    showInputError(nameValid, nameEdit);
                    return false;
                }
                passenger.userName = name;
            }
        }

        // Edit-mode English name is space-separated as "LAST FIRST [MIDDLE]", and empty tokens
        // from repeated spaces are dropped. "SMITH  JOHN" gives last SMITH and first JOHN; "SMITH
        // JOHN PAUL" adds middle PAUL; tokens after the third are ignored; one token is rejected.
        // An empty field clears all three parts.
        if (passengerType == TYPE_EDIT) {
            if (enNameEdit.getText().toString() == null || enNameEdit.getText().toString().equals("")) {
                lastNameTemp = "";
                middleNameTemp = "";
                firstNameTemp = "";
            } else {
                String nameValid = NameValidator.validateEnglishName(enNameEdit.getText().toString(), passengerType);
                if (!nameValid.equals("")) {
                    showInputError(nameValid, enNameEdit);
                    return false;
                }
                String[] strName = enNameEdit.getText().toString().split(" ");
                ArrayList<String> value = new ArrayList<String>();
                for (String s : strName) {
                    if (s != null && !s.equals("")) {
                        value.add(s);
                    }
                }

                if (value.size() == 2) {
                    lastNameTemp = value.get(0);
                    firstNameTemp = value.get(1);
                } else if (value.size() > 2) {
                    lastNameTemp = value.get(0);
                    firstNameTemp = value.get(1);
                    middleNameTemp = value.get(2);
                } else if (value.size() < 2) {
                    showInputError(getString(R.string.first_and_middle_no_space), enNameEdit);
                    return false;
                }
            }
            passenger.firstName = firstNameTemp;
            passenger.middleName = middleNameTemp;
            passenger.lastName = lastNameTemp;
        } else if (!nameIsChinese) {
            // Flight English names use "LAST/FIRST [MIDDLE]": the text before the first slash is
            // the last name and the rest is split on spaces. "ZHANG/SAN FENG" gives last ZHANG,
            // first SAN, middle FENG; any token count other than two keeps only the first token,
            // as the first name.
            if (passengerType == TYPE_FLIGHT) {
                if (nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("")) {
                    String nameValid = NameValidator.validateEnglishName(nameEdit.getText().toString(), passengerType);
                    if (!nameValid.equals("")) {
                        showInputError(nameValid, nameEdit);
                        return false;
                    }
                    String str = nameEdit.getText().toString();
                    int index = str.indexOf("/");
                    String lastName = str.substring(0, index);
                    String firAndMidName = str.substring(index + 1, str.length());
                    String[] strName = firAndMidName.split(" ");
                    ArrayList<String> value = new ArrayList<String>();
                    for (String s : strName) {
                        if (s != null && !s.equals("")) {
                            value.add(s);
                        }
                    }
                    lastNameTemp = lastName;
                    if (value.size() == 2) {
                        firstNameTemp = value.get(0);
                        middleNameTemp = value.get(1);
                    } else {
                        firstNameTemp = value.get(0);
                    }
                }
            }
            // Train English names are space-separated: two tokens give last and first, more tokens
            // add the third as middle name. "WANG XIAO MING" gives last WANG, first XIAO, middle
            // MING.
            if (passengerType == TYPE_TRAIN) {
                if (nameEdit.getText().toString() != null && !nameEdit.getText().toString().equals("")) {
                    String nameValid = NameValidator.validateEnglishName(nameEdit.getText().toString(), passengerType);
                    if (!nameValid.equals("")) {
                        showInputError(nameValid, nameEdit);
                        return false;
                    }
                    String str = nameEdit.getText().toString();
                    String[] strName = str.split(" ");
                    ArrayList<String> value = new ArrayList<String>();
                    for (String s : strName) {
                        if (s != null && !s.equals("")) {
                            value.add(s);
                        }
                    }

                    if (value.size() == 2) {
                        lastNameTemp = value.get(0);
                        firstNameTemp = value.get(1);
                    } else {
                        lastNameTemp = value.get(0);
                        firstNameTemp = value.get(1);
                        middleNameTemp = value.get(2);
                    }
                }
            }

            passenger.firstName = firstNameTemp;
            passenger.middleName = middleNameTemp;
            passenger.lastName = lastNameTemp;
        }

        // Card checks run after the name checks. Type 0 numbers must pass IdCardHelper, which
        // returns an empty string when valid, and a filled birthday must equal the date derived
        // from the number; other types need at least 6 characters and a birthday.
        if (cardModel.cardNumber == null || cardModel.cardNumber.equals("")) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(R.string.input_cardNumber));
            messageDialog.show(getFragmentManager(), "");
            return false;
        } else {
            if (cardModel.cardType == 0) {
                String idCard = cardModel.cardNumber;
                // 验证身份证号码
                try {
                    String result = IdCardHelper.validateIdCard(idCard);
                    if (!"".equals(result)) {
                        MessageDialogFragment messageDialog = new MessageDialogFragment();
                        messageDialog.setMessage(result);
                        messageDialog.show(getFragmentManager(), "");
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(getString(R.string.input_cardNumber_error));
                    messageDialog.show(getFragmentManager(), "");
                    return false;
                }

                // An empty birthday field passes here, and the birthday is then taken from the ID
                // number itself.
                if (!birthdayText.getText().toString().trim().equals("") && !birthdayText.getText().toString().trim().equals(IdCardHelper.birthdayFromIdCard(idCard))) {
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                    messageDialog.show(getFragmentManager(), "");
                    return false;
                }

                birthday = IdCardHelper.birthdayFromIdCard(idCard);
            } else {
                if (cardModel.cardNumber.length() < 6) {
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(getString(R.string.input_cardNumber_error1));
                    messageDialog.show(getFragmentManager(), "");
                    return false;
                }
                birthday = birthdayText.getText().toString();
                if (StringUtils.isBlank(birthday)) {
                    MessageDialogFragment messageDialog = new MessageDialogFragment();
                    messageDialog.setMessage(getString(R.string.no_birthday));
                    messageDialog.show(getFragmentManager(), "");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A second way to receive card results, through the host activity's listener; the host must be
     * a UserPassengerActivity or the cast fails. True appends the card, false updates the card at
     * selectedCardIndex.
     */
    public void setCardListener() {
        ((UserPassengerActivity) getActivity()).setIdCardListener(new UserPassengerActivity.IdCardListener() {
            @Override
            public void onIdCardChecked(IDCardModel card, boolean isAdd) {
                if (isAdd) {
                    tempCard = card;
                    cardList.add(tempCard);
                } else {
                    cardList.get(selectedCardIndex).cardType = card.cardType;
                    cardList.get(selectedCardIndex).cardNumber = card.cardNumber;
                }
                refreshCardViews();
            }
        });
    }

    /**
     * Errors for employees go to a dialog when the current user is not an admin; everyone else
     * gets the error on the field, which also takes focus.
     */
    private void showInputError(String msg, EditText editText) {
        // 非管理员的企业员工以提示框显示错误，其余情况在输入框上显示
        if (passenger.isEmployee && !isAdmin) {
            PassengerValidator.showMessage(getActivity(), String.format(getString(R.string.tip_employee_name_invalid), msg));
        } else {
            editText.setError(msg);
            editText.requestFocus();
        }
    }


    /**
     * 保存信息
     */
    private void submit() {

        // In Chinese mode the typed text becomes both userName and applyUserName; in English mode
        // applyUserName is rebuilt from the name parts parsed by validateInput, with "/" after the
        // last name for flight and a space otherwise.
        if (nameIsChinese) {
            passenger.userName = nameEdit.getText().toString();
            passenger.applyUserName = nameEdit.getText().toString();
        } else {
            passenger.applyUserName = passenger.lastName + ((passengerType == TYPE_FLIGHT) ? "/" : " ")
                    + passenger.firstName + ((passenger.middleName != null) ? (" " + passenger.middleName) : "");
        }
        passenger.isUserCNName = nameIsChinese;

        // Any card marked "T" is stored as the selected card. When there is
        // exactly one card, the check below overrides this with that card.
        for (IDCardModel card : cardList) {
            if (card.isDefault.equals("T")) {
                passenger.mSelectedCard = card;
            }
        }
        if (cardList.size() == 1) {
            passenger.mSelectedCard = cardList.get(0);
        }

        // The passenger now shares the working list object, so later changes to cardList also show
        // up in passenger.cardList.
        passenger.cardList = cardList;

        // This value comes from validateInput, so submit relies on validateCards having run just
        // before it.
        passenger.birthday = birthday;

        // 如果是企业内乘机人，则不调用后台保存的接口，直接返回
        if (passenger.isEmployee) {
            // New employees are added to PassengerState directly and existing ones are already
            // edited in place; a snackbar on the activity's content view confirms the save.
            if (isNewPassenger) {
                PassengerState.getInstance().passengers.add(passenger);
            }
            if (savedListener != null) {
                savedListener.onPassengerSaved(isNewPassenger);
            }
            View footerView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            DialogHelper.showSnackbarRes(footerView, R.string.save_success);
        } else {
            savePassenger();
        }
    }

    /**
     * 弹出生日选择框
     */
    private void showBirthdayPicker() {
        // The picker starts from the shown birthday, or from 1980-1-1 when the field is empty.
        int year = 1980;
        int month = 1;
        int day = 1;
        if (!birthdayText.getText().toString().equals("")) {
            DateTime dateTime = new DateTime(birthdayText.getText().toString());
            year = dateTime.getYear();
            month = dateTime.getMonth();
            day = dateTime.getDay();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // The string is rebuilt without zero padding, for example "1990-5-20", which the
            // default lenient SimpleDateFormat still parses.
            String birthday = year + "-" + month + "-" + day;
            date = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 0);
        // Date.getMonth is 0-based, matching what DatePickerDialog expects: a shown birthday of
        // 1990-05-20 gives m = 4, and the picker opens on May.
        int m = calendar.getTime().getMonth();

        DatePickerDialog datePicker = new DatePickerDialog(
                getActivity(),
                R.style.datePicker_theme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {

                        // The picker reports months 0-based, so one is added and month and day are
                        // zero-padded: year 1990, monthOfYear 4, day 7 becomes "1990-05-07",
                        // written to both the field and the birthday value.
                        monthOfYear = monthOfYear + 1;
                        String month_res, day_res;
                        month_res = monthOfYear >= 10 ? monthOfYear + "" : "0" + monthOfYear;
                        day_res = dayOfMonth >= 10 ? dayOfMonth + "" : "0" + dayOfMonth;

                        birthday = year + "-" + month_res + "-" + day_res;
                        birthdayText.setText(birthday);
                    }
                }, year, m, day);

        Calendar currentCal = Calendar.getInstance();
        int c_year = currentCal.get(Calendar.YEAR);

        Calendar mincal = Calendar.getInstance();
        // Day 0 rolls back to the last day of the previous month, so for current year Y the range
        // runs from 31 December of Y-71 to 31 December of Y-12, at the current time of day.
        mincal.set(c_year - 70, 0, 0);

        Calendar maxcal = Calendar.getInstance();
        maxcal.set(c_year - 11, 0, 0);

        datePicker.getDatePicker().setMinDate(mincal.getTimeInMillis());
        datePicker.getDatePicker().setMaxDate(maxcal.getTimeInMillis());
        datePicker.show();
    }

    /**
     * 根据证件类型查找已有的乘机人证件信息
     */

    private String findCardNumberByType(int type) {
        // Searches the passenger's own card list, not the working copy, and returns the number of
        // the first card of the given type, or an empty string when none is found.
        if (passenger == null || passenger.cardList == null || passenger.cardList.size() == 0) {
            return "";
        } else {
            for (IDCardModel card : passenger.cardList) {
                if (card.cardType == type) {
                    return card.cardNumber;
                }
            }
        }
        return "";
    }

    /**
     * 获取公司成本中心
     */
    private String[] loadCostCenters(GetCorpCostResponse result) {
        // Flattens the select items of every cost center into costCenterItems and returns their
        // texts in the same order, so array index i matches list entry i.
        costCenterItems.clear();
        for (CostCenterModel costCenter : result.costCenters) {
            for (CostCenterSelectItem item : costCenter.selecteItems) {
                costCenterItems.add(item);
            }
        }

        String[] corpInfos = new String[costCenterItems.size()];
        for (int i = 0; i < costCenterItems.size(); i++) {
            corpInfos[i] = costCenterItems.get(i).itemText;
        }
        return corpInfos;
    }

    /**
     * Unregisters this fragment from the application event bus when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }
}
