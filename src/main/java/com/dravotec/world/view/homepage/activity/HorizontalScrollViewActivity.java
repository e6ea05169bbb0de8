/*
 * Sets the horizontal scroller layout as the screen and looks up its MyHorizontalScrollView in
 * initData, next to a fixed list of eight drawable ids held in mDatas.
 */
package com.dravotec.world.view.homepage.activity;

import android.view.View;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.view.homepage.adapter.HorizontalScrollViewAdapter;
import com.dravotec.world.view.homepage.adapter.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HorizontalScrollViewActivity extends BaseActivity {
		 
        private HorizontalScrollViewAdapter mAdapter;  
        private MyHorizontalScrollView mHorizontalScrollView;  
 
        /**
         * Drawable ids kept in display order; wrapping Arrays.asList in an ArrayList gives a list
         * that can grow or shrink.
         */
        private List<Integer> mDatas = new ArrayList<Integer>(Arrays.asList(R.drawable.work_english, R.drawable.fori_english, R.drawable.tuofu,  
                R.drawable.yansi,R.drawable.zero_english
        		,R.drawable.scholl_english,R.drawable.enghlish,R.drawable.other));
        
        @Override
        protected void initData() {

              mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);  
             
        }

		@Override
		protected void initWidget() {
		}

		@Override
		public void setRootView() {
			setContentView(R.layout.activity_horizontalscrollview);
		}

		@Override
		public void widgetClick(View v) {
			
		}
}
