/*
 * Shows one content frame per XzModel row, hiding it when getSelect() is 1 and showing it for any
 * other value. INVISIBLE keeps the hidden cell's space in the layout, and both branches run so
 * recycled rows hold no stale state.
 */
package com.lantetia.wheelsurf.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.tt.zhuajiuActivity;

public class ZhuajiuAdapter extends BaseQuickAdapter<zhuajiuActivity.XzModel, BaseViewHolder> {

    public ZhuajiuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, zhuajiuActivity.XzModel item) {
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        if (item.getSelect() == 1) {
            fl_content.setVisibility(View.INVISIBLE);
        } else {
            fl_content.setVisibility(View.VISIBLE);
        }
    }
}
