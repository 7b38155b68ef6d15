/*
 * Shows a song list in a ListView and starts playback of a tapped row through MusicPlayerActivity.
 * newInstance hands over the list and its type. onCreate reads the type from the arguments and, by
 * random chance, shows a preloaded interstitial ad. A tap first makes this fragment's list the
 * shared PlayerConstants.SONGS_LIST, so the position passed to playAndStopSong indexes that same
 * list.
 */
package com.pelnotra.bassbooster.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Adapter.SongDetailAdapter;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.Util.AdManager;

import java.util.ArrayList;
import java.util.Random;

public class SongsFragment extends Fragment {
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    /**
     * Static, so every instance shares it and scrollListView acts on the list view created most
     * recently.
     */
    public static ListView Song_listview;
    public SongDetailAdapter songDetailAdapter;
    Constant.SONG_LIST type;

    public static SongsFragment newInstance(ArrayList<Song_Detail> song_details, Constant.SONG_LIST t) {
        SongsFragment songF = new SongsFragment();
        songF.song_details = song_details;
        songF.type = t;
        // Kept in the arguments too, so a fragment that the system recreates still has it.
        Bundle args = new Bundle();
        args.putSerializable("type", t);
        songF.setArguments(args);

        return songF;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets.
        type = (Constant.SONG_LIST) getArguments().getSerializable("type");
        Random r = new Random();
        // nextInt(5) returns 0 to 4, so only x == 2 shows the ad: one chance in five for each
        // onCreate.
        int x = r.nextInt(5);
        Log.e("call_hystory_main","main activity"+x);
        if(x==2){
            firsttimeloadad();
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        Song_listview = view.findViewById(R.id.list);
        // A fragment that the system recreates takes the host's song list, which initialize has
        // rebuilt by now. The saved state does not keep it: 1000 songs take about 500 KB there.
        if (savedInstanceState != null)
            song_details = MusicPlayerActivity.song_details;
        songDetailAdapter = new SongDetailAdapter(getActivity(), song_details);
        Song_listview.setAdapter(songDetailAdapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // Set before playAndStopSong so the position refers to this fragment's list.
                PlayerConstants.SONGS_LIST = song_details;
                ((MusicPlayerActivity) getActivity()).playAndStopSong(position);
            }
        });

        // Scrolls to the song position the host keeps in selectedItemposSongs.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposSongs);
        return view;
    }

    public void scrollListView(int selectedSongPostion) {
        Song_listview.setSelection(selectedSongPostion);
    }


    public void firsttimeloadad() {
        // Shows the ad only if AdManager's shared interstitial has finished loading; otherwise
        // nothing happens and no load is started here.
        InterstitialAd mInterstitialAds=AdManager.getInstance().getAd();
        if(mInterstitialAds.isLoaded()){
            mInterstitialAds.show();
        }
    }
}
