/*
 * Hosts a GSVideoView that the Player from the constructor renders into, filled center-crop. A tap
 * on the video flips the activity between portrait and landscape. setVideoViewVisible lets a
 * caller show or hide the view after the fragment has been attached.
 */
package com.dravotec.world.view.courses.Fragment;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.player.Player;
import com.gensee.view.GSVideoView;
import com.dravotec.world.R;

@SuppressLint("ValidFragment")
public class ShowPlayeViedoFragment extends Fragment implements View.OnClickListener{

	private GSVideoView mGSViedoView;
	private View mView;
	private Player mPlayer;
	
	public ShowPlayeViedoFragment(Player player){
		mPlayer = player;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout parameters on the layout file's root element are not
		// applied.
		mView = inflater.inflate(R.layout.show_playe_viedo_fragment, null);
		mGSViedoView = (GSVideoView)mView.findViewById(R.id.gsview_show_playe_viedo);
		mGSViedoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_CENTER_CROP);
		mGSViedoView.setOnClickListener(this);
		mPlayer.setGSVideoView(mGSViedoView);
		return mView;
	}
	
	public void setVideoViewVisible(boolean bVisible)
	{
		// Returns early while the fragment is not attached to an activity.
		if (isAdded() == false)
		{
			return;
		}

		if (bVisible) {
			mGSViedoView.setVisibility(View.VISIBLE);
		} else {
			mGSViedoView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.gsview_show_playe_viedo://全屏
				int requestOrientation = getActivity().getRequestedOrientation();
				// The default target is sensor portrait. Only a current request of portrait or
				// sensor portrait switches to sensor landscape, so landscape or any other
				// requested value goes back to sensor portrait.
				int newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		            if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
		                requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		            {
		                    newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		            }
		            getActivity().setRequestedOrientation(newOrientation);//横竖屏切换
		            break;
		}

		
	}
	
}
