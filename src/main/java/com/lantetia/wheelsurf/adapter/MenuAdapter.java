/*
 * Fills each menu row with only the title of its SubjectModel; this adapter sets no click
 * handling, so taps are left to whoever registers listeners on it.
 */
package com.lantetia.wheelsurf.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.entity.SubjectModel;

public class MenuAdapter extends BaseQuickAdapter<SubjectModel, BaseViewHolder> {

    public MenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectModel item) {
        TextView tv_text = helper.getView(R.id.tv_text);
        tv_text.setText(item.getTitle());
    }
}
