/*
 * Lets the user choose one room requirement from a fixed list of labels and type a free-text note,
 * then returns both to the caller. onCreate reads a two-element String array extra, "roomRequire":
 * element 0 is the chosen label and element 1 is the note. The current choice lives in
 * requireOption. Clicking a row updates it and rebuilds the whole list, so the check marks follow
 * the stored label. Confirming writes both values back into that array and returns it as
 * "requireResult" with RESULT_CODE_CONFIRM.
 */
package com.veltatro.android.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;

public class HotelRequireActivity extends BaseActivity {
    /**
     * Row tags are indexes into this array, but the stored selection is the label text itself.
     */
    String[] OPTIONS = {"无要求", "尽量安排无烟房", "尽量安排吸烟房"};
    public MenuItem confirmItem;
    String[] RESULT = new String[2];
    String requireOption = "";
    @Bind(R.id.room_require_list)
    LinearLayout roomRequireList;
    /**
     * Result code the caller can check for a confirmed choice.
     */
    public static final int RESULT_CODE_CONFIRM = 110;
    @Bind(R.id.extra_word)
    TextView extraText;
    @Bind(R.id.require_other_edit)
    EditText requireOtherEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_require_fragment);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("住房要求");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RESULT = getIntent().getStringArrayExtra("roomRequire");
        // The incoming option is read before refreshRequireList runs, so the first build already
        // shows the matching row checked.
        requireOption = RESULT[0];

        refreshRequireList();

        requireOtherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length, e.g. 12 characters gives "12/50个字". The limit itself is
                // not enforced here.
                extraText.setText(s.length() + "/50个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the watcher is attached, so the counter already reflects the preset note.
        requireOtherEdit.setText(RESULT[1]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_require_menu, menu);
        confirmItem = menu.findItem(R.id.confirm);
        confirmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.confirm) {
            // Overwrites the array received from the intent, and the same array object is then
            // sent back.
            RESULT[0] = requireOption;
            RESULT[1] = requireOtherEdit.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("requireResult", RESULT);
            setResult(RESULT_CODE_CONFIRM, intent);
            finish();
            return true;
        }
        // Other items fall through to default handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void refreshRequireList() {
        // Clears existing rows so that each rebuild does not duplicate them.
        roomRequireList.removeAllViews();
        for (int i = 0; i < OPTIONS.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.room_require_item, null);
            TextView requireText = (TextView) view.findViewById(R.id.require_text);
            AppCompatCheckBox requireCheckBox = (AppCompatCheckBox) view.findViewById(R.id.require_check_box);
            requireText.setText(OPTIONS[i]);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireCheckBox.setChecked(true);
                    int index = (int) v.getTag();
                    requireOption = OPTIONS[index];
                    refreshRequireList();
                }
            });
            // Matching uses contains, so an empty requireOption leaves every row unchecked.
            if (requireOption.contains(OPTIONS[i])) {
                requireCheckBox.setChecked(true);
            } else {
                requireCheckBox.setChecked(false);
            }
            // Each row spans the full width, with its height taken from the actionbar_height
            // dimension.
            roomRequireList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        }
    }
}
