/*
 * Lists music folders from the shared PlayerConstants.FOLDER_LIST with an album id per folder, and
 * turns a tapped folder into the current song list. onCreate looks up one album id per folder
 * path. onCreateView fills the folder list if it is empty, binds FolderAdapter and scrolls to the
 * folder position the host activity saved. A tap records that position on MusicPlayerActivity,
 * loads the folder's audio files into PlayerConstants.SONGS_LIST and hands them to the activity's
 * pager.
 */
package com.pelnotra.bassbooster.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Adapter.FolderAdapter;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;

import java.util.ArrayList;

public class FolderFragment extends Fragment {
    /**
     * Static, so every instance shares it and scrollListView acts on the list view created most
     * recently.
     */
    public static ListView Song_listview;
    public ArrayList<String> folder_details = new ArrayList<>();
    ArrayList<Long> albumIdArrayList = new ArrayList<>();
    FolderAdapter adapter;
    /**
     * Song-list kind passed to changePagerAdapterForAlbum when a folder is tapped.
     */
    Constant.SONG_LIST type;
    public static FolderFragment newInstance(ArrayList<String> folder_details, Constant.SONG_LIST t) {

        FolderFragment folderF = new FolderFragment();
        folderF.folder_details = folder_details;
        folderF.type = t;
        // Kept in the arguments too, so a fragment that the system recreates still has it.
        Bundle args = new Bundle();
        args.putSerializable("type", t);
        folderF.setArguments(args);
        return folderF;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets.
        type = (Constant.SONG_LIST) getArguments().getSerializable("type");
        // Replaces whatever newInstance stored with the shared folder list. albumIdArrayList is
        // cleared and refilled so that entry i holds the album id looked up for folder i.
        folder_details = PlayerConstants.FOLDER_LIST;
        albumIdArrayList.clear();
        // For folders [A, B] the list becomes [albumId(A), albumId(B)], matching the adapter's
        // rows by index.
        for (int i = 0; i < folder_details.size(); i++) {
            String folderPath = folder_details.get(i);
            albumIdArrayList.add(UtilFunctions.getAlbumId(getActivity(), folderPath));
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_songs, container, false);
       // Fills FOLDER_LIST on first use when nothing has loaded it yet.
       if (PlayerConstants.FOLDER_LIST.size() <= 0)
            UtilFunctions.getSongsDirectoryWise(getActivity());

        Song_listview = view.findViewById(R.id.list);
        folder_details = PlayerConstants.FOLDER_LIST;
        adapter = new FolderAdapter(getActivity(), folder_details, albumIdArrayList);
        Song_listview.setAdapter(adapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertview, int position, long id) {
                // folder_details points to FOLDER_LIST, the same list the adapter shows, so
                // position picks the tapped row's folder.
                String folderName = folder_details.get(position);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();

                ((MusicPlayerActivity) getActivity()).selectedItemposFolder = position;
                ArrayList<Song_Detail> songsListafterupdation = UtilFunctions.getAudioFilesFromDirectory(getActivity(), folderName);
                // Replaces the shared song list, which updtaeUi indexes with SONG_NUMBER.
                PlayerConstants.SONGS_LIST = songsListafterupdation;
                ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(songsListafterupdation, type);
            }
        });

        // Restores the folder position that the click handler stored on the activity.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposFolder);
        return view;
    }

    public void scrollListView(int selectedSongPostion) {
        Song_listview.setSelection(selectedSongPostion);
    }
}
