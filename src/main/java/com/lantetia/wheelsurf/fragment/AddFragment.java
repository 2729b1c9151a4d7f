/*
 * Lists the SubjectModel items held in MainActivity's static list and lets the user pick, add,
 * edit, delete or move an item to the top. Tapping a row passes that item and its type to
 * MainActivity.setWeel, while add and edit open AddSubjectActivity. Delete and move-to-top change
 * the static list in place, save the whole list as JSON under PreferencesUtils.allData, and then
 * call setData so the adapter mirrors the list again. Adapter positions are used as static-list
 * indexes, which holds only while that mirror is kept.
 */
package com.lantetia.wheelsurf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lantetia.wheelsurf.R;
import com.lantetia.wheelsurf.adapter.AddAdapter;
import com.lantetia.wheelsurf.entity.SubjectModel;
import com.lantetia.wheelsurf.tt.AddSubjectActivity;
import com.lantetia.wheelsurf.tt.MainActivity;
import com.lantetia.wheelsurf.util.PreferencesUtils;
import com.lantetia.wheelsurf.util.ToastUtils;
import com.lantetia.wheelsurf.view.DelTipsDialog;
import com.lantetia.wheelsurf.view.LoadingDialog;

public class AddFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView rlv_content;
    private ImageView iv_add;
    private AddAdapter addAdapter;
    /**
     * These counts are filled in by del before its dialog opens and are checked later, when the
     * user confirms.
     */
    int duoCount = 0;  //多选的个数
    int singleCount = 0; //单选的个数

    @Override
    protected void initView(View view, Bundle bundle) {
        rlv_content = (RecyclerView) find(R.id.rlv_content);
        iv_add = (ImageView) find(R.id.iv_add);

        iv_add.setOnClickListener(this);

        rlv_content.setLayoutManager(new LinearLayoutManager(context));
        addAdapter = new AddAdapter(R.layout.item_add_list);
        rlv_content.setAdapter(addAdapter);

        addAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((MainActivity) getActivity()).setWeel(addAdapter.getData().get(position), addAdapter.getData().get(position).getType());
            }
        });

        addAdapter.setClick(new AddAdapter.Click() {
            @Override
            public void edit(int index) {
                // Editing passes the row index, type 2 and the item's own type as mode; the add
                // button opens the same screen with no extras.
                startActivity(new Intent().putExtra("index", index).putExtra("type", 2).putExtra("mode",addAdapter.getData().get(index).getType()).setClass(context, AddSubjectActivity.class));
            }

            @Override
            public void del(int index) {
                LoadingDialog.getInstance(context).show();
                // Both counts are reset and rebuilt over the whole static list on every delete. An
                // empty second-floor string counts as single choice; anything else counts as
                // multiple choice. With two single items and one multiple item, singleCount is 2
                // and duoCount is 1.
                singleCount = 0;
                duoCount = 0;
                for (int i = 0; i < MainActivity.getmList().size(); i++) {
                    if (TextUtils.isEmpty(MainActivity.getmList().get(i).getTwoFloorListStr())) { //单选的
                        singleCount++;
                    } else {
                        duoCount++;
                    }
                }

                Handler handler = new Handler();
                // The dialog opens 500 ms later while the loading dialog is on screen, unless the
                // fragment has left its activity by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            LoadingDialog.getInstance(context).dismiss();
                            return;
                        }
                        DelTipsDialog dialog = new DelTipsDialog(requireActivity(), new DelTipsDialog.Confrim() {
                            @Override
                            public void confrim() {
                                try {
                                    //单选的删除
                                    if (TextUtils.isEmpty(MainActivity.getmList().get(index).getTwoFloorListStr())) {
                                        // Deleting is refused when fewer than two items of the
                                        // same kind exist, so at least one of each kind remains.
                                        // In the example above, deleting the multiple-choice item
                                        // is refused, while deleting either single item is
                                        // allowed.
                                        if (singleCount < 2) {
                                            ToastUtils.show(context, "请至少保留一项单选项目");
                                            return;
                                        }
                                    } else { //多选的删除
                                        if (duoCount < 2) {
                                            ToastUtils.show(context, "请至少保留一项多选项目");
                                            return;
                                        }
                                    }


                                    // The list is saved only after the removal, so the stored JSON
                                    // matches what setData shows next.
                                    MainActivity.getmList().remove(index);
                                    PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(MainActivity.getmList()));
                                } catch (Exception e) {
                                    // Any exception, such as an index that is no longer in range,
                                    // is only logged. The refusals above return early and skip
                                    // setData, but this path still runs it.
                                    Log.e("confrim: ", "防止静态列表被回收.或者用户重复点击删除时候报下标越界");
                                }
                                setData();
                            }
                        });
                        dialog.show();

                        // The loading dialog is closed only once the delete dialog is on screen.
                        LoadingDialog.getInstance(context).dismiss();
                    }
                }, 500);
            }

            @Override
            public void top(int index) {
                LoadingDialog.getInstance(context).show();
                try {
                    // Only type, title and both floor strings are copied into a new model. The
                    // original is then removed and the copy is inserted at index 0, so [A, B, C]
                    // with top(2) becomes [C, A, B].
                    SubjectModel subjectModel = new SubjectModel();
                    subjectModel.setType(MainActivity.getmList().get(index).getType());
                    subjectModel.setTitle(MainActivity.getmList().get(index).getTitle());
                    subjectModel.setOneFloorListStr(MainActivity.getmList().get(index).getOneFloorListStr());
                    subjectModel.setTwoFloorListStr(MainActivity.getmList().get(index).getTwoFloorListStr());

                    MainActivity.getmList().remove(index);
                    MainActivity.getmList().add(0, subjectModel);
                    PreferencesUtils.putString(context, PreferencesUtils.allData, new Gson().toJson(MainActivity.getmList()));
                } catch (Exception e) {
                    Log.e("confrim: ", "防止静态列表被回收.或者用户重复点击删除时候报下标越界");
                }
                // This runs even if the move failed, so the list on screen always reflects the
                // static list.
                setData();
                LoadingDialog.getInstance(context).dismiss();
            }
        });
    }

    /**
     * Does nothing before initView has created the adapter.
     */
    public void setData() {
        if (addAdapter == null) return;
        // Rebuilds the adapter from the static list after each change, so positions stay equal to
        // list indexes; the removal is notified too, as addData notifies only what it adds.
        addAdapter.getData().clear();
        addAdapter.notifyDataSetChanged();
        addAdapter.addData(MainActivity.getmList());
    }

    @Override
    public void onClick(View view) {
        // Only iv_add registers this listener, so no other ids reach this switch.
        switch (view.getId()) {
            case R.id.iv_add:
                startActivity(new Intent().setClass(context, AddSubjectActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add;
    }
}
