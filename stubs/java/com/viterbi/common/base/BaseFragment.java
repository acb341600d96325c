/** Stand-in for the maker's base library (not served): data-binding fragment; its loading dialog is its activity's. */
package com.viterbi.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<VDB extends ViewDataBinding, P> extends Fragment implements View.OnClickListener {
    protected VDB binding;
    protected P presenter;
    protected Activity mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, onSetLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        bindEvent();
    }

    @Override
    public void onDetach() {
        hideLoadingDialog();
        mContext = null;
        super.onDetach();
    }

    protected abstract int onSetLayoutId();

    protected abstract void initView();

    protected abstract void bindEvent();

    protected abstract void onClickCallback(View v);

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    public void showLoadingDialog() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity<?, ?>) mContext).showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity<?, ?>) mContext).hideLoadingDialog();
        }
    }

    protected void skipAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
