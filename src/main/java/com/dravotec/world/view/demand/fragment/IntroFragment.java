/*
 * Fragment with no content: inflaterView returns null instead of a view, and the widget, data and
 * click hooks required by BaseFragment are all left empty.
 */
package com.dravotec.world.view.demand.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravotec.world.common.ui.fragment.BaseFragment;

public class IntroFragment extends BaseFragment {


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {

        return null;
    }

    @Override
    protected void initWidget(View parentView) {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void widgetClick(View v) {

    }
}
