/*
 * Base for fragments: onCreateView stores the host activity as context, inflates the subclass's
 * layout and passes it to initView once per view creation, so find only works from initView
 * onward.
 */
package com.lantetia.wheelsurf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Inflates getLayoutId() and hands the view to initView; find looks views up in it. */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    protected View find(int id) {
        return rootView.findViewById(id);
    }
}
