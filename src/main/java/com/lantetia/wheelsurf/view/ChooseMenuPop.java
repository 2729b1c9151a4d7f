/*
 * Popup menu of subjects: the window sizes itself to its content, a vertical RecyclerView fed by
 * MenuAdapter holds the rows, and a row tap is forwarded to the caller's ChooseSelect before the
 * window closes.
 */
package com.lantetia.wheelsurf.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.adapter.MenuAdapter;
import com.lantetia.wheelsurf.entity.SubjectModel;

import java.util.List;

/** Lists the given subjects by title; a tap reports the row's index and closes the popup. */
public class ChooseMenuPop extends PopupWindow {

    public ChooseMenuPop(Context context, List<SubjectModel> list, final ChooseSelect chooseSelect) {
        // The final true makes the window focusable, so it takes touches and the back key while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.pop_choose_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.main_bg)));
        // Touches outside the window close it.
        setOutsideTouchable(true);
        RecyclerView rlv_menu = getContentView().findViewById(R.id.rlv_menu);
        rlv_menu.setLayoutManager(new LinearLayoutManager(context));
        MenuAdapter menuAdapter = new MenuAdapter(R.layout.item_menu);
        rlv_menu.setAdapter(menuAdapter);
        menuAdapter.addData(list);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter starts empty and receives only list, so position is also the index
                // into list.
                chooseSelect.current(position);
                dismiss();
            }
        });
    }

    public interface ChooseSelect {
        void current(int index);
    }
}
