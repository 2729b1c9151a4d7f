/*
 * Entry screen that owns the subject list, a static list shared with the editor and the tests.
 * initView refills it from the JSON in preferences, or seeds three defaults (two single, one
 * double) and saves them, then adds the wheel and list fragments to one container with the list
 * hidden. The tab buttons and setWeel switch the visible fragment, recolor both tabs and call
 * setData on the fragment just shown.
 */
package com.lantetia.wheelsurf.tt;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.entity.SubjectModel;
import com.lantetia.wheelsurf.fragment.AddFragment;
import com.lantetia.wheelsurf.fragment.HomeFragment;
import com.lantetia.wheelsurf.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: loads the subject list from preferences (a default list when there is none) and
 * hosts the wheel page and the subject list page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static and final, so every MainActivity and AddSubjectActivity share this one list; each new
     * MainActivity clears and reloads it.
     */
    private static final List<SubjectModel> mList = new ArrayList<>();
    private HomeFragment homeFragment;
    private AddFragment addFragment;
    private TextView tv_home, tv_list;

    public static List<SubjectModel> getmList() {
        return mList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Cleared first so a recreated activity does not append the stored subjects a second time.
        mList.clear();
        String json = PreferencesUtils.getString(context, PreferencesUtils.allData, "");
        if (TextUtils.isEmpty(json)) {
            mList.add(new SubjectModel(1, "今天吃什么", "米饭,面条,饺子,火锅,汉堡,披萨", ""));
            mList.add(new SubjectModel(1, "周末去哪儿", "公园,电影院,商场,图书馆", ""));
            mList.add(new SubjectModel(2, "穿什么", "衬衫,T恤,卫衣", "牛仔裤,短裤,长裙,运动裤"));
            PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(mList));
        } else {
            // The TypeToken carries the generic List<SubjectModel> type so Gson builds
            // SubjectModel objects rather than maps.
            mList.addAll(new Gson().<List<SubjectModel>>fromJson(json, new TypeToken<List<SubjectModel>>() {
            }.getType()));
        }
        tv_home = (TextView) find(R.id.tv_home);
        tv_list = (TextView) find(R.id.tv_list);
        tv_home.setOnClickListener(this);
        tv_list.setOnClickListener(this);
        homeFragment = new HomeFragment();
        addFragment = new AddFragment();
        // commitNow adds both fragments synchronously, before onResume calls addFragment.setData.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main, homeFragment)
                .add(R.id.fl_main, addFragment)
                .hide(addFragment)
                .commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list page whenever the activity returns, such as after AddSubjectActivity
        // saves and finishes.
        addFragment.setData();
    }

    /** Shows the wheel page with this subject's wheel in its mode (1 single, 2 double). */
    public void setWeel(SubjectModel model, int type) {
        // show runs homeFragment.setData first; getWheelData then replaces what it displays with
        // the chosen subject.
        show(homeFragment, addFragment);
        homeFragment.getWheelData(model, type);
    }

    private void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commitNow();
        tv_home.setTextColor(ContextCompat.getColor(context, shown == homeFragment ? R.color.main_white : R.color.main_tab_text_n));
        tv_list.setTextColor(ContextCompat.getColor(context, shown == addFragment ? R.color.main_white : R.color.main_tab_text_n));
        if (shown == homeFragment) {
            homeFragment.setData();
        } else {
            addFragment.setData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                show(homeFragment, addFragment);
                break;
            case R.id.tv_list:
                show(addFragment, homeFragment);
                break;
        }
    }
}
