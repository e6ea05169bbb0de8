/*
 * Fragment that overrides onCreateView directly to inflate the fragment_contion layout, while the
 * BaseFragment hooks it also implements return null or do nothing.
 */
package com.dravotec.world.view.personage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContionFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    public ContionFragment() {
        // Required empty public constructor
    }


    /**
     * Passing false for attachToRoot leaves adding the view to the container to the fragment
     * manager, which would fail if the view were already attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contion, container, false);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {return null;}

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
