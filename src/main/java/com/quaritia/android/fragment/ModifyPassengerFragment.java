/*
 * Edits one passenger (a name in Chinese or English form, a birthday and a list of ID cards) in
 * one of three modes held in passengerType: flight, train or plain edit. The host first supplies
 * the person and mode through setPerson, setPersonWithType or loadPerson. The view lifecycle then
 * builds the form, copies the person's cards into the working cards list, and refreshCardList
 * draws one row per card, tagged with its list index. Card screens update or append entries in
 * cards and then redraw the rows. On submit, validateCard checks each relevant card, writes the
 * parsed name parts and birthday into the person, and submitPassenger either keeps an employee
 * locally in PassengerState or sends the passenger to the server before telling the
 * PassengerSaveListener.
 */
package com.quaritia.android.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CostCenterModel;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.IdCardHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.SpinnerLabelAdapter;
import com.quaritia.android.user.activity.UserAddCardActivity;
import com.quaritia.android.user.activity.UserPassengerActivity;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.InputValidator;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;
import com.quaritia.android.widget.RadioButton;
import com.quaritia.android.widget.RevealLayout;
import com.quaritia.android.widget.SlidingFrameLayout;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Every widget registered with this as its listener is handled by the single onClick below, which
 * dispatches on the view id.
 */
public class ModifyPassengerFragment extends Fragment implements
        View.OnClickListener {

    public static final String TAG = ModifyPassengerFragment.class
            .getSimpleName();

    /**
     * Mode values stored in passengerType. They choose the layout, the card row style, the name
     * format ("/" between surname and given name only for flight) and which validation path
     * validateCard takes.
     */
    public static final int TYPE_FLIGHT = 0;
    public static final int TYPE_TRAIN = 1;
    public static final int TYPE_EDIT = 2;

    SlidingFrameLayout slidingLayout;
    RevealLayout revealLayout;
    EditText nameInput;
    EditText cardNumberInput;
    EditText enNameInput;
    LinearLayout topLayout;
    RelativeLayout instructionLayout;
    ImageView instructionImage;
    Button nameSwitch;
    TextView nameLabel;
    PaperButton submitButton;
    LinearLayout cardTypeList;
    ImageView addCardView;
    View revealView;

    PersonModel person;
    IDCardModel  defaultCard;
    ScrollView passengerScroll;
    View radioLayout;

    RadioButton radioButton;
    /**
     * Working copy of the passenger's cards. Row tags set in refreshCardList are indexes into this
     * list, so every change to it must be followed by refreshCardList or the tags point at the
     * wrong cards.
     */
    ArrayList<IDCardModel> cards = new ArrayList<IDCardModel>();

    PassengerSaveListener listener;
    SpinnerLabelAdapter cardTypeAdapter;
    /**
     * Origin point for the reveal animation, used both when the form opens and in dismissReveal;
     * set through setRevealPosition.
     */
    int revealX;
    int revealY;
    ArrayList<CostCenterSelectItem> costCenterItems = new ArrayList<>();
    IDCardModel newCard;
    View birthdayLayout;
    TextView birthdayText;
    String birthday;
    TextView addCardHint;
    /**
     * Defaults to plain edit until setPersonWithType or loadPerson supplies a mode. It must be set
     * before onCreateView, which reads it to pick the layout.
     */
    int passengerType = TYPE_EDIT;

    /**
     * True only when setPerson or setPersonWithType received null. It selects the reveal animation
     * on open and decides whether the person is appended to PassengerState after saving.
     */
    boolean isNewPerson = false;
    Boolean readOnly = Boolean.valueOf(false);
    boolean isAdmin = false;

    int cardCount = 0;

    /**
     * Last touch point recorded by setTouchPosition, truncated to whole pixels.
     */
    int touchX;
    int touchY;
    /**
     * Index of the card row most recently opened for editing. onActivityResult and the selection
     * listener read it back to overwrite that card in place.
     */
    int selectedIndex;
    /**
     * True while the name field holds the Chinese name and false while it holds the English
     * "surname/given" form. submitPassenger stores it into person.canSelect, and onViewCreated
     * restores the mode from there.
     */
    boolean isChineseName = true;
    /**
     * Scratch name parts that validateCard fills while parsing an English name. It resets them at
     * the start of each call so values from an earlier card do not carry over.
     */
    String firstName = "";
    String middleName = "";
    String lastName = "";

    /**
     * Casts the float coordinates to int, dropping the fraction (for example 12.9 becomes 12).
     */
    public void setTouchPosition(float x, float y) {
        this.touchX = (int) x;
        this.touchY = (int) y;
    }

    @Override
    public void onClick(View v) {
        // Row views carry their card index as an Integer tag, so the card cases below cast
        // v.getTag() back to int before indexing cards.
        switch (v.getId()) {
            // Shows the help dialog that matches the current mode. Only one of the three type
            // checks can match, because passengerType holds a single value.
            case R.id.instruction_img:
                if (this.passengerType == 1) {
                    new TrainInstructionDialogFragment()
                            .show(getFragmentManager(), "");
                }

                if (this.passengerType == 0) {
                    new FlightInstructionDialogFragment()
                            .show(getFragmentManager(), "");
                }

                if (this.passengerType == 2) {
                    new PassengerInstructionDialogFragment()
                            .show(getFragmentManager(), "");
                }

                break;
            // The instruction layout and the image behave the same. onCreateView makes only one of
            // them visible, depending on the mode.
            case R.id.instruction_layout:
                if (this.passengerType == 1) {
                    new TrainInstructionDialogFragment()
                            .show(getFragmentManager(), "");
                }

                if (this.passengerType == 0) {
                    new FlightInstructionDialogFragment()
                            .show(getFragmentManager(), "");
                }

                if (this.passengerType == 2) {
                    new PassengerInstructionDialogFragment()
                            .show(getFragmentManager(), "");
                }

                break;



            // Remembers which row was tapped so the returned result can overwrite it, then opens
            // the card editor with that card, the whole list and the mode.
            case R.id.card_info_layout111:
                selectedIndex = (((Integer) v.getTag()).intValue());
                IDCardModel card = cards.get(selectedIndex);

                Intent intent = new Intent(getActivity(), UserAddCardActivity.class);
                intent.putExtra("cardModel", (Parcelable) card);
                intent.putExtra("cardListNew", cards);
                intent.putExtra("flag", this.passengerType);
                // Request code 1. The answer comes back through onActivityResult.
                startActivityForResult(intent, 1);

                break;

            // Same card editor but with no cardModel extra, so it opens for a new card.
            case R.id.add_card_view:

                Intent intent3 = new Intent(getActivity(), UserAddCardActivity.class);
                intent3.putExtra("cardListNew", cards);
                intent3.putExtra("flag", this.passengerType);
                startActivityForResult(intent3, 1);

                break;

            // Keeps at most one card marked "T" as the default. All flags are cleared, then only
            // the tapped row is set. Redrawing also re-applies the name-switch rules that depend
            // on the default card's type.
            case R.id.rdbtn_layout:
                int index = ((Integer) v.getTag()).intValue();

                for (IDCardModel m : cards) {
                    m.isDefault = "F";
                }
                IDCardModel newCard = cards.get(index);
                newCard.isDefault = "T";

                refreshCardList();
                break;

            // Removes the card at the row's index. No other card is promoted to default, so in
            // flight or train mode validateCards will then ask the user to select a card.
            case R.id.delete_btn:
                int removeIndex = ((Integer) v.getTag()).intValue();
                cards.remove(removeIndex);
                if(cards.size() == 0){
                    addCardHint.setVisibility(View.VISIBLE);
                }
                refreshCardList();
                break;

            case R.id.user_birthday_layout:

                this.showBirthdayPicker();
                break;

            case R.id.passenger_submit_btn:

                // The child count equals the number of drawn card rows, so this fires only when
                // the list is empty. Submission stops here before any validation runs.
                if ((cardTypeList.getChildCount()-1)<0){
                    MessageDialogFragment addPassengerErro = new MessageDialogFragment();
                    addPassengerErro
                            .setMessage(getString(R.string.card_type_label_error1));
                    addPassengerErro.show(getFragmentManager(), "");
                    return;
                }

                // submitPassenger relies on the name parts and birthday that validateCard writes,
                // so it must only run after validation succeeds.
                if (validateCards()) {
                    this.submitPassenger();
                }

                break;


            default:
                break;
        }
    }

    /**
     * Returns false at the first failing card; the failure has already been shown to the user by
     * validateCard or by the dialog here.
     */
    public boolean validateCards() {

        // In plain edit mode every card must pass. Because validateCard overwrites birthday each
        // time, the last card checked decides the stored birthday.
        if (this.passengerType == TYPE_EDIT) {
            for (IDCardModel card : cards) {
                if (! validateCard(card))
                    return false;
            }
        }
        else {
            // In flight and train mode only the card(s) flagged "T" are checked. If no card is
            // flagged, the user is asked to select one even when the other cards are valid.
            boolean selected = false;
            for (IDCardModel card : cards) {
                if (card.isDefault.equals("T")) {
                    selected = true;
                    if (! validateCard(card))
                        return false;
                }
            }

            if (! selected) {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.select_a_card));
                dialog.show(getFragmentManager(), "");
                return false;
            }
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the form and wires the listeners. It reads passengerType and isNewPerson, so
        // the person and the mode must be set before the view is created.
        View v = inflater.inflate(R.layout.user_passenger_add, container,
                false);

        addCardHint = (TextView)  v.findViewById(R.id.add_card);
        // cards can already hold entries when the view is rebuilt, so the empty hint is shown only
        // when the list is empty.
        if(cards.size() == 0){
            addCardHint.setVisibility(View.VISIBLE);
        }
        this.slidingLayout = ((SlidingFrameLayout) v.findViewById(R.id.layout));
        this.revealLayout = ((RevealLayout) v.findViewById(R.id.reveal_layout));
        this.revealView = v.findViewById(R.id.reveal_view);
        // revealView is needed only for the plain edit reveal; the other modes hide it at once.
        if (this.passengerType != TYPE_EDIT) {
            this.revealView.setVisibility(View.GONE);
        }

        this.passengerScroll = ((ScrollView) v
                .findViewById(R.id.user_passenger_layout));
        this.nameInput = ((AppCompatEditText) v
                .findViewById(R.id.user_passenger_name));
        nameInput.setHint(getString(R.string.user_chinese_name_label));
        this.cardNumberInput = ((EditText) v
                .findViewById(R.id.user_card_number));
        this.birthdayText = ((TextView) v.findViewById(R.id.user_birthday));
        this.birthdayLayout = v.findViewById(R.id.user_birthday_layout);
        this.birthdayLayout.setOnClickListener(this);

        this.enNameInput = ((AppCompatEditText) v
                .findViewById(R.id.user_passenger_enname));
        this.nameLabel = ((TextView) v.findViewById(R.id.user_name_label));
        this.topLayout = ((LinearLayout) v.findViewById(R.id.top_layout));
        this.instructionLayout = ((RelativeLayout) v
                .findViewById(R.id.instruction_layout));
        this.instructionLayout.setOnClickListener(this);
        this.instructionImage = ((ImageView) v
                .findViewById(R.id.instruction_img));
        this.instructionImage.setOnClickListener(this);
        this.submitButton = ((PaperButton) v
                .findViewById(R.id.passenger_submit_btn));
        this.submitButton.setOnClickListener(this);
        this.cardTypeList = ((LinearLayout) v
                .findViewById(R.id.card_type_list));
        this.addCardView = ((ImageView) v.findViewById(R.id.add_card_view));
        this.addCardView.setOnClickListener(this);

        this.nameSwitch = ((Button) v.findViewById(R.id.name_switch));
        // Toggles the name field between its two forms. It reads person, so one of the person
        // setters must have run before the user can tap it.
        this.nameSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isChineseName) {
                    nameSwitch
                            .setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));
                    // Rebuilds the English name from the stored parts. For flight, lastName
                    // "ZHANG", firstName "SAN" and middleName "LI" give "ZHANG/SAN LI". Other
                    // modes use a space instead of "/", giving "ZHANG SAN LI".
                    if (!StringHelper.nullToEmpty(person.firstName).equals("")) {

                        String fullEnName = "";
                        if (!StringHelper.nullToEmpty(person.middleName).equals("")) {
                            fullEnName = StringHelper.nullToEmpty(person.lastName) + (passengerType == TYPE_FLIGHT? "/" : " ") + StringHelper.nullToEmpty(person.firstName) + " " +
                                    StringHelper.nullToEmpty(person.middleName);
                        } else {
                            fullEnName = StringHelper.nullToEmpty(person.lastName) + (passengerType == TYPE_FLIGHT? "/" : " ") + StringHelper.nullToEmpty(person.firstName);
                        }
                        nameInput.setText(fullEnName);
                    } else {
                        nameInput.setText("");
                    }
                    nameInput.setHint(getString(R.string.en_name));
                    isChineseName = false;
                } else {
                    nameSwitch
                            .setBackgroundResource(R.drawable.btn_switch_left);

                    // Going back to Chinese mode restores person.userName instead of keeping what
                    // was typed in English form.
                    nameLabel.setText(getString(R.string.names));
                    if (!StringHelper.isEmpty(person.userName)) {
                        nameInput.setText(person.userName);
                    } else {
                        nameInput.setText("");
                    }
                    nameInput.setHint(getString(R.string.user_chinese_name_label));
                    isChineseName = true;
                }

            }
        });
        // Flight and train use the single switchable name field. Plain edit hides the switch and
        // shows a separate English-name field, and the instruction entry point changes with it.
        if ((this.passengerType == TYPE_FLIGHT) || (this.passengerType == TYPE_TRAIN)) {
            if (this.passengerType == TYPE_TRAIN) {
                this.submitButton.setColor(getResources().getColor(R.color.train_normal_color));
            } else {
                this.submitButton.setColor(getResources().getColor(R.color.blue));
            }

            this.nameLabel.setVisibility(View.VISIBLE);
            this.nameSwitch.setVisibility(View.VISIBLE);
            this.enNameInput.setVisibility(View.GONE);
            this.instructionImage.setVisibility(View.GONE);
            this.instructionLayout.setVisibility(View.VISIBLE);
            this.topLayout.setVisibility(View.VISIBLE);
        } else {
            this.nameLabel.setVisibility(View.GONE);
            this.nameSwitch.setVisibility(View.GONE);
            this.enNameInput.setVisibility(View.VISIBLE);
            this.instructionImage.setVisibility(View.VISIBLE);
            this.instructionLayout.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.GONE);
        }
        // A new person opens with the content hidden. A one-shot layout listener waits until
        // revealLayout has a size, then plays a 400 ms reveal from revealX/revealY and fades the
        // sliding layout in over 200 ms.
        if (isNewPerson) {
            this.revealLayout.setContentShown(false);
            this.revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            // The listener removes itself on the first callback so the reveal
                            // starts only once. API 16 added the new removal method, and older
                            // versions use the earlier name.
                            if (Build.VERSION.SDK_INT >= 16) {
                                revealLayout.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                revealLayout
                                        .getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                            revealLayout.postDelayed(new Runnable() {
                                public void run() {
                                    revealLayout.startReveal(revealX, revealY,
                                            400, new Animation.AnimationListener() {
                                                public void onAnimationEnd(
                                                        Animation animation) {
                                                    if (passengerType == TYPE_EDIT) {
                                                        revealView.setVisibility(View.GONE);
                                                    }
                                                    slidingLayout.setVisibility(View.VISIBLE);
                                                    slidingLayout.setAlpha(0.0F);
                                                    slidingLayout.animate().alpha(1.0F).setDuration(200L).start();
                                                }

                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                public void onAnimationStart(
                                                        Animation animation) {
                                                }
                                            });
                                }
                            }, 0L);
                        }
                    });
        } else {
            // An existing person skips the animation and shows the form at once.
            if (this.passengerType == TYPE_EDIT) {
                this.revealView.setVisibility(View.GONE);
            }
            this.slidingLayout.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            IDCardModel card = (IDCardModel) data.getSerializableExtra("cardModel");
            int isAdd = ((Integer) data.getSerializableExtra("isAdd")).intValue();
            // An "isAdd" value of 1 overwrites only the type and number of the card at
            // selectedIndex, keeping its default flag. Any other value appends the returned card
            // as a new row.
            if (isAdd == 1){
                cards.get(selectedIndex).cardType = card.cardType;
                cards.get(selectedIndex).cardNumber = card.cardNumber;
            }else {
                cards.add(card);
            }

            if(cards.size() != 0){
                addCardHint.setVisibility(View.GONE);
            }
            refreshCardList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Train mode takes its card-type labels from a separate array. Every other mode uses the
        // general ID card array.
        this.cardTypeAdapter = new SpinnerLabelAdapter(getActivity(), "",
                this.passengerType == TYPE_TRAIN ? getResources().getStringArray(R.array.train_id_card_type)
                        : getResources().getStringArray(R.array.id_card_type));
        this.cardTypeAdapter
                .setDropDownViewResource(R.layout.spinner_dropdown_item);
        if (this.person != null) {
            UserInfoResponse info = ResponseCache.getInstance().loadUserInfo(
                    getActivity().getApplicationContext());
            // Only an accessLevel of 1 in the cached user info counts as admin. showInputError
            // uses this flag to decide how to report errors for employees.
            this.isAdmin = ((info != null) && (info.accessLevel == 1));
            if ((person.birthday != null) && (!person.birthday.equals(""))
                    && (this.person != null)) {
                this.birthdayText.setText(this.person.birthday);
            } else {
                this.birthdayText.setHint(getString(R.string.birthday_hint));
            }

            // Plain edit puts the Chinese name in nameInput. Flight and train mode show
            // insuranceTitle, whose form (Chinese or "surname/given") matches the canSelect flag
            // saved by submitPassenger.
            if (passengerType == TYPE_EDIT) {
                if (!StringHelper.isEmpty(person.userName)) {
                    nameInput.setText(person.userName);
                } else {
                    nameInput.setHint(getString(R.string.user_chinese_name_label));
                }
            }else{

                if (person.canSelect) {
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_left);
                    nameLabel.setText(getString(R.string.names));
                    nameInput.setHint(getString(R.string.user_chinese_name_label));
                    isChineseName = true;
                } else {
                    nameSwitch.setBackgroundResource(R.drawable.btn_switch_right);
                    nameLabel.setText(getString(R.string.en_name));
                    nameInput.setHint(getString(R.string.en_name));
                     isChineseName = false;
                }
                nameInput.setText(person.insuranceTitle);

            }

            // Fills the separate English-name field in the same "last first middle" order used by
            // the name switch.
            if (!StringHelper.nullToEmpty(person.firstName).equals("")) {

                String fullEnName = "";
                if (!StringHelper.nullToEmpty(person.middleName).equals("")) {
                    fullEnName = StringHelper.nullToEmpty(person.lastName) + (passengerType == TYPE_FLIGHT? "/" : " ") + StringHelper.nullToEmpty(person.firstName) + " " +
                            StringHelper.nullToEmpty(person.middleName);
                } else {
                    fullEnName = StringHelper.nullToEmpty(person.lastName) + (passengerType == TYPE_FLIGHT? "/" : " ") + StringHelper.nullToEmpty(person.firstName);
                }
                enNameInput.setText(fullEnName);
            }

            // loadPersonCards appends to cards, so running this again on the same instance adds
            // the person's cards a second time.
            if (person.cardList != null) {
                this.cardCount = person.cardList.size();
                loadPersonCards();
            }
            refreshCardList();
        }
    }

    // Copies the person's cards; if several are marked default, only the first stays default.
    public void loadPersonCards() {
        // The list holds the same card objects as person.cardList, so changing their isDefault
        // flags below also changes the person's cards.
        cards.addAll(this.person.cardList);
        int count = 0;
        for (IDCardModel card : cards) {
            count = card.isDefault.equals("T") ? count + 1 : count;
        }

        // When two or more cards are flagged, index 0 becomes the default whether or not it was
        // flagged. For example, flags F,T,T become T,F,F. With zero or one flagged card nothing
        // changes.
        if (count > 1) {
            for (int i = 0; i < cards.size(); i++) {
                IDCardModel cardModel = cards.get(i);
                if (i == 0) {
                    cardModel.isDefault = "T";
                }else {
                    cardModel.isDefault = "F";
                }
            }
        }
    }

    /**
     * Discards all rows and inflates one per card, tagging the clickable parts with the card's
     * index for onClick. The radioButton and radioLayout fields end up pointing at the last row
     * drawn.
     */
    public void refreshCardList() {
        this.cardTypeList.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            IDCardModel card = cards.get(i);
            View layout;
            if ((this.passengerType == TYPE_FLIGHT) || (this.passengerType == TYPE_TRAIN)) {
                layout = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_layout, null, false);
                this.radioButton = ((RadioButton) layout.findViewById(R.id.select_card_rdbtn));
                this.radioLayout = layout.findViewById(R.id.rdbtn_layout);
                this.radioLayout.setTag(Integer.valueOf(i));
                this.radioLayout.setOnClickListener(this);


                // The default card fixes the name mode. In flight mode, a card of type 0 or 2
                // forces the Chinese name and disables the switch; in train mode only type 0 does
                // this. Any other default card re-enables the switch.
                if (card.isDefault.equals("T")) {
                    this.radioButton.setChecked(true);

                    if (this.passengerType == TYPE_FLIGHT) {
                        if ((card.cardType == 0) || (card.cardType == 2)) {
                            if (!StringHelper.isEmpty(person.userName)) {
                                nameInput.setText(person.userName);
                            } else {
                                nameInput.setText("");
                            }
                            nameSwitch.setEnabled(false);
                            nameSwitch.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));
                            isChineseName = true;
                        } else {
                            nameSwitch.setEnabled(true);
                        }
                    }

                    if (this.passengerType == TYPE_TRAIN) {
                        if (card.cardType == 0) {
                            if (!StringHelper.isEmpty(person.userName)) {
                                nameInput.setText(person.userName);
                            } else {
                                nameInput.setText("");
                            }
                            nameSwitch.setEnabled(false);
                            nameSwitch.setBackgroundResource(R.drawable.btn_switch_disable);
                            nameLabel.setText(getString(R.string.names));
                            isChineseName = true;
                        }
                        else {
                            nameSwitch.setEnabled(true);
                        }
                    }
                }

            } else {
                layout = LayoutInflater.from(getActivity()).inflate(R.layout.order_card_type_fix_layout, null, false);
            }
            // The divider above the first row is hidden so the list does not start with a line.
            View lineTop = layout.findViewById(R.id.line_top_view);
            if (i == 0){
                lineTop.setVisibility(View.GONE);
            }
            View deleteBtn = layout.findViewById(R.id.delete_btn);
            deleteBtn.setTag(Integer.valueOf(i));
            deleteBtn.setOnClickListener(this);

            TextView cardTypeName = (TextView) layout.findViewById(R.id.card_type_name);
            TextView cardNumberText = (TextView) layout.findViewById(R.id.user_card_number);
            View cardInfoLayout = layout.findViewById(R.id.card_info_layout111);
            cardInfoLayout.setTag(Integer.valueOf(i));
            cardInfoLayout.setOnClickListener(this);
            cardNumberText.setText(card.cardNumber);
            cardTypeName.setText(getCardTypeName(card));
            this.cardTypeList.addView(layout);
        }
    }

    /**
     * Labels always come from the general ID card array, even in train mode. For example, type 3
     * returns ids[3], type 9 returns ids[6], and types 7 and 8 return the type_error string.
     */
    public String getCardTypeName(IDCardModel card) {
        String[] ids = getResources().getStringArray(R.array.id_card_type);
        if (card.cardType == 9) {
            return ids[6];
        } else if (card.cardType > 6) {
            return getString(R.string.type_error);
        }
        return ids[card.cardType];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    /**
     * Edits an existing passenger taken from the shared PassengerState list at positionName, in
     * the given mode.
     */
    public void loadPerson(int positionName, Boolean readOnly, int passengerType) {
        this.passengerType = passengerType;
        this.isNewPerson = false;
        this.person = PassengerState.getInstance().passengers
                .get(positionName);
        this.readOnly = readOnly;
    }

    /**
     * A null person starts a new passenger with passengerId 0 and turns on the reveal animation.
     * Otherwise the given object is edited directly.
     */
    public void setPerson(PersonModel person) {
        if (person == null) {
            this.isNewPerson = true;
            this.person = new PersonModel();
            this.person.passengerId = 0;
        } else {
            this.isNewPerson = false;
            this.person = person;
        }
    }

    /**
     * Same as setPerson but also sets the mode, which must happen before the view is created.
     */
    public void setPersonWithType(PersonModel person, int passengerType) {
        this.passengerType = passengerType;
        if (person == null) {
            this.isNewPerson = true;
            this.person = new PersonModel();
            this.person.passengerId = 0;
        } else {
            this.isNewPerson = false;
            this.person = person;
        }
    }

    /**
     * Shows a progress dialog, sends one PassengerDetail built from person and the whole cards
     * list through AccountApi.savePassengers, and reports the outcome in that dialog.
     */
    private void saveToServer() {
        final ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");

        ArrayList<PassengerDetail> passengerDetails = new ArrayList<PassengerDetail>();
        SavePassengersRequest savePassengerRequest = new SavePassengersRequest();
        PassengerDetail d = new PassengerDetail();
        d.idCards = this.cards;
        d.firstName = person.userName;
        d.lastName = person.firstName;
        d.gender = person.middleName;
        d.middleName = person.lastName;
        d.hasIdCard = false;
        d.isDefault = false;
        d.email = person.birthday;
        d.passengerType = person.passengerId;
        d.costCenter = 0;
        passengerDetails.add(d);
        savePassengerRequest.passengers = passengerDetails;

        // The first callback receives the response cast to PidListResponse; the second receives
        // the failure cast to Throwable.
        AccountApi.savePassengers(savePassengerRequest).b(new rx.b.c() {
            @Override
            public void call(Object obj) {
                onSuccess((PidListResponse) obj);
            }

            public void onSuccess(final PidListResponse response) {
                progressDialog.showSuccess(getString(R.string.save_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // Runs only after the success dialog is dismissed. A new passenger in
                        // flight or train mode takes the first returned pid as its passengerId,
                        // when one exists, and is appended to the shared passenger list before the
                        // listener is told.
                        if (ModifyPassengerFragment.this.isNewPerson && ModifyPassengerFragment.this.passengerType != TYPE_EDIT) {
                            if ((response.pids != null) && (response.pids.size() > 0)) {
                                ModifyPassengerFragment.this.person.passengerId =
                                        (response.pids.get(0)).intValue();
                            }
                            PassengerState.getInstance().passengers.add(ModifyPassengerFragment.this.person);
                        }

                        if (listener != null) {
                            listener.onSaved(isNewPerson);
                        }

                    }
                });
            }
        }, new rx.b.c() {
            @Override
            public void call(Object obj) {
                onFailure((Throwable) obj);
            }

            // Only a RequestErrorThrowable supplies a message, falling back to save_failed when
            // that message is empty. Any other Throwable shows an empty message.
            public void onFailure(Throwable throwable) {
                String message = "";
                if ((throwable instanceof RequestErrorThrowable)) {
                    message = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringHelper.isEmpty(message)) {
                        message = getString(R.string.save_failed);
                    }
                }
                progressDialog.showError(message);
            }
        });
    }



    /**
     * Validates the name fields against the mode and this card's type, then the card number and
     * birthday. On success it has written the parsed English name parts into person and set the
     * birthday field; on failure it has already shown the error and returns false.
     */
    private Boolean validateCard(IDCardModel card) {
        firstName = "";
        middleName = "";
        lastName = "";
        String chineseName = nameInput.getText().toString();
        // Plain edit mode: card types 0 and 2 demand a non-empty name containing Chinese
        // characters that also passes InputValidator.
        if ((this.passengerType != TYPE_FLIGHT) && (this.passengerType != TYPE_TRAIN)) {
            if ((card.cardType == 0) || (card.cardType == 2)) {

                if(StringHelper.isEmpty(chineseName)) {
                    nameInput.setError(getString(R.string.tip_input_name));
                    nameInput.requestFocus();
                    return false;
                }

                if (!StringHelper.containsChinese(chineseName)) {
                    showInputError(getString(R.string.iDCard_and_officers_name), nameInput);
                    return false;
                }

                String validateStr = InputValidator.validateInput(getActivity(), chineseName, this.passengerType);
                if (!validateStr.equals("")) {
                    showInputError(validateStr, nameInput);
                    return false;
                }
            }

            // A non-blank Chinese name is validated and stored as userName. Without one, the
            // separate English name becomes mandatory and must pass the English-name check.
            if ((this.nameInput != null) && (!this.nameInput.getText().toString().trim().equals(""))) {
                String validateStr = InputValidator.validateInput(getActivity(), chineseName, this.passengerType);
                if (!validateStr.equals("")) {
                    showInputError(validateStr, nameInput);
                    return false;
                }
                person.userName = chineseName;
            } else {
                if ((this.enNameInput == null) || (this.enNameInput.getText().toString().equals(""))) {
                    MessageDialogFragment emptyName = new MessageDialogFragment();
                    emptyName.setMessage(getString(R.string.name_or_en_name));
                    emptyName.show(getFragmentManager(), "");
                    return false;
                }

                String validateStrEn = InputValidator.validateEnglishName(this.enNameInput.getText().toString(), this.passengerType);
                if (!validateStrEn.equals("")) {
                    showInputError(validateStrEn, this.enNameInput);
                    return false;
                }
            }
        }
        else {

            // Flight and train mode always need the shared name field filled. Chinese-specific
            // validation applies only while the switch is in Chinese mode.
            if (StringHelper.isEmpty(chineseName)) {
                nameInput.setError(getString(R.string.tip_input_name));
                nameInput.requestFocus();
                return false;
            }

            if (isChineseName) {
                String validateStr = InputValidator.validateInput(getActivity(), chineseName, this.passengerType);
                if (!validateStr.equals("")) {
                    showInputError(validateStr, nameInput);
                    return false;
                }
            }
        }

        // Plain edit splits the English field on spaces and drops empty tokens. "SAN  ZHANG" gives
        // first "SAN" and last "ZHANG". "SAN ZHANG LI" also sets middle "LI", tokens after the
        // third are dropped, and a single token is rejected.
        if (this.passengerType == TYPE_EDIT) {
            if ((this.enNameInput.getText().toString() == null) || (this.enNameInput.getText().toString().equals(""))) {
                this.firstName = "";
                this.middleName = "";
                this.lastName = "";
            } else {

                String validateStr = InputValidator.validateEnglishName(this.enNameInput.getText().toString(), this.passengerType);
                if (!validateStr.equals("")) {
                    showInputError(validateStr, this.enNameInput);
                    return false;
                }

                String[] firstAllName = enNameInput.getText().toString().split(" ");
                List<String> tags = new ArrayList<String>();
                for (String tag : firstAllName) {
                    if (tag != null && !tag.equals("")) {
                        tags.add(tag);
                    }
                }
                if (tags.size() == 2) {
                    this.firstName = (String) tags.get(0);
                    this.lastName = (String) tags.get(1);
                } else if (tags.size() > 2) {
                    this.firstName = (String) tags.get(0);
                    this.lastName = (String) tags.get(1);
                    this.middleName = (String) tags.get(2);
                } else {
                    showInputError(getString(R.string.first_and_middle_no_space),
                            this.enNameInput);
                    return false;
                }
            }
            // The parts are stored swapped into person, so "SAN ZHANG" gives person.firstName
            // "ZHANG" and person.lastName "SAN". Rebuilding "last first" in onViewCreated then
            // reproduces "SAN ZHANG".
            this.person.firstName = this.lastName;
            this.person.middleName = this.middleName;
            this.person.lastName = this.firstName;
        }
        else if (!isChineseName) {
            // Flight English names are split at the first "/". For "ZHANG/SAN LI" the local
            // firstName becomes "ZHANG", and the remainder "SAN LI" gives lastName "SAN" and
            // middleName "LI".
            if (this.passengerType == TYPE_FLIGHT) {
                if ((this.nameInput.getText().toString() != null) && (!this.nameInput.getText().toString().equals(""))) {
                    String validateStr = InputValidator.validateEnglishName(this.nameInput.getText().toString(), this.passengerType);
                    if (!validateStr.equals("")) {
                        showInputError(validateStr, this.nameInput);
                        return false;
                    }

                    String fullName = this.nameInput.getText().toString();
                    int lashIndex = fullName.indexOf("/");
                    this.firstName = fullName.substring(0, lashIndex);
                    fullName = fullName.substring(lashIndex + 1, fullName.length());

                    String[] firstAllName = fullName.split(" ");
                    List<String> tags = new ArrayList<String>();
                    for (String tag : firstAllName) {
                        if (tag != null && !tag.equals("")) {
                            tags.add(tag);
                        }
                    }

                    if (tags.size() == 2) {
                        this.lastName = ((String) tags.get(0));
                        this.middleName = ((String) tags.get(1));
                    } else{
                        this.lastName = ((String) tags.get(0));
                    }

                }

            } else {
                if ((this.nameInput.getText().toString() != null) && (!this.nameInput.getText().toString().equals(""))) {
                    String validateStr = InputValidator.validateEnglishName(this.nameInput.getText().toString(), this.passengerType);
                    if (!validateStr.equals("")) {
                        showInputError(validateStr, this.nameInput);
                        return false;
                    }

                    // Train English names are space separated. Two tokens give first and last, and
                    // three tokens add a middle name.
                    String[] allName = nameInput.getText().toString().split(" ");
                    List<String> tags = new ArrayList<String>();
                    for (String tag : allName) {
                        if (tag != null && !tag.equals("")) {
                            tags.add(tag);
                        }
                    }
                    if (tags.size() == 2) {
                        this.firstName = ((String) tags.get(0));
                        this.lastName = ((String) tags.get(1));
                    }
                    else{
                        this.firstName = ((String) tags.get(0));
                        this.lastName = ((String) tags.get(1));
                        this.middleName = ((String) tags.get(2));
                    }
                }
            }

            // The same swap as in plain edit, so for flight "ZHANG/SAN" gives person.lastName
            // "ZHANG" and person.firstName "SAN", which submitPassenger joins back into
            // "ZHANG/SAN".
            this.person.firstName = this.lastName;
            this.person.middleName = this.middleName;
            this.person.lastName = this.firstName;
        }

        // The card-number checks below run for every mode and follow the name checks, so a name
        // error is reported first.
        String cardNumber = card.cardNumber;
        if ((cardNumber == null) || (cardNumber.equals(""))) {

            MessageDialogFragment emptyName = new MessageDialogFragment();
            emptyName.setMessage(getString(R.string.input_cardNumber));
            emptyName.show(getFragmentManager(), "");
            return false;
        }

        // Type 0 numbers go through IdCardHelper. A non-empty result string is the error text
        // shown, and a ParseException is shown as a generic number error.
        if (card.cardType == 0) {
            String cardNumber1 = card.cardNumber;
            try {
                String str = IdCardHelper.validateIdCard(cardNumber1);
                if (!"".equals(str)) {

                    MessageDialogFragment emptyName = new MessageDialogFragment();
                    emptyName.setMessage(str);
                    emptyName.show(getFragmentManager(), "");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();

                MessageDialogFragment emptyName = new MessageDialogFragment();
                emptyName.setMessage(getString(R.string.input_cardNumber_error));
                emptyName.show(getFragmentManager(), "");
                return false;
            }

            // A birthday the user entered must equal the one derived from the ID number. An empty
            // birthday field is accepted and filled from the card.
            if ((!this.birthdayText.getText().toString().trim().equals("")) && (!this.birthdayText.getText().toString().trim()
                    .equals(IdCardHelper.getBirthdayFromIdCard(cardNumber1)))) {
                MessageDialogFragment emptyName = new MessageDialogFragment();
                emptyName.setMessage(getString(R.string.birthday_and_idCard_no_conform));
                emptyName.show(getFragmentManager(), "");
                return false;
            }
            this.birthday = IdCardHelper.getBirthdayFromIdCard(cardNumber1);
            return true;
        }
        // Other card types need at least 6 characters and an entered birthday, which is taken as
        // typed from birthdayText.
        if (card.cardNumber.length() < 6) {

            MessageDialogFragment emptyName = new MessageDialogFragment();
            emptyName.setMessage(getString(R.string.input_cardNumber_error1));
            emptyName.show(getFragmentManager(), "");

            return false;
        } else {
            this.birthday = this.birthdayText.getText().toString();

            if (StringHelper.isEmpty(this.birthday)) {

                MessageDialogFragment emptyName = new MessageDialogFragment();
                emptyName.setMessage(getString(R.string.no_birthday));
                emptyName.show(getFragmentManager(), "");

                return false;
            }
        }

        return true;
    }

    /**
     * Registers with the host activity, which must be a UserPassengerActivity or the cast throws.
     * A true isAdd appends the card; false overwrites the type and number of the card at
     * selectedIndex.
     */
    public void listenForCardSelection() {

        ((UserPassengerActivity) getActivity())
                .setSelectionListener(new UserPassengerActivity.PassengerSelectListener() {
                    @Override
                    public void onSelected(IDCardModel card, boolean isAdd) {

                        if (isAdd) {
                            newCard = card;
                            cards.add(newCard);
                        } else {

                            cards.get(selectedIndex).cardType = card.cardType;
                            cards.get(selectedIndex).cardNumber = card.cardNumber;
                        }
                        refreshCardList();
                    }
                });
    }

    /**
     * For an employee edited by a non-admin, the message is wrapped in tip_employee_name_invalid
     * and shown as a tip instead of marking the field. Everyone else sees it as an error on the
     * field, which also takes focus.
     */
    private void showInputError(String message, EditText et) {
        if ((this.person.isEmployee) && (!this.isAdmin)) {
            TravelFormValidator.showTip(getActivity(),
                    String.format(getString(R.string.tip_employee_name_invalid), new Object[]{message}));
            return;
        }
        et.setError(message);
        et.requestFocus();
    }

    /**
     * Copies the validated form state into person and saves it. It expects validateCards to have
     * run, because it reads the name parts and birthday that validation wrote.
     */
    private void submitPassenger() {
        if (isChineseName){
            person.userName = nameInput.getText().toString();
            person.insuranceTitle = nameInput.getText().toString();
        }else{
            // In English mode the insurance title is rebuilt from the parsed parts. For flight,
            // lastName "ZHANG", firstName "SAN" and middleName "LI" give "ZHANG/SAN LI"; other
            // modes use a space instead of "/".
            person.insuranceTitle = person.lastName + (passengerType == 0 ? "/" : " ") + person.firstName +
                    (person.middleName != null ? " " + person.middleName : "" );
        }
        person.canSelect = isChineseName;

        // If several cards are flagged, the last one flagged wins. A single card is selected
        // whatever its flag.
        for (IDCardModel card : cards) {
            if (card.isDefault.equals("T")) {
                person.selectedCard = card;
            }
        }
        if (cards.size() == 1){
            person.selectedCard = cards.get(0);
        }

        // person now shares the working list itself, so later edits to cards also appear in
        // person.cardList.
        person.cardList = cards;
        person.birthday = this.birthday;

        // Employees are saved only in memory: a new one is appended to the shared list, the
        // listener is told, and a snackbar confirms. This happens in every mode, unlike the server
        // path, which appends only outside plain edit mode.
        if (person.isEmployee) {
            if (ModifyPassengerFragment.this.isNewPerson)
                PassengerState.getInstance().passengers.add(ModifyPassengerFragment.this.person);
            if (listener != null) {
                listener.onSaved(isNewPerson);
            }
            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);

        } else {
            saveToServer();
        }
    }

    /**
     * Opens a date picker seeded from the birthday text, or from 1980-01-01 when it is empty, and
     * writes the chosen date back as yyyy-MM-dd.
     */
    private void showBirthdayPicker() {
        int year = 1980;
        int mon = 1;
        int day = 1;
        if (!this.birthdayText.getText().toString().equals("")) {
            DateTime selectedDay = new DateTime(this.birthdayText.getText()
                    .toString());
            year = selectedDay.getYear().intValue();
            mon = selectedDay.getMonth().intValue();
            day = selectedDay.getDay().intValue();
        }

        Date date = null;
        // Single-digit parts such as "1980-1-1" still parse with the yyyy-MM-dd pattern. The Date
        // only serves to get a zero-based month for the picker.
        String dateString = year + "-" + mon + "-" + day;
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = dtFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 0);
        // Date.getMonth is zero-based, matching what DatePickerDialog expects; January gives 0.
        int month = calendar.getTime().getMonth();

        DatePickerDialog picker = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker reports months from 0, so one is added before zero-padding. Choosing
                // March 5, 1990 yields "1990-03-05".
                monthOfYear++;
                String month = monthOfYear >= 10 ? monthOfYear + "" : "0" + monthOfYear;

                String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                ModifyPassengerFragment.this.birthday = (year + "-" + month + "-" + day);
                ModifyPassengerFragment.this.birthdayText.setText(ModifyPassengerFragment.this.birthday);
            }
        }, year, month, day);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar minDate = Calendar.getInstance();
        // Day 0 of January rolls back to December 31 of the previous year. For a current year Y,
        // the range is therefore December 31 of Y-71 to December 31 of Y-12, at the current time
        // of day.
        minDate.set(currentYear - 70, 0, 0);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(currentYear - 11, 0, 0);

        picker.getDatePicker().setMinDate(minDate.getTimeInMillis());
        picker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        picker.show();
    }

    /**
     * Returns the number of the first card in person.cardList with the given type, or "" when
     * there is no person, no list or no match.
     */
    private String findCardNumberByType(int cardType) {
        if ((this.person == null) || (this.person.cardList == null) || (this.person.cardList.size() == 0)) {
            return "";
        }
        for (IDCardModel card : this.person.cardList) {
            if (cardType == card.cardType) {
                return card.cardNumber;
            }
        }

        return "";
    }

    /**
     * Must be called before the reveal plays, since both the opening and the closing animation
     * start from this point.
     */
    public void setRevealPosition(int x, int y) {
        this.revealX = x;
        this.revealY = y;
    }

    /**
     * Hides the keyboard, fades the scroll content out over 200 ms while the reveal closes over
     * 350 ms, then removes this fragment.
     */
    public void dismissReveal() {

        hideKeyboard(this.nameLabel);
        this.revealView.setVisibility(View.VISIBLE);
        this.passengerScroll.animate().alpha(0.0F).setDuration(200L).start();
        this.revealLayout.hideReveal(this.revealX, this.revealY, 350,
                new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // Allows the commit after the activity saved its state, since the
                        // animation can end after that point.
                        ModifyPassengerFragment.this.getFragmentManager().beginTransaction()
                                .remove(ModifyPassengerFragment.this).commitAllowingStateLoss();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
    }

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    public void hideKeyboard(View paramView) {
        ((InputMethodManager) getActivity().getSystemService(
                "input_method")).hideSoftInputFromWindow(paramView
                .getWindowToken(), 2);
    }

    public void setListener(PassengerSaveListener listener) {
        this.listener = listener;
    }

    /**
     * onSaved receives isNewPerson, so the host can tell an added passenger from an edited one.
     */
    public static abstract interface PassengerSaveListener {
        public abstract void onSaved(boolean paramBoolean);
    }

    /**
     * Flattens the select items of every cost center into costCenterItems, clearing it first, and
     * returns their texts. Index i of the returned array matches costCenterItems.get(i).
     */
    private String[] collectCostCenterItems(CorpCostResponse costCenter) {
        this.costCenterItems.clear();
        Iterator<CostCenterModel> costCenterModel = costCenter.costs.iterator();
        while (costCenterModel.hasNext()) {
            CostCenterModel model = costCenterModel.next();
            for (CostCenterSelectItem c : model.selecteItems) {
                this.costCenterItems.add(c);
            }
        }
        String[] costCenterItemsName = new String[this.costCenterItems.size()];

        for (int i = 0; i < this.costCenterItems.size(); i++) {
            costCenterItemsName[i] = this.costCenterItems.get(i).itemText;
        }
        return costCenterItemsName;
    }
}
