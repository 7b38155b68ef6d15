/*
 * Lets the user route playback to the left headphone channel, the right one, or both, and shows
 * the current song's album art behind the controls. onCreateView registers a MusicIntentReceiver
 * for headset plug broadcasts, wires the three mode labels, highlights the stored mode and loads
 * the art, and onDestroyView unregisters that receiver. Each click stores a mode number through
 * EqualizerTunePrefrences, moves the red border to the clicked label and sets left and right
 * volumes on the shared SongService.mp player if one exists. headsetPlugged and headsetUnplugged
 * show or hide the controls, and unplugging also resets playback to both channels.
 */
package com.pelnotra.bassbooster.Fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.Prefrences.EqualizerTunePrefrences;
import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.ServiceBroadcast.CustomNotification;
import com.pelnotra.bassbooster.ServiceBroadcast.MusicIntentReceiver;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;

public class EquilizerTunerFragment extends Fragment {
	 View view;
	CustomNotification customNotification;
	ImageView ivMain;
	/**
	 * Created and registered in onCreateView and unregistered in onDestroyView, so the two calls
	 * stay paired for each view.
	 */
	private MusicIntentReceiver myReceiver;
	EqualizerTunePrefrences equalizerTunePrefrences;
	/**
	 * Headset-only controls, made visible when a headphone is reported plugged and hidden again by
	 * headsetUnplugged.
	 */
	LinearLayout rlVol;
	TextView rr;
	/**
	 * A click gives the clicked label red_border_vol and the other two plain_bg.
	 */
	TextView volLeft,volNormal,volRight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before onCreateView because checkMode and the click handlers read and write the
		// stored tune through it.
		equalizerTunePrefrences = new EqualizerTunePrefrences(getActivity());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The receiver registered when the view was created goes with the view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(myReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.equilizer_tuner_layout, container, false);
		
		ivMain=(ImageView) view.findViewById(R.id.ivMain);
		
		 myReceiver = new MusicIntentReceiver();
		
		 // Listens only for ACTION_HEADSET_PLUG on the activity, which is why onDestroyView must
		 // unregister it.
		 IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		 getActivity().registerReceiver(myReceiver, filter);
		
		
		rlVol=(LinearLayout) view.findViewById(R.id.ll_headset);
		rr=(TextView) view.findViewById(R.id.rr);
		
		
		// Reads the flag kept in PlayerConstants; when it is false the controls keep whatever
		// visibility the layout gives them and only a toast explains why.
		if(PlayerConstants.IS_HEADPHONE_PLUGGED){
			rr.setVisibility(View.VISIBLE);
			rlVol.setVisibility(View.VISIBLE);
		}else{
			Toast.makeText(getActivity(), "Please attach HeadPhone to see options", Toast.LENGTH_SHORT).show();
		}
		volLeft=(TextView) view.findViewById(R.id.volLeft);
		volNormal=(TextView) view.findViewById(R.id.volNormal);
		volRight=(TextView) view.findViewById(R.id.volRight);
		
		
		// Runs after the three labels are looked up, since it sets their backgrounds.
		checkMode();

		volLeft.setOnClickListener(new View.OnClickListener() {

			
			
			@Override
			public void onClick(View v) {
				equalizerTunePrefrences.setEqualizerTune(1);
				setBackgroundTextViewDrawable(volLeft);
				setBackgroundNull(volNormal);
				setBackgroundNull(volRight);
				// setVolume(left, right) with 1.0 and 0 plays only the left channel; the
				// preference is saved even when no player exists.
				if(SongService.mp!=null)
					SongService.mp.setVolume(1.0f, 0);
				
				
			}
		});

		volNormal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				equalizerTunePrefrences.setEqualizerTune(2);
				setBackgroundTextViewDrawable(volNormal);
				setBackgroundNull(volLeft);
				setBackgroundNull(volRight);
				// Volume 1 on both channels plays normal stereo.
				if(SongService.mp!=null)
					SongService.mp.setVolume(1, 1);
				
			}
		});

		volRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				equalizerTunePrefrences.setEqualizerTune(3);
				setBackgroundTextViewDrawable(volRight);
				setBackgroundNull(volNormal);
				setBackgroundNull(volLeft);
				// Volume 0 on the left and 1 on the right plays only the right channel.
				if(SongService.mp!=null)
					SongService.mp.setVolume(0, 1);
				
				
			}
		});

		customNotification=new CustomNotification(getActivity());
		// Runs last, once ivMain has been looked up.
		updtaeUi();
		
		return view;

	}
	// Tune modes: 1 = left only, 2 = both channels, 3 = right only
	private void checkMode() {
		// Highlights nothing when no player exists; any stored value outside 1 to 3 highlights
		// volNormal, the same as 2.
		if (SongService.mp != null) {
			switch (equalizerTunePrefrences.getEqualizerTune()) {
			case 1:
				setBackgroundTextViewDrawable(volLeft);
				break;
			case 2:
				setBackgroundTextViewDrawable(volNormal);
				break;
			case 3:
				setBackgroundTextViewDrawable(volRight);
				break;
			default:
				setBackgroundTextViewDrawable(volNormal);
				break;
			}
		}
	}
	public void updtaeUi(){
		try{
			
			// A missing list or an out-of-range SONG_NUMBER throws here, is caught below, and
			// leaves ivMain's background unchanged.
			Song_Detail currentSongObject = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
			Bitmap bitmap = UtilFunctions.getAlbumart(getActivity(), currentSongObject.albumId);


			BitmapDrawable backgrounddrawable;
			// A song with no album art gets default_album_art instead.
			if (bitmap == null) {

				Bitmap default_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_album_art);
				backgrounddrawable = new BitmapDrawable(getResources(), default_bitmap);

			} else {
				backgrounddrawable = new BitmapDrawable(getResources(), bitmap);
			}

			// setBackground exists from API 16; older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				ivMain.setBackgroundDrawable(backgrounddrawable);
			} else {
				ivMain.setBackground(backgrounddrawable);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Leaves the stored mode and player volumes as they are.
	 */
	public void headsetPlugged(){
		rlVol.setVisibility(View.VISIBLE);
		rr.setVisibility(View.VISIBLE);
		
		Toast.makeText(getActivity(), "Headset plugged in! Now you can set left or right speaker play in Headset" , Toast.LENGTH_SHORT).show();
	}
	/**
	 * Puts the player back on both channels and stores mode 2 so the highlight and preference
	 * match; any exception is printed and the remaining steps are skipped.
	 */
	public void headsetUnplugged(){
		try{
			rlVol.setVisibility(View.GONE);
			rr.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "Headset unplugged in!" , Toast.LENGTH_SHORT).show();
			
			if (SongService.mp != null)
				SongService.mp.setVolume(1, 1);


			equalizerTunePrefrences.setEqualizerTune(2);
			setBackgroundNull(volLeft);
			setBackgroundNull(volRight);
			setBackgroundTextViewDrawable(volNormal);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Unselected look for a mode label.
	 */
	public void setBackgroundNull(TextView v){
		if (Build.VERSION.SDK_INT < 16) {
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.plain_bg));
		} else {
			v.setBackground(getResources().getDrawable(R.drawable.plain_bg));
		}
	}
	/**
	 * Selected look for a mode label.
	 */
	public void setBackgroundTextViewDrawable(TextView v){
		if (Build.VERSION.SDK_INT < 16) {
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_border_vol));
		} else {
			v.setBackground(getResources().getDrawable(R.drawable.red_border_vol));
		}
	}
}
