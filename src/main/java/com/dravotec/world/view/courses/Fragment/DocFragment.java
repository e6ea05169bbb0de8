/*
 * Shows a fragment_doc layout and hands its GSDocViewGx, set to fit the document to the view, to
 * the Player given in the constructor, so that player draws documents into it. The Player must be
 * passed in before the view is created.
 */
package com.dravotec.world.view.courses.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.dravotec.world.R;

@SuppressLint("ValidFragment")
public class DocFragment extends Fragment {

	private GSDocViewGx mGlDocView;
	private View mView;
	private Player mPlayer;

	public DocFragment(Player player)
	{
		mPlayer = player;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_doc, container, false);
		mGlDocView = (GSDocViewGx)mView.findViewById(R.id.imGlDocView);
		mGlDocView.showAdaptView();//自适应
		// Runs on each view creation, so the player is given the view that is currently inflated.
		mPlayer.setGSDocViewGx(mGlDocView);//设置文档对象
		return mView;
	}
}
