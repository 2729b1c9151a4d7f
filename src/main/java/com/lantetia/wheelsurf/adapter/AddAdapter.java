/*
 * Binds each SubjectModel to a list row that shows its title and first-floor string, plus the
 * second-floor string unless the type is 1. Taps on the edit, delete and move-to-top icons go to
 * the Click callback registered with setClick, along with the row's current layout position. If no
 * callback is set, those taps do nothing.
 */
package com.lantetia.wheelsurf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.entity.SubjectModel;

public class AddAdapter extends BaseQuickAdapter<SubjectModel, BaseViewHolder> {
    private Click click;

    public AddAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectModel item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_subject = helper.getView(R.id.tv_subject);
        LinearLayout ll_twofloor = helper.getView(R.id.ll_twofloor);
        TextView tv_subject2 = helper.getView(R.id.tv_subject2);

        tv_title.setText(item.getTitle());
        tv_subject.setText(item.getOneFloorListStr());
        // Both branches set visibility because rows are recycled; a row that once showed the
        // second-floor block would otherwise keep it for a type 1 item.
        if (item.getType() == 1) {
            ll_twofloor.setVisibility(View.GONE);
        } else {
            ll_twofloor.setVisibility(View.VISIBLE);
            tv_subject2.setText(item.getTwoFloorListStr());
        }

        helper.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // The position is read when the tap happens, not when the row is bound, so it
                    // matches the row's current place in the layout.
                    click.edit(helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.del(helper.getLayoutPosition());
                }
            }
        });

        ImageView iv_totop = helper.getView(R.id.iv_totop);
        // The first row is already on top, so it gets no move-to-top icon; every other row shows
        // it again, since rows are recycled.
        if(helper.getLayoutPosition()==0){
            iv_totop.setVisibility(View.GONE);
        }else {
            iv_totop.setVisibility(View.VISIBLE);
        }

        iv_totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is disabled only while the top callback runs on the UI thread, and is
                // enabled again as soon as that call returns.
                iv_totop.setEnabled(false);
                if (click != null) {
                    click.top(helper.getLayoutPosition());
                }
                iv_totop.setEnabled(true);
            }
        });
    }


    /**
     * Each index is the layout position of the tapped row.
     */
    public interface Click {
        void edit(int index);

        void del(int index);

        void top(int index);
    }

    public void setClick(Click click) {
        this.click = click;
    }
}
