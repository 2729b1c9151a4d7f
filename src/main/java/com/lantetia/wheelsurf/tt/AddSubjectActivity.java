/*
 * Editor screen for one subject in MainActivity's shared static list. initView reads the intent
 * extras and either fills the fields from an existing entry (type 2) or lets a radio group pick
 * single or double. save validates the input, builds a new SubjectModel, replaces or appends it,
 * writes the whole list back to preferences as JSON and closes. MainActivity must already have
 * loaded the list, since editing reads it by index.
 */
package com.lantetia.wheelsurf.tt;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.entity.SubjectModel;
import com.lantetia.wheelsurf.util.PreferencesUtils;
import com.lantetia.wheelsurf.util.ToastUtils;

/**
 * Adds a subject, or with extra type 2 edits the one at extra index; extra mode is the subject's
 * type (1 single, 2 double), picked by the user when adding.
 */
public class AddSubjectActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_title, et_one, et_two;
    private LinearLayout ll_two;
    /**
     * type picks edit (2) or add, index is the entry edited, and mode is the kind save stores;
     * only mode is changed later, by the radio listener.
     */
    private int type, index, mode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_subject;
    }

    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", 1);
        index = getIntent().getIntExtra("index", 0);
        mode = getIntent().getIntExtra("mode", 1);
        et_title = (EditText) find(R.id.et_title);
        et_one = (EditText) find(R.id.et_one);
        et_two = (EditText) find(R.id.et_two);
        ll_two = (LinearLayout) find(R.id.ll_two);
        RadioGroup rg_mode = (RadioGroup) find(R.id.rg_mode);
        find(R.id.iv_back).setOnClickListener(this);
        find(R.id.tv_save).setOnClickListener(this);
        if (type == 2) {
            ((TextView) find(R.id.tv_title)).setText("编辑题目");
            SubjectModel model = MainActivity.getmList().get(index);
            et_title.setText(model.getTitle());
            et_one.setText(model.getOneFloorListStr());
            et_two.setText(model.getTwoFloorListStr());
            // Editing hides the radio group, so the subject keeps the kind passed in the mode
            // extra.
            rg_mode.setVisibility(View.GONE);
        } else {
            rg_mode.check(mode == 2 ? R.id.rb_double : R.id.rb_single);
            rg_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mode = checkedId == R.id.rb_double ? 2 : 1;
                    ll_two.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
                }
            });
        }
        // Sets the second field's starting visibility for both branches; in the add branch check()
        // runs before the listener is attached, so the listener does not cover this first state.
        ll_two.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void save() {
        String title = et_title.getText().toString().trim();
        String one = et_one.getText().toString().trim();
        // In single mode the second ring is stored as an empty string even if the hidden field
        // holds text.
        String two = mode == 2 ? et_two.getText().toString().trim() : "";
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(context, "请输入标题");
            return;
        }
        if (TextUtils.isEmpty(one) || (mode == 2 && TextUtils.isEmpty(two))) {
            ToastUtils.show(context, "请输入选项");
            return;
        }
        // A new object replaces the old one instead of changing it in place.
        SubjectModel model = new SubjectModel(mode, title, one, two);
        if (type == 2) {
            MainActivity.getmList().set(index, model);
        } else {
            MainActivity.getmList().add(model);
        }
        // Writes the entire list every time; MainActivity reads this key back in its next
        // initView.
        PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(MainActivity.getmList()));
        finish();
    }
}
