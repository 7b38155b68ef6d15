/*
 * Lists albums and, when one is tapped, loads either that album's songs or its artist's songs into
 * the shared song list and hands them to MusicPlayerActivity. The album list is cached in
 * PlayerConstants.ARTIST_LIST and filled from getAllAlbums only when that list is empty. onCreate
 * then replaces album_details with the cached list, so it overrides what newInstance was given.
 * onCreate also computes one long per album before onCreateView gives both lists to the adapter.
 * The view scrolls back to the activity's selectedItemposAlbum. The host must be a
 * MusicPlayerActivity, because each callback casts to it.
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
import com.pelnotra.bassbooster.Adapter.AlbumDetailAdapter;
import com.pelnotra.bassbooster.Object.Album;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {
    public ArrayList<Album> album_details = new ArrayList<Album>();
    /**
     * Filled in onCreate with one value per album, in album_details order. The adapter reads the
     * two lists side by side.
     */
    ArrayList<Long> longArrayList=new ArrayList<>();
    AlbumDetailAdapter adapter;
    /**
     * This field is static, so it holds the list of whichever instance last ran onCreateView, and
     * scrollListView acts on that list.
     */
    public static ListView Song_listview;
    Constant.SONG_LIST type;

    public static AlbumFragment newInstance(ArrayList<Album> album_details, Constant.SONG_LIST type) {

        AlbumFragment fragment = new AlbumFragment();
        fragment.album_details = album_details;
        fragment.type = type;
        // Kept in the arguments too, so a fragment that the system recreates still has it.
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (Constant.SONG_LIST) getArguments().getSerializable("type");
        if (PlayerConstants.ARTIST_LIST.size() <= 0) {
            PlayerConstants.ARTIST_LIST = UtilFunctions.getAllAlbums(getActivity());
        }
        album_details = PlayerConstants.ARTIST_LIST;
        // Cleared first so that a repeated onCreate on the same instance cannot leave extra
        // entries that fall out of step with album_details.
        longArrayList.clear();
        for (int i=0;i<album_details.size();i++)
        {
            int id=album_details.get(i).getAlbum_id();
            longArrayList.add( UtilFunctions.getSongsAlbumAlbumId(getActivity(),id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        Song_listview = (ListView) view.findViewById(R.id.list);
        adapter = new AlbumDetailAdapter(getActivity(), album_details, type,longArrayList);
        Song_listview.setAdapter(adapter);

        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int selectedItemposAlbum, long id) {


                // The ListView position indexes album_details directly, because the adapter shows
                // that list in order.
                Album album = album_details.get(selectedItemposAlbum);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposAlbum = selectedItemposAlbum;
                // type comes from newInstance's arguments. Both branches replace the global
                // SONGS_LIST.
                if (type == Constant.SONG_LIST.ALBUM) {
                    ArrayList list = PlayerConstants.SONGS_LIST = UtilFunctions.getSongsFromAlbumId(getActivity(), album.getAlbum_id());
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(list, type);
                } else {
                    ArrayList list = PlayerConstants.SONGS_LIST = UtilFunctions.getAllSongForArtist(getActivity(), album.getAlbum_artist());
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(list, type);
                }
            }
        });

        // Restores the row last tapped, which the click handler saved on the activity.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposAlbum);
        return view;
    }

    public void scrollListView(int position) {
        Song_listview.setSelection(position);

    }

}
