/*
 * Feeds a sticky-header list of albums or artists, built from a list of Album records plus a list
 * of album ids that lines up with it by position and supplies cover art. The constructor stores
 * both lists and then asks UtilFunctions for section start positions and letters, so the data must
 * be in place before those calls. getView fills recycled rows and switches between album and
 * artist display on the SONG_LIST type. getHeaderId and getHeaderView group rows under the
 * upper-cased first letter of the shown name, and the SectionIndexer methods map between the
 * precomputed section table and list positions for fast scrolling.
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

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AlbumDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    LayoutInflater inflator;
    ViewHolder holder;
    ArrayList<Album> Song_data = new ArrayList<>();
    /**
     * After the constructor, temp refers to the same list object as Song_data, not a copy.
     */
    ArrayList<Album> ori, temp = new ArrayList<>();
    Context context;
    Constant.SONG_LIST type;
    /**
     * Album ids that line up with Song_data by position: entry i supplies the cover art for row i,
     * so this list must be at least as long as Song_data.
     */
    ArrayList<Long> longArrayList;

    /**
     * First list position of each section, computed once in the constructor; later changes to
     * Song_data do not refresh it.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;

    public AlbumDetailAdapter(Context context, ArrayList<Album> songData, Constant.SONG_LIST type, ArrayList<Long> longArrayList) {
        this.context = context;
        inflator = LayoutInflater.from(context);
        Song_data = songData;
        temp = songData;
        this.type = type;
        this.longArrayList=longArrayList;
        // Runs after Song_data is assigned because the section helpers read this adapter's data;
        // the letters are derived from the indices, so their order also matters.
        mSectionIndices = UtilFunctions.getSectionIndices(this);
        mSectionLetters = UtilFunctions.getSectionLetters(this, mSectionIndices);
    }

    @Override
    public int getCount() {
        return Song_data.size();
    }

    @Override
    public Object getItem(int i) {
        return Song_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        // A new row is inflated only when there is no recycled view to reuse; the holder caches
        // its child views in the view's tag, and the time and menu views are hidden once per
        // inflation.
        if (view == null) {
            view = inflator.inflate(R.layout.row_song_data, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) view.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) view.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) view.findViewById(R.id.menu);
            holder.imageView = (ImageView) view.findViewById(R.id.defultimage);
            holder.textTime = (TextView) view.findViewById(R.id.text_time);
            holder.textTime.setVisibility(View.GONE);
            holder.menuImage.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (type == Constant.SONG_LIST.ALBUM) {
            try {
                Log.e("album__album_id", String.valueOf(Song_data.get(0).getAlbum_id()));


                String sArtworkUri = "content://media/external/audio/albumart";

                String trackArtworkUri = sArtworkUri + "/" + String.valueOf(longArrayList.get(i));


                Picasso.with(context)
                        .load(trackArtworkUri)
                        .placeholder(R.drawable.default_album_art)
                        .into(holder.imageView);
            } catch (Exception e) {
                // Any failure here, such as longArrayList being shorter than the data, is caught
                // so the two texts below are still set; the image then keeps whatever the recycled
                // row showed.
                e.printStackTrace();
            }
            holder.textViewSongName.setText(Song_data.get(i).getAlbum_name());
            holder.textViewArtist.setText(Song_data.get(i).getAlbum_artist());

        } else {

            try {
                String sArtworkUri = "content://media/external/audio/albumart";

                String trackArtworkUri = sArtworkUri + "/" + String.valueOf(longArrayList.get(i));


                Picasso.with(context)
                        .load(trackArtworkUri)
                        .placeholder(R.drawable.default_album_art)
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.textViewSongName.setText(Song_data.get(i).getAlbum_artist());
            // The non-album branch shows the artist name and counts, e.g. 3 albums and 25 songs
            // give "3 Albums, 25 Songs".
            holder.textViewArtist.setText(Song_data.get(i).getNo_of_albums() + " Albums, " + Song_data.get(i).getNo_of_songs() + " Songs");
        }


        return view;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections, every section maps to the top of the list.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped, e.g. with 3 sections a request for section 5 returns
        // the start of section 2.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the last section starting at or before position, assuming ascending starts: with
        // starts {0, 3, 7}, position 5 stops at i = 2 and returns 1, and position 9 falls through
        // to 2.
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
        // Header shows the upper-cased first letter of the album name or artist
        CharSequence headerChar = (type == Constant.SONG_LIST.ALBUM) ? Song_data.get(i).getAlbum_name().substring(0, 1).toUpperCase().subSequence(0, 1) : Song_data.get(i).getAlbum_artist().substring(0, 1).toUpperCase().subSequence(0, 1);

        holder.text.setText(headerChar);
        holder.text.setFocusable(false);
        return view;
    }

    @Override
    public long getHeaderId(int i) {

        // The id is the character code of the upper-cased first letter, e.g. "abbey road" gives
        // 'A', id 65; consecutive rows with equal ids share one sticky header. An empty name makes
        // substring throw.
        return (type == Constant.SONG_LIST.ALBUM) ? Song_data.get(i).getAlbum_name().substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0) : Song_data.get(i).getAlbum_artist().substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);
    }

    class HeaderViewHolder {
        TextView text;
    }

    private class ViewHolder {
        TextView textViewSongName, textViewArtist, textTime;
        ImageView menuImage, imageView;


    }

}
