/*
 * Inflates fragment_viedo and hands its GSVideoViewEx to the Player passed in the constructor, so
 * that player renders video into this fragment. The Player must be supplied before onCreateView
 * runs, because it is used there directly.
 */
package com.dravotec.world.view.courses.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.gensee.view.GSVideoViewEx;
import com.dravotec.world.R;

@SuppressLint("ValidFragment")
public class ViedoFragment extends Fragment {

	private GSVideoViewEx mGSViedoView;
	private View mView;
	private Player mPlayer;

	public ViedoFragment(Player player) {
		mPlayer = player;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_viedo, container, false);
		mGSViedoView = (GSVideoViewEx) mView.findViewById(R.id.mGSViedoView);
		// Runs on each view creation, so the player always has the view that is currently
		// inflated.
		mPlayer.setGSVideoView(mGSViedoView);//设置视频
		return mView;
	}
}
