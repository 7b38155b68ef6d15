/*
 * Feeds a sticky-header list of folders, each given as a path string, with a list of album ids
 * that lines up with it by position and supplies each row's cover art. As in the album adapter,
 * the constructor stores the lists and then computes section starts and letters through
 * UtilFunctions, so the data must be set first. getView shows the lower-cased last path segment
 * above the full path. Headers and header ids come from the upper-cased first character of the
 * path, and the SectionIndexer methods read the precomputed section table.
 */
package com.pelnotra.bassbooster.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnotra.bassbooster.Object.Album;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FolderAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    LayoutInflater inflator;
    ViewHolder holder;
    ArrayList<String> folder_data = new ArrayList<>();
    ArrayList<Album> ori;
    ArrayList<String> temp = new ArrayList<>();
    Context context;
    Constant.SONG_LIST type;
    /**
     * Entry i gives the album id used for row i's cover art, so this list must be at least as long
     * as folder_data.
     */
    ArrayList<Long>albumIdArrayList;

    /**
     * First list position of each section, computed once in the constructor and not refreshed if
     * folder_data changes.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;

    public FolderAdapter(Context context, ArrayList<String> songData, ArrayList<Long> albumIdArrayList) {
        this.context = context;
        inflator = LayoutInflater.from(context);
        folder_data = songData;
        temp = songData;
        this.albumIdArrayList=albumIdArrayList;
        // Must run after folder_data is assigned, since the section helpers read this adapter's
        // items; the letters depend on the indices computed just before.
        mSectionIndices = UtilFunctions.getSectionIndices(this);
        mSectionLetters = UtilFunctions.getSectionLetters(this, mSectionIndices);
    }

    @Override
    public int getCount() {
        return folder_data.size();
    }

    @Override
    public Object getItem(int i) {
        return folder_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        // Only a fresh inflation builds a holder and hides the time and menu views; recycled rows
        // reuse the holder from the tag.
        if (view == null) {
            view = inflator.inflate(R.layout.row_song_data, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) view.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) view.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) view.findViewById(R.id.menu);
            holder.imageView =  view.findViewById( R.id.defultimage );
            holder.textTime = (TextView) view.findViewById(R.id.text_time);
            holder.textTime.setVisibility(View.GONE);
            holder.menuImage.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            Log.e("album id", String.valueOf(albumIdArrayList.get(i)));


            String sArtworkUri = "content://media/external/audio/albumart";

            String trackArtworkUri = sArtworkUri + "/" + String.valueOf(albumIdArrayList.get(i));

           Picasso.with(context)
                   .load(trackArtworkUri)
                   .placeholder(R.drawable.default_album_art)
                    .into(holder.imageView);
        }
        catch (Exception e){
            // A failed lookup or load request is caught so the texts below are still filled in.
            e.printStackTrace();
        }

        String songPath = folder_data.get(i).toLowerCase();
        File fileSong = new File(songPath);
        // For "/Music/Rock" the lower-cased path gives the name "rock", and the two substrings
        // rejoin it unchanged; when the name is empty, as for "/", the lower-cased path is shown
        // instead.
        holder.textViewSongName.setText(fileSong.getName().length() > 0 ? fileSong.getName().substring(0, 1) + fileSong.getName().substring(1) : songPath);
        // The second line keeps the path in its original case.
        holder.textViewArtist.setText(folder_data.get(i));
        return view;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections, every section maps to position 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Requests beyond either end are clamped, e.g. with 4 sections, section 9 returns the
        // start of section 3.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // With ascending starts {0, 2, 6}, position 4 stops at i = 2 and returns section 1;
        // positions past the last start return the last section.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = inflator.inflate(R.layout.header, viewGroup, false);
            holder.text = (TextView) view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        // Header shows the upper-cased first character of the folder path
        CharSequence headerChar = folder_data.get(i).substring(0, 1).toUpperCase().subSequence(0, 1);

        holder.text.setText(headerChar);
        holder.text.setFocusable(false);
        return view;
    }

    @Override
    public long getHeaderId(int i) {

        // Id is the code of the upper-cased first path character, e.g. "music/a" gives 'M', id 77;
        // an empty path string makes substring throw.
        return folder_data.get(i).substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);
    }

    class HeaderViewHolder {
        TextView text;
    }

    private class ViewHolder {
        TextView textViewSongName, textViewArtist, textTime;
        ImageView menuImage,imageView;


    }

}
