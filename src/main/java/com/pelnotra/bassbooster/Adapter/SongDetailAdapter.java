/*
 * Feeds a list view with song rows, a letter header for each title's first letter and a
 * fast-scroll section index, and lets the user search titles and act on one song from a popup
 * menu. Song_data holds the rows shown. The first search copies it into ori, and each search
 * filters that copy and swaps Song_data for the result, which is also shared through
 * PlayerConstants.SEARCH_LIST. Sections are rebuilt in notifyDataSetChanged, which addAll,
 * deletion and non-empty search results call. Deleting a song keeps PlayerConstants.SONG_NUMBER in
 * step: it moves playback off a deleted playing row, or shifts the index when a row above it goes.
 */
package com.pelnotra.bassbooster.Adapter;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Object.Controls;
import com.pelnotra.bassbooster.Object.Functions;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SongDetailAdapter extends BaseAdapter
        implements Filterable, StickyListHeadersAdapter, SectionIndexer {
    /**
     * One holder shared by every bind; it belongs to whichever row getView bound last and is valid
     * only during that call.
     */
    ViewHolder holder;
    LayoutInflater inflator;
    /**
     * Rows currently shown: at first the caller's list itself, later replaced by search results.
     */
    ArrayList<Song_Detail> Song_data = new ArrayList<>();
    Context context;
    /**
     * Set to the same list object as the caller's list, so deletions remove from the caller's list
     * too.
     */
    ArrayList<Song_Detail> temp = new ArrayList<>();

    public SongDetailAdapter(Context c, ArrayList<Song_Detail> Song_data) {
        context = c;
        inflator = LayoutInflater.from(context);
        this.Song_data = Song_data;
        // Both fields point at the caller's list, not a copy, so clear or remove on either one
        // changes the caller's list.
        this.temp = Song_data;
        // Sections are built here from the initial rows; later changes rebuild them in
        // notifyDataSetChanged.
        mSectionIndices = UtilFunctions.getSectionIndices(this);
        mSectionLetters = UtilFunctions.getSectionLetters(this, mSectionIndices);
    }

    /**
     * The sections follow the rows shown, after a search, a delete or addAll.
     */
    @Override
    public void notifyDataSetChanged() {
        // Recomputed before super so the list view reads the new sections when it reacts to the
        // change.
        mSectionIndices = UtilFunctions.getSectionIndices(this);
        mSectionLetters = UtilFunctions.getSectionLetters(this, mSectionIndices);
        super.notifyDataSetChanged();
    }


    public void addAll(ArrayList<Song_Detail> songs) {
        try {
            // Clears in place, so while Song_data is still the caller's list, that list and temp
            // are emptied and refilled as well.
            Song_data.clear();
            Song_data.addAll(songs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the copy threw, so the view and sections match whatever the list now holds.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Song_data.size();
    }

    @Override
    public Object getItem(int position) {
        return Song_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same song gets a different id after a search or a
        // deletion shifts the rows.
        return position;
    }

    /**
     * Created on the first getFilter call and reused for every later search.
     */
    DataFilter dataFilter;
    /**
     * Snapshot of the rows taken on the first search and null until then; searches run on it,
     * never on Song_data.
     */
    ArrayList<Song_Detail> ori;

    public Filter getFilter() {
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            // Rebuilds the sections when the filter is first handed out.
            notifyDataSetChanged();
        }
        return dataFilter;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            view = inflator.inflate(R.layout.row_song_data, parent, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) view.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) view.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) view.findViewById(R.id.menu);
            holder.imageView = (ImageView) view.findViewById(R.id.defultimage);
            holder.textTime = (TextView) view.findViewById(R.id.text_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            long albumId = Song_data.get(position).albumId;
            Log.e("album id", String.valueOf(albumId));
            // The art URI is the media album-art content URI with albumId appended; Picasso shows
            // the placeholder while it loads.
            Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
            Picasso.with(context).load(albumArtUri.toString()).placeholder(R.drawable.default_album_art).into(holder.imageView);
            // Only the first letter is upper-cased, so "deep bass" becomes "Deep bass". An empty
            // or null title throws here; the catch skips the name, and the artist and time below
            // are still set.
            String Title = Song_data.get(position).title.substring(0, 1).toUpperCase() +
                    Song_data.get(position).title.substring(1);
            holder.textViewSongName.setText(Title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.textViewArtist.setText(Song_data.get(position).artist);
        holder.textTime.setText(UtilFunctions.getDuration((int) Song_data.get(position).duration));
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so the menu acts on the position bound last.
        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname", item + "    " + item.getTitle());
                        // Each item reads Song_data at the captured position when it is clicked,
                        // not when the row was bound, so it sees any list a search swapped in
                        // since.
                        switch (item.getItemId()) {
                            case R.id.Share:
                                Functions.share(context, Song_data.get(position).path);
                                return true;
                            case R.id.Setasringtone:
                                Song_Detail song = Song_data.get(position);
                                Functions.SetAsRingtone(context, song);
                                return true;
                            case R.id.SongDetail:
                                song = Song_data.get(position);
                                Functions.showDialogOptions(context, song);
                                return true;
                            case R.id.DeleteSongFile:
                                Log.e("position========", String.valueOf(position) + "++++++++" + PlayerConstants.SONG_NUMBER);
                                deleteSong(context, Song_data.get(position).path, position);
                                return true;
                            default:
                                return false;
                        }

                    }
                });

                popup.show();
            }

        });


        return view;
    }

    /**
     * Nothing is removed until the user confirms. On "Yes", the file is deleted first; only when
     * that succeeds is the playing index adjusted and the row and the MediaStore entry removed.
     * Paths that do not exist, are not regular files or cannot be deleted are ignored.
     */
    public void deleteSong(final Context context, final String path, final int position) {
        AlertDialog.Builder builder;
        // From API 23 the dialog takes R.style.Alert_Dialog through a ContextThemeWrapper; older
        // versions use the context's own theme.
        if (Build.VERSION.SDK_INT >= 23) {
            Context c = new ContextThemeWrapper(context, R.style.Alert_Dialog);
            builder = new AlertDialog.Builder(c);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle(" Delete ");
        builder.setMessage("Are you sure?");
        try {
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    File file = new File(path);
                    if (file.exists()) {
                        if (file.isFile() && file.delete()) {
                            // When the deleted row is the one playing, SONG_NUMBER is moved before
                            // the row is removed and nextControl is called.
                            if (PlayerConstants.SONG_NUMBER == position) {
                                Log.e("position========", String.valueOf(position) + "++++++++" + Song_data.size());

                                if (SongService.shuffle) {
                                    Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                                    int randomPosition = PlayerConstants.SONG_NUMBER;
                                    // Draws again until the index differs from the current one, so
                                    // shuffle never lands on the song being deleted, unless it is
                                    // the only one.
                                    while (randomPosition == PlayerConstants.SONG_NUMBER && Song_data.size() > 1) {
                                        randomPosition = SongService.rand
                                                .nextInt(Song_data.size());
                                    }
                                    PlayerConstants.SONG_NUMBER = randomPosition;
                                    Controls.nextControl(context);
                                    // The Handler binds to the looper of the thread running the
                                    // click handler and refreshes the player screen one second
                                    // later.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MusicPlayerActivity.updateUI();
                                        }
                                    }, 1000);
                                } else {
                                    // Points one row before the deleted one; deleting playing row
                                    // 4 sets 3, and deleting row 0 sets -1.
                                    PlayerConstants.SONG_NUMBER = position-1;
                                    Controls.nextControl(context);
                                    Log.d("TAG", "updateUIadapter: " + PlayerConstants.SONG_NUMBER);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MusicPlayerActivity.updateUI();
                                        }
                                    }, 1000);
                                }
                            } else if (PlayerConstants.SONG_NUMBER > position) {
                                // A row above the playing one goes, so the playing song moves up.
                                PlayerConstants.SONG_NUMBER--;
                            }
                            // Rows after the deleted one shift down by one once it is removed.
                            // While a search is on, the rows shown are neither the snapshot that
                            // searches run on nor the caller's list, so it leaves those too.
                            Song_Detail deleted = Song_data.remove(position);
                            // ArrayList.remove(Object) matches by equals and drops only the first
                            // equal entry.
                            if (ori != null)
                                ori.remove(deleted);
                            temp.remove(deleted);
                            // Rebuilds the sections from the shortened rows before the view
                            // redraws.
                            notifyDataSetChanged();

                            // Runs only after the file and the row are gone; its own failures are
                            // caught inside.
                            deleteSongFromMediaStore(context, path);
                            Log.e("deletevalue", String.valueOf(which));
                        }
                    }
                }
            });
        }catch (Exception e){}

        // "No" only dismisses the dialog; the file and the rows stay.
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * Deletes MediaStore audio rows whose DATA column equals the given path. Any exception is
     * printed and not rethrown.
     */
    public static void deleteSongFromMediaStore(Context context, String path) {
        try {
            // The path is bound to the ? placeholder, so quotes or other characters in it cannot
            // change the query; every row with exactly that path is deleted.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cached child views of one song row, kept in that row's tag.
     */
    private class ViewHolder {

        TextView textViewSongName, textViewArtist, textTime;
        ImageView menuImage, imageView;
    }


    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread; both
     * read and write ori and Song_data.
     */
    private class DataFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-cases with the default locale, the same as the titles below, so matching
            // ignores case.
            constraint = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();
            if (ori == null) {
                // Snapshot taken once, from whatever Song_data holds at the first search; later
                // addAll calls do not refresh it.
                ori = new ArrayList<>(Song_data);
            }

            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<Song_Detail> filterList = new ArrayList<>();
                for (int i = 0, l = ori.size(); i < l; i++) {
                    Song_Detail m = ori.get(i);
                    // Substring match on the title only: "bass" matches "Deep Bass Mix", but an
                    // artist name is never searched.
                    if (ori.get(i).title.toString().toLowerCase(Locale.getDefault()).contains(constraint)) {
                        filterList.add(m);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;

            } else {
                synchronized (this) {
                    // An empty query hands back ori itself, not a copy, so afterwards Song_data
                    // and ori are the same list.
                    results.values = ori;
                    results.count = ori.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults result) {
            Log.e("published", "published");
            Log.i("publish result", "publish result");
            // The reference is replaced rather than copied into, so the list that was shown before
            // is left untouched.
            Song_data = (ArrayList<Song_Detail>) result.values;
            // The same list object is shared through PlayerConstants.SEARCH_LIST.
            PlayerConstants.SEARCH_LIST = (ArrayList<Song_Detail>) result.values;
            if (result.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections, every section index maps to row 0.
        if (mSectionIndices.length == 0) {
            return 0;
        }
        // Out-of-range indexes are clamped: with starts {0, 4, 9}, index 7 becomes 2 and returns
        // row 9, and index -1 becomes 0 and returns row 0.
        if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return mSectionIndices[sectionIndex];
    }

    /**
     * Start row of each section, in order; getPositionForSection returns these rows, and
     * getSectionForPosition's search needs them ascending.
     */
    private int[] mSectionIndices;

    /**
     * Letters returned by getSections, built from mSectionIndices.
     */
    private Character[] mSectionLetters;

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section starting after the position and returns the one before it: with
        // starts {0, 4, 9}, position 5 gives 1 and position 12 falls through to 2. A position
        // before the first start, or no sections at all, gives -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflator.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as first char in name

        CharSequence headerChar = Song_data.get(position).title.substring(0, 1).toUpperCase().subSequence(0, 1);
        // The text is cut back to one character because upper-casing a letter can produce more
        // than one; an empty title throws before this.
        holder.text.setText(headerChar);
        holder.text.setFocusable(false);
        return convertView;
    }

    class HeaderViewHolder {
        TextView text;
    }

    @Override
    public long getHeaderId(int position) {
        //return the first character of the title as ID because this is what headers are based upon
        Log.e("headeename", String.valueOf(Song_data.get(position).title.subSequence(0, 1).charAt(0)));
        // The id is the code of the upper-cased first character, so "apple" gives 'A', 65.
        // Adjacent rows with equal ids share one sticky header, matching the letter getHeaderView
        // shows.
        return Song_data.get(position).title.substring(0, 1).toUpperCase().subSequence(0, 1).charAt(0);

    }
}
