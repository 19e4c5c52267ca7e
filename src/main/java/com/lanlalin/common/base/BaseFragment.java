/*
 * Base fragment: onCreateView stores the host as a BaseActivity (a ClassCastException if it is not
 * one) and returns the subclass's initView result. initData then runs once the host activity has
 * been created.
 */
package com.lanlalin.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public BaseActivity activity;
    public String title;
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取Fragment绑定的Activity
        activity = (BaseActivity)this.getActivity();
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取到Activity后初始化控件数据
        initData();
    }

    /**
     * 初始化View
     *
     * @return View
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * Searches the view field, which onCreateView does not fill from initView's result, so a
     * subclass must assign view first or this throws NullPointerException.
     */
    public View findViewById(int id){
        if(view==null){
            throw new NullPointerException("Fragment content view is null");
        }
        return view.findViewById(id);
    }

}
