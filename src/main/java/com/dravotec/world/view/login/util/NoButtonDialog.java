/*
 * A tip dialog without buttons, built on BaseDialog from the tip_no_confirm_cancel_dialog layout.
 * It offers setters for the title and content title and lookups for a progress bar and a rate
 * text. The middle content area can be swapped for a caller's view or layout, which takes over the
 * layout params of the placeholder it replaces.
 */
package com.dravotec.world.view.login.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravotec.world.R;

public class NoButtonDialog extends BaseDialog {

	private TextView mTitle;
	private TextView mContentTitle;
	private LinearLayout mContent;
	private LayoutInflater mInflater;
	private LinearLayout mLinearLayout;
	
	public NoButtonDialog(Context context, float perWidth, float perHeight) {
		// Falls back to R.style.tipDialogTheme when no theme is given.
		super(context, R.style.tipDialogTheme, perWidth, perHeight);
		init(context);
	}

	public NoButtonDialog(Context context, int theme, float perWidth,
			float perHeight) {
		super(context, theme, perWidth, perHeight);
		init(context);
	}
	
	private void init(Context context){
		mInflater = LayoutInflater.from(context);
		mLinearLayout = (LinearLayout)mInflater.inflate(R.layout.tip_no_confirm_cancel_dialog, null);
		// The content view is set in the constructor, so the field lookups below and BaseDialog's
		// listener setters can find their views right away.
		setContentView(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mTitle = (TextView)mLinearLayout.findViewById(R.id.title);
		mContent = (LinearLayout)mLinearLayout.findViewById(R.id.content);
		mContentTitle = (TextView)mLinearLayout.findViewById(R.id.content_title);
	}

	public void setTitle(String text){
		mTitle.setText(text);
	}

	@Override
	public void setTitle(int resId){
		mTitle.setText(resId);
	}
	
	public void setContentTitle(String text){
		mContentTitle.setText(text);
	}

	public void setContentTitle(int resId){
		mContentTitle.setText(resId);
	}
	
	public void setContentTitleVisibility(int visibility){
		mContentTitle.setVisibility(visibility);
	}
	
	public ProgressBar getProgressBar(){
		// Returns null if the layout has no view with the id progress.
		return (ProgressBar)findViewById(R.id.progress);
	}
	
	public TextView getRateTextView(){
		return (TextView)findViewById(R.id.rate);
	}

	/**
	 * The placeholder is removed and the new view is appended at the end of mLinearLayout, not at
	 * the placeholder's old position.
	 */
	public void setContentMidView(View contentView){
		ViewGroup.LayoutParams layoutP = getContentViewLayoutParams();
		if(mContent != null){
			mLinearLayout.removeView(mContent);
		}
		if(contentView != null){
			mLinearLayout.addView(contentView, layoutP);
		}
	}
	
	public void setContentMidView(int resId){
		ViewGroup.LayoutParams layoutP = getContentViewLayoutParams();
		if(mContent != null){
			mLinearLayout.removeView(mContent);
		}
		// A resource id of 0 means no layout, so the area stays empty after the placeholder is
		// removed.
		if(resId != 0){
			mLinearLayout.addView(mInflater.inflate(resId, null), layoutP);
		}
	}
	
	/**
	 * When mContent exists, its own LayoutParams object is returned, so each added view shares it;
	 * otherwise new WRAP_CONTENT params are made for both dimensions.
	 */
	private ViewGroup.LayoutParams getContentViewLayoutParams(){
		LinearLayout.LayoutParams layoutP;
		if(mContent != null){
			layoutP = (LinearLayout.LayoutParams)mContent.getLayoutParams();
		} else {
			layoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		return layoutP;
	}
}
