/*
 * Builds the equalizer screen. It opens an Equalizer and a Virtualizer on the SongService player's
 * audio session when that service runs. It links five band seek bars, bass and virtualizer knobs,
 * a volume bar and a preset spinner to those effects. An EqualizerModel is kept in step so presets
 * and the last band state can be saved to files in external storage. onCreateView fixes the order:
 * the equalizer is made first, init then finds views and restores the knobs, load_spinner_data
 * restores band levels and posts the preset list load, and click wires the volume bar and spinner.
 * Band bars map progress 0..3000 to levels -1500..1500 through an offset of 1500, and several
 * views and effects live in static fields shared across instances.
 */
package com.pelnotra.bassbooster.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnotra.bassbooster.Equalizer.EqualizerModel;
import com.pelnotra.bassbooster.Equalizer.KnobView;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.PresetModel;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.Prefrences.AnglePrefrences;
import com.pelnotra.bassbooster.Prefrences.BassAnglePrefrences;
import com.pelnotra.bassbooster.Prefrences.EqualizerPrefrence;
import com.pelnotra.bassbooster.Prefrences.VirtualizerPrefrence;
import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;

import java.io.File;
import java.util.ArrayList;

public class EqualizerFragment extends Fragment {

	/**
	 * Stored knob angle coordinates, used to redraw the virtualizer and bass knobs at their saved
	 * angles.
	 */
	AnglePrefrences anglePrefrences;
	BassAnglePrefrences bassAnglePrefrences;
	View view;
	/**
	 * Static, so each onCreateView replaces the Equalizer that every listener here reads and
	 * writes.
	 */
	public static Equalizer equalizer;
	EqualizerPrefrence equalizerPrefrence;
	VirtualizerPrefrence virtualizerPrefrence;
	public static FrameLayout equalizerBlocker;
	/**
	 * Maps a band index to its bar for SeekBarListener and changePreset; init fills indices 0 to
	 * 4.
	 */
	public static SeekBar bandSeekBars[] = new SeekBar[Constant.EQUALIZER_SEEKBAR_COUNT];
	ImageButton buttonok;
	public static AudioManager audioManager;
	/**
	 * Mirror of the band levels, updated whenever a bar or preset changes them, and the source of
	 * the last-state file written in onDestroy.
	 */
	private EqualizerModel model;

	public static Spinner spinner;
	ArrayList<Integer> presetImages = new ArrayList<Integer>();
	ArrayList<PresetModel> presets = new ArrayList<PresetModel>();
	/**
	 * Null until init creates it; setVirtualerKnowProgress and the virtualizer listener check for
	 * null before use.
	 */
	private Virtualizer mVirtualizer = null;
	int cnt = 0;
	public static SeekBar vol;
	public static KnobView knob_virtualizer, knob_bass;
	String[] names;
	TextView txt_bass_status;
	ImageView iv_bass;

	public static EqualizerFragment newInstance() {
		EqualizerFragment equalizerFragment = new EqualizerFragment();
		return equalizerFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bassAnglePrefrences = new BassAnglePrefrences(getActivity());
		view = inflater.inflate(R.layout.equalizer, container, false);
		anglePrefrences = new AnglePrefrences(getActivity());
		virtualizerPrefrence = new VirtualizerPrefrence(getActivity());
		equalizerPrefrence = new EqualizerPrefrence(getActivity());
		equalizerBlocker = (FrameLayout) view
				.findViewById(R.id.equalizerBlocker);
		try {

			// When SongService runs, the effect attaches to its player's session; otherwise it is
			// created with the fixed arguments below. If the constructor throws, the exception is
			// printed and equalizer keeps its prior value.
			if (UtilFunctions.isServiceRunning(
					SongService.class.getName(), getActivity()))
				equalizer = new Equalizer(0, SongService.mp.getAudioSessionId());
			else
				equalizer = new Equalizer(1000000, 0);
			// Every band starts at level 5 before the saved levels are loaded into the bars.
			for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
				equalizer.setBandLevel(i, (short) (5));

			}
			equalizer.setEnabled(true);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// init must run before load_spinner_data and click, because those use the bars, spinner
		// and vol that init finds; initPresets runs on a background thread meanwhile.
		init();
		new initPresets().execute();
		load_spinner_data();
		click();

		return view;
	}

	public void init() {
		knob_bass = (KnobView) view.findViewById(R.id.knob_bass);
		knob_virtualizer = (KnobView) view.findViewById(R.id.knob_virtualizer);
		txt_bass_status = (TextView) view.findViewById(R.id.txt_bass_status);
		iv_bass = (ImageView) view.findViewById(R.id.iv_bass);

		// Knob state follows the equalizer on/off flag. When it is on, the bass knob gets the
		// stored bass divided by 10, so a stored 500 shows as 50, undoing the level * 10 that
		// bass_listener saves.
		if (equalizerPrefrence.isEqualizerOn()) {
			knob_bass.setEnabled(true);
			txt_bass_status.setText("Bass On");
			iv_bass.setImageResource(R.drawable.bass_on);
			setBassKnowProgress((Constant.getBass(getActivity()) / 10));
			knob_virtualizer.setEnabled(true);
			setVirtualerKnowProgress(virtualizerPrefrence.getVirtualizerProgress());

		} else {
			knob_bass.setEnabled(false);
			txt_bass_status.setText("Bass Off");
			iv_bass.setImageResource(R.drawable.bass_off);
			setBassKnowProgress(0);
			knob_virtualizer.setEnabled(false);
			setVirtualerKnowProgress(0);
		}

		vol = (SeekBar) view.findViewById(R.id.vol_1);

		bandSeekBars[0] = (SeekBar) view.findViewById(R.id.vsb_1);
		bandSeekBars[1] = (SeekBar) view.findViewById(R.id.vsb_2);
		bandSeekBars[2] = (SeekBar) view.findViewById(R.id.vsb_3);
		bandSeekBars[3] = (SeekBar) view.findViewById(R.id.vsb_4);
		bandSeekBars[4] = (SeekBar) view.findViewById(R.id.vsb_5);
		spinner = (Spinner) view.findViewById(R.id.spinner);
		buttonok = (ImageButton) view.findViewById(R.id.save);
		// Created on the player's session when SongService runs, otherwise with fixed arguments.
		// It is enabled even when the equalizer flag is off.
		if (UtilFunctions.isServiceRunning(
				SongService.class.getName(), getActivity())){
			mVirtualizer = new Virtualizer(0, SongService.mp.getAudioSessionId());
			mVirtualizer.setEnabled(true);
		}
		else{
			mVirtualizer = new Virtualizer(0, 1000);
			mVirtualizer.setEnabled(true);
		}
		// The knob above was set before the virtualizer existed, so the stored strength is
		// applied here.
		if (equalizerPrefrence.isEqualizerOn())
			mVirtualizer.setStrength((short) (virtualizerPrefrence.getVirtualizerProgress() * 10));
		
	}


	/**
	 * Sets the knob position, then its angle from the stored bass angle coordinates, then attaches
	 * bass_listener. Any exception is printed and the remaining steps are skipped.
	 */
	public void setBassKnowProgress(int progress) {
		try {
			knob_bass.setProgress(progress);
			knob_bass.setAngle((float) knob_bass.getAngle(
					bassAnglePrefrences.getAnlgeX(),
					bassAnglePrefrences.getAnlgeY()), false);
			knob_bass.setProgressChangeListener(bass_listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same steps as the bass knob, using the virtualizer angle. It also writes progress * 10 to
	 * the Virtualizer when one exists; during init's call it does not exist yet.
	 */
	public void setVirtualerKnowProgress(int progress) {
		try {
			knob_virtualizer.setProgress(progress);
			knob_virtualizer.setAngle((float) knob_virtualizer.getAngle(
					anglePrefrences.getAnlgeX(), anglePrefrences.getAnlgeY()),
					false);

			knob_virtualizer.setProgressChangeListener(virtaulizer_listener);
			if (mVirtualizer != null)
				mVirtualizer.setStrength((short) (progress * 10));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	KnobView.OnProgressChangeListener virtaulizer_listener = new KnobView.OnProgressChangeListener() {

		@Override
		public void onStopTrackingTouch(KnobView view, int progress) {

		}

		@Override
		public void onStartTrackingTouch(KnobView view, int progress) {

		}

		@Override
		public void onProgressChanged(boolean fromUser, int progress) {
			// Stores the knob value plus one and applies ten times that as strength, so progress
			// 49 gives level 50 and strength 500. init later reads the stored level back as the
			// knob position.
			int level = progress + 1;
			virtualizerPrefrence.setVirtualizerProgress(level);
			if (mVirtualizer != null)
				mVirtualizer.setStrength((short) (level * 10));

		}
	};

	KnobView.OnProgressChangeListener bass_listener = new KnobView.OnProgressChangeListener() {

		@Override
		public void onStopTrackingTouch(KnobView view, int progress) {

		}

		@Override
		public void onStartTrackingTouch(KnobView view, int progress) {

		}

		@Override
		public void onProgressChanged(boolean fromUser, int progress) {
			// Same mapping as the virtualizer: progress 49 gives level 50, strength 500, and 500
			// is saved through Constant.setBass.
			int level = (progress + 1);

			Log.e("equalizerprogress", String.valueOf(level));
			// The strength goes to the service's BassBoost, which is made here only when there is
			// none. It is tied to the player's session when SongService is running.
			isServiceRunningAndSetBass();
			// A failure here is printed, and the bass value is still saved on the line after.
			try {
				SongService.mBassBoost.setStrength((short) (level * 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Constant.setBass(getActivity(), level * 10);

		}
	};


	/**
	 * Loads presets and the last band levels through the model's files, creating the preset file
	 * first when it is missing.
	 */
	public void load_spinner_data() {
		model = new EqualizerModel();
		File storage = Environment.getExternalStorageDirectory();
		File presetFile = new File(storage.getAbsolutePath()
				+ "/Secrete MusicPlayer/presets.txt");
		if (!presetFile.exists()) {
			model.writePresetFile();
		}
		model.readPresetFile();

		File lastStateFile = new File(storage.getAbsolutePath()
				+ "/Secrete MusicPlayer/lastState.txt");
		// Without a last-state file, every band in the model starts at 0, which later puts each
		// bar at its midpoint of 1500.
		try {
			if (!lastStateFile.exists()) {
				for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
					model.setBandLevel(i, (short) 0);
					Log.i("Seek level : ",
							model.getBandLevel(i) + 1500 + "");

				}
			} else
				model.readLastStateFile();
		} catch (RuntimeException e) {
		}

		// Builds the spinner list 200 ms later. By then click has run and installed the spinner
		// listener that loadPresetClicked sets aside while it swaps adapters.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadPresetClicked();
			}
		}, 200);
		// Bar range 0..3000 with offset 1500 covers levels -1500..1500, so a model level of -300
		// becomes progress 1200. The listener is attached only after the progress is set.
		for (int i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
			try {
				bandSeekBars[i].setMax(3000);
				bandSeekBars[i].setProgress(model.getBandLevel((short) i)
						+ 1500);
				bandSeekBars[i].setOnSeekBarChangeListener(new SeekBarListener());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Re-reads the music stream volume after a volume key press so the bar matches it. Setting the
	 * progress also runs the vol listener, which writes the same volume back.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			try {
				vol.setProgress(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void click() {
		// Must run first, since it assigns audioManager and sets up vol before any other listener
		// here reads them.
		audio_manager();

		buttonok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePresetClicked(v);
			}
		});

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Applies the chosen preset on a background task; changePreset decides from the
				// position whether it is built-in or saved.
				new changePreset(position).execute();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	public void audio_manager() {
		try {
			audioManager = (AudioManager) getActivity().getSystemService(
					Context.AUDIO_SERVICE);

			// The bar's steps equal the stream's volume steps. Flag 0 changes the volume without
			// showing the system volume panel.
			vol.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			vol.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			vol.setKeyProgressIncrement(1);

			vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							progress, 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadPresetClicked() {
		try {
			// The list holds 10 built-in slots followed by one per saved preset, so 3 saved
			// presets give 13 entries at indices 0 to 12. presetImages is rebuilt alongside it,
			// because both adapters read the two lists by the same position. A
			// NullPointerException ends the rebuild quietly.
			names = new String[10 + model.getPresets().size()];
			presetImages.clear();
			for (int i = 0; i < names.length; i++) {
				names[i] = equalizer.getPresetName((short) i);
				if (names[i].equalsIgnoreCase("normal"))
					presetImages.add(R.drawable.normal);

				else if (names[i].equalsIgnoreCase("classical"))
					presetImages.add(R.drawable.classical);

				else if (names[i].equalsIgnoreCase("dance"))
					presetImages.add(R.drawable.dance);

				else if (names[i].equalsIgnoreCase("flat"))
					presetImages.add(R.drawable.flat);

				else if (names[i].equalsIgnoreCase("folk"))
					presetImages.add(R.drawable.folk);

				else if (names[i].equalsIgnoreCase("heavy metal"))
					presetImages.add(R.drawable.heavymetal);

				else if (names[i].equalsIgnoreCase("hip hop"))
					presetImages.add(R.drawable.hiphop);

				else if (names[i].equalsIgnoreCase("jazz"))
					presetImages.add(R.drawable.jazz);

				else if (names[i].equalsIgnoreCase("pop"))
					presetImages.add(R.drawable.pop);

				else if (names[i].equalsIgnoreCase("rock"))
					presetImages.add(R.drawable.rock);

				else
					// Custom preset.
					presetImages.add(R.drawable.custom);
			}
			// Saved preset names overwrite the slots from index 10 onward, matching changePreset's
			// position - 10 lookup.
			for (short i = 0; i < model.getPresets().size(); i++) {
				Log.e("preset name", names[i]);
				names[(i + 10)] = model.getPresets().get(i).getName();

			}
			// A new list selects its first row; that selection applies no preset, so the bars
			// keep the levels they were restored to.
			AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
			spinner.setOnItemSelectedListener(null);
			spinner.setAdapter(new SpinnerNewAdapter(getActivity(), names));
			spinner.setSelection(0, false);
			spinner.setOnItemSelectedListener(listener);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Asks for a name, then saves the equalizer's current band levels as a new preset, writes the
	 * preset file and rebuilds the spinner list so the new preset appears in it.
	 */
	public void savePresetClicked(View clickedView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("New Preset");
		builder.setMessage("Please enter a name for your preset.");

		final EditText input = new EditText(getActivity());
		builder.setView(input);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String name = input.getText().toString();
				short[] bands = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
				for (short i = 0; i < bands.length; i++)
					bands[i] = equalizer.getBandLevel(i);

				// Create new preset with the current band levels and save it.
				model.createPreset(name, bands);
				model.writePresetFile();

				// Reload our preset listings.
				loadPresetClicked();
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.show();
	}

	/**
	 * Inflates a fresh customspinner row on each call without reusing convertView. Text comes from
	 * names and the icon from presetImages at the same position.
	 */
	public class SpinnerAdapter extends ArrayAdapter<String> {
		Context context;

		public SpinnerAdapter(Context ctx, int txtViewResourceId,
				String[] objects) {
			super(ctx, txtViewResourceId, objects);
			context = ctx;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View mySpinner = inflater.inflate(R.layout.customspinner, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.text_main_seen);
			main_text.setText(names[position]);
			ImageView left_icon = (ImageView) mySpinner
					.findViewById(R.id.left_pic);
			left_icon.setImageResource(presetImages.get(position));

			return mySpinner;
		}
	}

	/**
	 * Keeps its own reference to the names array passed in, but takes icons from the fragment's
	 * presetImages, so the two must have the same length.
	 */
	public class SpinnerNewAdapter extends BaseAdapter {
		Context context;
		String[] names;

		public SpinnerNewAdapter(Context ctx, String[] names) {
			this.context = ctx;
			this.names = names;
		}

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View mySpinner = inflater.inflate(R.layout.customspinner, null);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.text_main_seen);
			main_text.setText(names[position]);
			ImageView left_icon = (ImageView) mySpinner
					.findViewById(R.id.left_pic);
			left_icon.setImageResource(presetImages.get(position));

			return mySpinner;
		}
	}

	/**
	 * Applies the preset at a spinner position on a background thread. Positions 0 to 9 use the
	 * Equalizer's built-in presets, and higher positions load saved preset position - 10, so
	 * position 12 loads saved preset 2.
	 */
	private class changePreset extends AsyncTask {
		int position;

		public changePreset(int position) {
			this.position = position;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {
				// Built-in equalizer preset
				if (position <= 9) {
					equalizer.usePreset((short) position);
					// Levels are read back from the equalizer after usePreset and copied into the
					// model. Bar updates are posted to the UI thread, since views may only be
					// changed there; each bar shows level + 1500.
					final short[] bands = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
					for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
						bands[i] = equalizer.getBandLevel(i);
						model.setBandLevel(i, bands[i]);
						final int finalI = i;
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								bandSeekBars[finalI].setProgress(bands[finalI]
										+ 1500);
							}
						});

						Log.i("Band changed", equalizer.getBandLevel(i) + " -- "
								+ (bands[i] + 1500));
					}
				} else {
					// Saved preset, listed after the 10 built-in ones
					final short[] bands = model.getPreset(
							(short) (position - 10)).getBands();
					for (int i = 0; i < bands.length; i++) {
						equalizer.setBandLevel((short) i, bands[i]);

					}

					// Levels are read back from the equalizer rather than taken from bands, so the
					// bars and model show the equalizer's own reported levels.
					final short[] levels = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
					for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
						levels[i] = equalizer.getBandLevel(i);
						model.setBandLevel(i, levels[i]);
						final int finalI = i;
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								bandSeekBars[finalI]
										.setProgress(levels[finalI] + 1500);
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception, such as getActivity returning null after the fragment detaches, is
			// printed, and the task ends with no result.
			return null;
		}

	}

	/**
	 * Adds ten PresetModel entries of five values each to presets on a background thread.
	 */
	private class initPresets extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			presets.add(new PresetModel(1800, 1500, 1500, 1500, 1800));
			presets.add(new PresetModel(2000, 1800, 1300, 1900, 1900));
			presets.add(new PresetModel(2100, 1500, 1700, 1900, 1600));
			presets.add(new PresetModel(1500, 1500, 1500, 1500, 1500));
			presets.add(new PresetModel(1800, 1500, 1500, 1700, 1400));
			presets.add(new PresetModel(1900, 1600, 2400, 1800, 1500));
			presets.add(new PresetModel(2000, 1800, 1500, 1600, 1800));
			presets.add(new PresetModel(1900, 1700, 1300, 1700, 2000));

			presets.add(new PresetModel(1400, 1700, 2000, 1600, 1300));
			presets.add(new PresetModel(2000, 1800, 1400, 1800, 2000));
			return null;
		}

	}

	public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int seekProgress, boolean fromUser) {
			// Turns bar progress back into a level, so progress 1800 gives 300. The changed bar is
			// found by comparing it with each entry of bandSeekBars, and its level is written to
			// both the model and the equalizer.
			int progress = seekProgress - 1500;
			try {
				for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
					if (seekBar.equals(bandSeekBars[i])) {
						model.setBandLevel(i, (short) progress);
						equalizer.setBandLevel(i, (short) progress);
					}
				}
			} catch (Exception e) {
				// Will throw java.lang.UnsupportedOperationException in some
				// cases
				Log.e("Unsupported", "UnsupportedOperationException");
			}
		}
	}

	/**
	 * Keeps the BassBoost that exists, and enables it, since the knob turns only while the
	 * equalizer is on.
	 */
	public void isServiceRunningAndSetBass() {
		// A new BassBoost is created only when the field is null, so one made earlier, by the
		// service or by a previous call, is reused with its session.
		if (SongService.mBassBoost == null) {
			if (UtilFunctions.isServiceRunning(
					SongService.class.getName(), getActivity()))
				SongService.mBassBoost = new BassBoost(0, SongService.mp.getAudioSessionId());
			else
				SongService.mBassBoost = new BassBoost(0, 1000);
		}
		SongService.mBassBoost.setEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.e("onresumefragment", "onresumefragment");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("ondestroyfragment", "ondestroyfragment");
		// Saves the model's band levels so load_spinner_data restores them the next time the view
		// is built.
		model.writeLastStateFile();

	}

	/**
	 * Works only after onCreateView has assigned equalizerBlocker; the static field then holds the
	 * most recently created view's blocker.
	 */
	public static void setBlockerVisibility(int visibility) {
		equalizerBlocker.setVisibility(visibility);
	}

}
