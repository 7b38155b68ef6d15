/*
 * Builds the main music screen on top of shared playback state: it loads the device's songs into
 * PlayerConstants.SONGS_LIST, shows songs, albums, artists and folders in a tabbed ViewPager, and
 * uses a navigation drawer for those tabs plus favorites and playlist lists stored as Gson JSON in
 * preferences. SongService does the playing. The activity starts it, reads its static MediaPlayer
 * for position and duration, and mirrors the PlayerConstants paused, repeat and shuffle flags in
 * paired buttons through static views. onCreate binds views and the drawer, then initialize runs
 * once storage permission is held. A 200 ms tick and per-song polling threads keep times and seek
 * bars current.
 */
package com.pelnotra.bassbooster.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.bassbooster.Adapter.DrawerAdapter;
import com.pelnotra.bassbooster.Adapter.SongDetailAdapter;
import com.pelnotra.bassbooster.Adapter.SongsFragmentPagerAdapter;
import com.pelnotra.bassbooster.Adapter.SongsPagerAdapter;
import com.pelnotra.bassbooster.Fragments.SongsFragment;
import com.pelnotra.bassbooster.Object.Album;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.Controls;
import com.pelnotra.bassbooster.Object.DrawerItems;
import com.pelnotra.bassbooster.Object.Functions;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.Object.Utils;
import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.ServiceBroadcast.CheckMusicIntentReceiver;
import com.pelnotra.bassbooster.ServiceBroadcast.CustomNotification;
import com.pelnotra.bassbooster.ServiceBroadcast.PhonecallReceiver;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.Util.AddPlaylistPreferences;
import com.pelnotra.bassbooster.Util.FavoritesPreferences;
import com.pelnotra.bassbooster.gcm.ConnectionDetector;
import com.pelnotra.bassbooster.gcm.GlobalClass;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own seek bar listener, so user drags on seekBar seek the player. It is also its own
 * Runnable, so each new Thread(this) starts a loop that copies the player position into both seek
 * bars once a second.
 */
public class MusicPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * These views live in static fields so the static changeButton, changeSlidePanelButton and
     * updateUI can reach them without an instance. setView assigns them again each time the
     * activity is created, so they point at the newest layout.
     */
    public static ImageView Album_image, menu, back;
    public static LinearLayout linearLayoutPlay;
    public static Context context;
    public static Activity activity;
    /**
     * initialize makes this the same list object as PlayerConstants.SONGS_LIST. The title sort
     * there therefore reorders the shared playback list as well, and SONG_NUMBER indexes the
     * sorted order.
     */
    public static ArrayList<Song_Detail> song_details = new ArrayList<>();
    /**
     * Handed to the tab adapter as they are; this class creates them empty and never adds to them
     * itself.
     */
    public static ArrayList<Album> album_details = new ArrayList<>();
    public static ArrayList<Album> artists_details = new ArrayList<>();
    public static SeekBar seekBar, seekBarPlaySong;
    public static TextView textDuration, textBufferDuration, songname, songartist;
    public static ImageButton Play, Pause, Repeat, Repeat_fill, Shuffle, Shuffle_fill, Previous, Next;
    public static TextView textViewSongName, textViewArtistName, song_name, song_artist;
    public static ImageView album_image;
    private static ImageView imageViewCurrentPlay, imageViewCurrentPause, imageViewSongThumb;
    /**
     * Request code that links the batched request in AllPermisssionGramted to the matching case in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Orders songs by title ignoring case, so "apple" comes before "Banana" even though plain
     * compareTo would put the capital B first. A song with a null title as the first argument
     * throws NullPointerException during the sort.
     */
    public static Comparator<Song_Detail> StringAscComparator = new Comparator<Song_Detail>() {
        @Override
        public int compare(Song_Detail song1, Song_Detail song2) {
            return (song1.title).compareToIgnoreCase(song2.title);
        }
    };
    RelativeLayout linearLayoutPlayingSong;
    Toolbar toolbar;
    ImageView imageViewBack, imageViewDelete, imageViewShare, imageViewAddPlayList, imageViewFavorite;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * In-memory playlist rows. loadPlayListSong replaces this reference with every successful
     * parse of the stored JSON, so an adapter built earlier may still hold a former list object.
     */
    public ArrayList<Song_Detail> AddPlayList;
    Gson gson;
    /**
     * Gson type token for ArrayList<Song_Detail>. It is used both to write and to read the
     * favorites and playlist JSON, so the list comes back with Song_Detail elements rather than
     * generic maps.
     */
    Type listOfObjects;
    SongDetailAdapter songDetailAdapterFavorites, songDetailAdapterAddPlylist;
    CustomNotification customNotification;
    SearchView searchView;
    SongsFragmentPagerAdapter pAdapter;
    AlertDialog.Builder builderFavorite, builderAddPlaylist;
    AlertDialog alertFavorite, alertAddPlaylist;
    /**
     * Set after the rating dialog shows in the isRating branch of onBackPressed, and cleared three
     * seconds later. A back press inside that window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    public TextView textViewMessage;
    /**
     * Drawer position (1 to 4) of the last tab opened from the drawer. onBackPressed highlights
     * index intLastPos - 1 when the favorites or playlist panel closes.
     */
    int intLastPos = 0;
    ListView listViewFavorites;
    /**
     * True while the full now-playing layout covers the screen; selectItem and onBackPressed hide
     * it before anything else.
     */
    boolean isPlayLayoutVisible = false;
    private RatingPrefrence ratingPrefrence;
    LinearLayout ll_options, ll_header_container;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private String[] mDrawerTitles;
    private TypedArray mDrawerIcons;
    private ArrayList<DrawerItems> drawerItems;
    private ImageView imageViewFavoriteBack;
    private LinearLayout linearLayoutFavoriteList;
    private TextView textViewFavorite;
    /**
     * True while the shared favorites/playlist panel is showing. Cases 5 and 6 of selectItem both
     * use this one layout and its single list view.
     */
    private boolean linearLayoutFavoriteListBool = false;
    /**
     * Index of the matching row, written by isSongFavorites or isSongAlreadyExistsPlayList,
     * whichever matched last. Read it right after the check whose list it belongs to, since the
     * other check overwrites it.
     */
    int intRemovePosition;
    /**
     * Tab icons in pager order: songs, albums, artists, playlists. setupTabIcons expects exactly
     * these four tabs to exist.
     */
    private int[] imageResId = {R.drawable.ic_tab_songs_selected, R.drawable.ic_tab_albums_selected, R.drawable.ic_tab_artists_selected, R.drawable.ic_tab_playlists_selected};
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * True while the song filter holds text or a query was submitted. playAndStopSong then swaps
     * in PlayerConstants.SEARCH_LIST so the tapped position indexes the filtered rows, and clears
     * the flag.
     */
    public boolean search = false;

    AddPlaylistPreferences addPlaylistPreferences;
    FavoritesPreferences favoritesPreferences;
    public ArrayList<Song_Detail> favoritesList;
    /**
     * Mirrors the heart icon: true when the current song is a favorite. The heart click branches
     * on this flag instead of re-reading storage, so every path that changes the current song sets
     * it again.
     */
    boolean isFavorites = false;
    boolean isServiceRunning = false;
    /**
     * Read from the launching intent's "isServiceRun" extra. onResume uses it once to reload the
     * song list and rebuild the tabs, then clears it.
     */
    boolean isServiceRun = false;
    ScheduledExecutorService myScheduledExecutorService;
    /**
     * A drawer click stores its target in mPosition and sets this flag. onDrawerClosed then runs
     * selectItem, so the screen changes only after the drawer has finished closing.
     */
    boolean mNavigationItemClicked;
    DrawerAdapter mDrawerAdapter;
    int mPosition;
    private CheckMusicIntentReceiver myReceiver;
    public LinearLayout linearLayoutNoSong;

    /**
     * Created on the main thread during construction, so messages sent from the executor's worker
     * thread run mediaPlayerMonitor on the UI thread, where views may be changed.
     */
    Handler monitorHandler = new Handler() {

        public void handleMessage(Message msg) {

            mediaPlayerMonitor();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        ratingPrefrence = new RatingPrefrence(this);
        // From Android 8.0 notifications need channels, so these are created before any playback
        // or notification can start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils notificationUtils = new NotificationUtils(this);
            notificationUtils.createChannels();
        }
        // isServiceRun stays false unless the launching intent carries extras with that flag set.
        Intent callingIntent = getIntent();
        Bundle extra = callingIntent.getExtras();
        if (extra != null) {
            isServiceRun = callingIntent.getBooleanExtra("isServiceRun", false);
        }
        // setView binds the views that everything after it uses, including the static ones, so it
        // must run before loadBanner, initDrawer and initialize.
        setView();
        loadBanner();
        // The lists and preference helpers are created before initDrawer, because initDrawer ends
        // in selectItem and the favorites and playlist screens read them.
        AddPlayList = new ArrayList<Song_Detail>();
        favoritesList = new ArrayList<Song_Detail>();
        favoritesPreferences = new FavoritesPreferences(this);
        addPlaylistPreferences = new AddPlaylistPreferences(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Music");
        // Listens for headset plug events for as long as the activity exists; onDestroy
        // unregisters this same receiver.
        myReceiver = new CheckMusicIntentReceiver();
        final IntentFilter receiverFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, receiverFilter);
        mDrawerTitles = getResources().getStringArray(R.array.drawer_titles_clinet);
        mDrawerIcons = getResources().obtainTypedArray(R.array.drawer_icons);
        drawerItems = new ArrayList<DrawerItems>();
        // Builds one drawer item per title. A missing icon entry falls back to the negative
        // default instead of a resource id; for example, index 2 yields -3.
        for (int i = 0; i < mDrawerTitles.length; ++i) {
            drawerItems.add(new DrawerItems(i, mDrawerTitles[i], mDrawerIcons.getResourceId(i, -(i + 1))));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must follow setView and the drawer item list, since it attaches the adapter and opens
        // screen 1.
        initDrawer();

        // check the permission for android version 6 and up
        if (Build.VERSION.SDK_INT >= 23) {
            // If a permission is missing, the request is sent and this returns false, so
            // initialize and settingPermission wait for onRequestPermissionsResult. Before API 23
            // permissions come with the install, so setup runs at once.
            if (AllPermisssionGramted()) {
                initialize();
                settingPermission();
            }
        } else {
            initialize();
            settingPermission();
        }
    }

    /**
     * Keeps the banner hidden until an ad actually loads, so a failed or empty request takes no
     * space on screen. The other listener callbacks do nothing.
     */
    public void loadBanner() {
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        mAdView.loadAd(adRequest);
    }

    /**
     * Looks up every view once and stores it in a field. textNowPlaying and textArtist are each
     * bound to two fields (song_name and songname, song_artist and songartist), so either name
     * updates the same view.
     */
    private void setView() {
        seekBarPlaySong = (SeekBar) findViewById(R.id.seekBarPlaySong);
        linearLayoutNoSong = (LinearLayout) findViewById(R.id.linearLayoutNoSong);
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        // Consuming every touch makes the mini-player seek bar display-only. Only seekBar, the
        // full player's bar, has this activity as its change listener.
        seekBarPlaySong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        linearLayoutPlay = (LinearLayout) findViewById(R.id.linearLayoutPlay);
        imageViewSongThumb = (ImageView) findViewById(R.id.imageViewSongThumb);
        imageViewCurrentPlay = (ImageView) findViewById(R.id.imageViewCurrentPlay);
        imageViewCurrentPause = (ImageView) findViewById(R.id.imageViewCurrentPause);
        textViewSongName = (TextView) findViewById(R.id.textViewSongName);
        textViewArtistName = (TextView) findViewById(R.id.textViewArtistName);
        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        listViewFavorites = (ListView) findViewById(R.id.listViewFavorites);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        song_name = (TextView) findViewById(R.id.textNowPlaying);
        song_artist = (TextView) findViewById(R.id.textArtist);
        customNotification = new CustomNotification(getApplicationContext());
        Album_image = (ImageView) findViewById(R.id.album_image);
        back = (ImageView) findViewById(R.id.btn_back);
        menu = (ImageView) findViewById(R.id.imgmenu);
        songname = (TextView) findViewById(R.id.textNowPlaying);
        songartist = (TextView) findViewById(R.id.textArtist);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        textBufferDuration = (TextView) findViewById(R.id.textBufferDuration);
        textDuration = (TextView) findViewById(R.id.textDuration);
        Shuffle = (ImageButton) findViewById(R.id.btnShuffle);
        Shuffle_fill = (ImageButton) findViewById(R.id.btnShuffle_fill);
        Repeat = (ImageButton) findViewById(R.id.btnRepeat);
        Repeat_fill = (ImageButton) findViewById(R.id.btnRepeat_fill);
        Previous = (ImageButton) findViewById(R.id.btnPre);
        Next = (ImageButton) findViewById(R.id.btnNext);
        gson = new Gson();
        // The empty anonymous subclass lets TypeToken capture the generic element type, which a
        // plain ArrayList.class would lose.
        listOfObjects = new TypeToken<ArrayList<Song_Detail>>() {
        }.getType();
        linearLayoutPlayingSong = (RelativeLayout) findViewById(R.id.linearLayoutPlayingSong);
        imageViewFavorite = (ImageView) findViewById(R.id.imageViewFavorite);
        imageViewAddPlayList = (ImageView) findViewById(R.id.imageViewAddPlaylist);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        Play = (ImageButton) findViewById(R.id.btnPlay);
        Pause = (ImageButton) findViewById(R.id.btnPause);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        textViewFavorite = (TextView) findViewById(R.id.textViewFavorite);
        imageViewFavoriteBack = (ImageView) findViewById(R.id.imageViewFavoriteBack);
        mDrawerList = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);
        linearLayoutFavoriteList = (LinearLayout) findViewById(R.id.linearLayoutFavoriteList);
        // Both back arrows route through onBackPressed, so they close overlays in the same order
        // as the system back key.
        imageViewFavoriteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Swaps fragments in the main content view
     */
    public void selectItem(int position, Bundle args, boolean force) {
        // Locate Position
        if (force || mDrawerAdapter.getSelectedIndex() != position - 1) {
            // position is the 1-based drawer position, and the adapter index is position - 1. The
            // guard above skips a repeated choice unless force is set; for example, position 1
            // while index 0 is selected does nothing. Cases 1 to 4 show the pager on page position
            // - 1, 5 and 6 open favorites and playlist, 7 and 9 start other activities, and 8
            // shows a toast.
            switch (position) {
                case 1:
                    // Each tab case hides the now-playing and favorites overlays only when they
                    // are marked visible, and it leaves the flags themselves unchanged.
                    if (viewPager != null) {
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(0);
                        // Remembered so onBackPressed can restore this tab's drawer highlight
                        // after the favorites or playlist panel closes.
                        intLastPos = 1;
                    }
                    break;
                case 2:
                    if (viewPager != null) {
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(1);
                        intLastPos = 2;
                    }
                    break;
                case 3:
                    if (viewPager != null) {
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }

                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(2);
                        intLastPos = 3;
                    }
                    break;
                case 4:
                    if (viewPager != null) {
                        intLastPos = 4;
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(3);
                    }
                    break;
                case 5:
                    // This index is overwritten with 4 at the end of the method, since position 5
                    // passes the position <= 6 check there.
                    mDrawerAdapter.setSelectedIndex(position);
                    textViewFavorite.setText("Favorite");
                    linearLayoutFavoriteListBool = true;
                    linearLayoutFavoriteList.setVisibility(View.VISIBLE);
                    // The list view first gets an adapter over the in-memory favorites, so the
                    // panel has an adapter even when storage holds nothing.
                    songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                    listViewFavorites.setAdapter(songDetailAdapterFavorites);
                    // loadFavoritesSong re-reads preferences and, on a successful parse, points
                    // favoritesList at the new list. An empty result shows the "Add to Favorites"
                    // message in place of the list.
                    if (loadFavoritesSong(favoritesPreferences.getFavoritesList()).size() != 0) {
                        linearLayoutNoSong.setVisibility(View.GONE);
                        listViewFavorites.setVisibility(View.VISIBLE);
                    } else {
                        textViewMessage.setText("Add to Favorites");
                        linearLayoutNoSong.setVisibility(View.VISIBLE);
                        listViewFavorites.setVisibility(View.GONE);
                    }
                    if (loadFavoritesSong(favoritesPreferences.getFavoritesList()) != null && loadFavoritesSong(favoritesPreferences.getFavoritesList()).size() != 0) {
                        // Java evaluates favoritesList before the argument. addAll therefore fills
                        // the object the field held after clear, while loadFavoritesSong has
                        // already pointed the field at a fresh parse, and SONGS_LIST on the next
                        // line gets that fresh parse.
                        favoritesList.clear();
                        favoritesList.addAll(loadFavoritesSong(favoritesPreferences.getFavoritesList()));
                        // Playback indexes SONGS_LIST by SONG_NUMBER, so the favorites become the
                        // playing queue and a tapped row's position selects that same song.
                        PlayerConstants.SONGS_LIST = favoritesList;
                        songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, PlayerConstants.SONGS_LIST);
                        listViewFavorites.setAdapter(songDetailAdapterFavorites);
                        listViewFavorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // The dialog is built on the static context set in init, so init
                                // must have run before a long press arrives.
                                builderFavorite = new AlertDialog.Builder(context).setTitle("Delete").setMessage("Are you sure you want to remove this music?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The pressed row goes; the heart empties only when it
                                        // was the current song.
                                        if (isSongFavorites() && intRemovePosition == position) {
                                            isFavorites = false;
                                            imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                                        }
                                        // The size check re-parses storage, which also replaces
                                        // favoritesList, so the removal acts on the freshly loaded
                                        // list. A position past its end removes nothing. The
                                        // shortened list is then saved back as JSON.
                                        if (loadFavoritesSong(favoritesPreferences.getFavoritesList()).size() > position) {
                                            favoritesList.remove(position);
                                            String favorites = gson.toJson(favoritesList, listOfObjects);
                                            favoritesPreferences.saveFavorites(favorites);
                                        }
                                        // The message and the list swap according to the remaining
                                        // count; for example, removing the only favorite shows
                                        // "Add to Favorites".
                                        if (favoritesList.size() != 0) {
                                            linearLayoutNoSong.setVisibility(View.GONE);
                                            listViewFavorites.setVisibility(View.VISIBLE);
                                        } else {
                                            textViewMessage.setText("Add to Favorites");
                                            linearLayoutNoSong.setVisibility(View.VISIBLE);
                                            listViewFavorites.setVisibility(View.GONE);
                                        }
                                        // A new adapter over the updated list, plus switching the
                                        // queue to that list, keeps the displayed rows and the
                                        // playback indexes aligned.
                                        songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                                        listViewFavorites.setAdapter(songDetailAdapterFavorites);
                                        PlayerConstants.SONGS_LIST = favoritesList;
                                    }
                                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert);
                                alertFavorite = builderFavorite.create();
                                alertFavorite.show();
                                return false;
                            }
                        });
                        // The tapped row index becomes SONG_NUMBER inside playAndStopSong. This
                        // works because SONGS_LIST was just set to this same list.
                        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                playAndStopSong(position);
                            }
                        });
                    }
                    break;
                case 6:
                    // As in case 5, this index is reset to position - 1, here 5, after the switch.
                    mDrawerAdapter.setSelectedIndex(position);
                    linearLayoutFavoriteListBool = true;
                    textViewFavorite.setText("Playlist");
                    linearLayoutFavoriteList.setVisibility(View.VISIBLE);
                    songDetailAdapterAddPlylist = new SongDetailAdapter(MusicPlayerActivity.this, AddPlayList);
                    listViewFavorites.setAdapter(songDetailAdapterAddPlylist);
                    // loadPlayListSong re-reads storage and replaces AddPlayList on success. With
                    // no stored rows, the "Add to Playlist" message shows instead of the list.
                    if (loadPlayListSong(addPlaylistPreferences.getPlayList()).size() != 0) {
                        linearLayoutNoSong.setVisibility(View.GONE);
                        listViewFavorites.setVisibility(View.VISIBLE);
                    } else {
                        textViewMessage.setText("Add to Playlist");
                        linearLayoutNoSong.setVisibility(View.VISIBLE);
                        listViewFavorites.setVisibility(View.GONE);
                    }
                    if (loadPlayListSong(addPlaylistPreferences.getPlayList()) != null && loadPlayListSong(addPlaylistPreferences.getPlayList()).size() != 0) {
                        // As with favorites, addAll fills the object AddPlayList held after clear,
                        // because the field is read before loadPlayListSong reassigns it to a
                        // fresh parse.
                        AddPlayList.clear();
                        AddPlayList.addAll(loadPlayListSong(addPlaylistPreferences.getPlayList()));
                        songDetailAdapterAddPlylist = new SongDetailAdapter(MusicPlayerActivity.this, AddPlayList);
                        listViewFavorites.setAdapter(songDetailAdapterAddPlylist);
                        PlayerConstants.SONGS_LIST = AddPlayList;
                        listViewFavorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                                builderAddPlaylist = new AlertDialog.Builder(MusicPlayerActivity.this).setTitle("Delete").setMessage("Are you sure you want to remove this music?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The check re-parses storage into AddPlayList, so the
                                        // removal and the JSON saved below both use the fresh
                                        // list. A position beyond its end changes nothing.
                                        if (loadPlayListSong(addPlaylistPreferences.getPlayList()).size() > position) {
                                            AddPlayList.remove(position);
                                            if (AddPlayList.size() != 0) {
                                                linearLayoutNoSong.setVisibility(View.GONE);
                                                listViewFavorites.setVisibility(View.VISIBLE);
                                            } else {
                                                textViewMessage.setText("Add to Playlist");
                                                linearLayoutNoSong.setVisibility(View.VISIBLE);
                                                listViewFavorites.setVisibility(View.GONE);
                                            }
                                            songDetailAdapterAddPlylist = new SongDetailAdapter(MusicPlayerActivity.this, AddPlayList);
                                            listViewFavorites.setAdapter(songDetailAdapterAddPlylist);
                                            PlayerConstants.SONGS_LIST = AddPlayList;
                                            // Persists the shortened playlist, so the next load
                                            // matches what the screen now shows.
                                            String favorites = gson.toJson(AddPlayList, listOfObjects);
                                            addPlaylistPreferences.AddPlaylist(favorites);
                                        }
                                    }
                                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert);
                                alertAddPlaylist = builderAddPlaylist.create();
                                alertAddPlaylist.show();
                                return false;
                            }
                        });
                        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                playAndStopSong(position);
                            }
                        });
                    }
                    break;
                case 7:
                    startActivity(new Intent(this, HeadphoneActivity.class));
                    break;
                case 8:
                    Toast.makeText(getApplicationContext(), "Ads remove", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    startActivity(new Intent(MusicPlayerActivity.this, Setting_Activity.class));
                    break;
            }
            // Only the in-activity screens 1 to 6 move the highlight. Positions 7, 8 and 9 keep
            // the previous one, so returning from another screen still marks the last screen shown
            // here.
            if (position <= 6) {
                mDrawerAdapter.setSelectedIndex(position - 1);
            }
        }
        // The drawer closes in every case, even when the guard skipped the switch.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Wires the drawer in order: toggle, width, header, click handler, adapter, and finally screen
     * 1. selectItem reads mDrawerAdapter, so setDrawerListAdaptor must run before it.
     */
    private void initDrawer() {
        // The toggle is both a drawer listener and the home-button handler. Adding it here is what
        // lets onDrawerClosed open a pending drawer choice.
        mDrawerLayout.addDrawerListener(createDrawerToggle());
        // drawer takes 60% of the screen width
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        // Integer math truncates; for example, a 1080 px wide display gives 1080 * 60 / 100 = 648
        // px.
        params.width = this.getResources().getDisplayMetrics().widthPixels * 60 / 100;
        mDrawerList.setLayoutParams(params);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.drawer_header, mDrawerList, false);

        // The header takes list position 0, so real items start at 1; DrawerItemClickListener maps
        // position 0 on its own.
        mDrawerList.addHeaderView(header, null, true);
        ll_header_container = (LinearLayout) header.findViewById(R.id.ll_header_container);

        // Tapping the header only closes the drawer; it has no screen of its own.
        ll_header_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Drawer Setting
        setDrawerListAdaptor();
        //default start with the first screen
        selectItem(1, null, false);
    }

    /**
     * Reuses a single adapter, refreshes its items from drawerItems, and attaches it only the
     * first time, so calling this again refreshes the rows without resetting the list.
     */
    private void setDrawerListAdaptor() {
        if (drawerItems != null) {
            if (mDrawerAdapter == null) {
                mDrawerAdapter = new DrawerAdapter(MusicPlayerActivity.this);
            }
            mDrawerAdapter.doRefresh(drawerItems);
            if (mDrawerList.getAdapter() == null) {
                mDrawerList.setAdapter(mDrawerAdapter);
            }
        }
    }

    /**
     * Creates the drawer toggle that opens the selected item once the drawer is closed
     */
    private DrawerLayout.DrawerListener createDrawerToggle() {
        // onDrawerClosed opens the position saved by a drawer click, then clears the flag on every
        // close. Closing by swipe or by a header tap therefore changes no screen.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (mNavigationItemClicked) {
                    selectItem(mPosition, null, false);
                }
                mNavigationItemClicked = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the keyboard as the drawer slides in, for example one left open by the
                // search field.
                hideKeyboard(MusicPlayerActivity.this);
            }
        };
        return mDrawerToggle;
    }

    /**
     * With no focused view, getCurrentFocus returns null. The resulting NullPointerException is
     * caught and printed like any other failure, so callers never see an exception.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Default method that will check the permission for android 6 and above version
     */
    public void settingPermission() {
        // From API 23, changing system settings needs a separate user grant on a system page. When
        // it is missing, that page opens with request code 200 and this method returns without
        // waiting for the result.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Android Static Permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean AllPermisssionGramted() {
        // Checks three runtime permissions and asks for only the missing ones in a single request.
        // Returns true only when all three are already granted; for example, with just
        // RECORD_AUDIO missing, it requests that one and returns false.
        final int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int accountsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        final int record_audio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (accountsPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (record_audio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Storage alone decides. When storage is granted, setup continues even if the
                // other two were refused; unequal array lengths or refused storage close the
                // activity. initialize itself calls init and click, and the calls after it refresh
                // the current song and the buttons.
                if (permissions.length == grantResults.length) {
                    final int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writePermission == PackageManager.PERMISSION_GRANTED) {
                        initialize();
                        settingPermission();
                        click();
                        updateUI();
                        changeButton();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Below API 11 the action view is read through MenuItemCompat; newer releases call
        // MenuItem.getActionView directly.
        if (Build.VERSION.SDK_INT < 11) {
            MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        } else {
            searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        }
        // Links the search view to this activity's searchable configuration and starts it
        // collapsed to an icon.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each query jumps to the songs tab and filters the adapter of the pager's first
                // fragment. That fragment must be a SongsFragment the pager has already created.
                tabLayout.getTabAt(0).select();
                SongsFragment fragment = (SongsFragment) pAdapter.getFragmentAt(0);
                fragment.songDetailAdapter.getFilter().filter(query);
                fragment.songDetailAdapter.notifyDataSetChanged();
                search = true;
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                tabLayout.getTabAt(0).select();
                SongsFragment fragment = (SongsFragment) pAdapter.getFragmentAt(0);
                fragment.songDetailAdapter.getFilter().filter(s);
                System.out.println("on text chnge text: " + s);
                // The flag follows the text: "ab" sets it and clearing the field resets it, so a
                // tap after clearing uses the full list again.
                search = s.length() > 0;
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Syncing first keeps the hamburger icon in step with the drawer before the click is
        // handled.
        mDrawerToggle.syncState();
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toggle consumes the home button to open or close the drawer; any click it
                // does not handle goes to the default handling.
                if (mDrawerToggle.onOptionsItemSelected(item))
                    return true;
                return super.onOptionsItemSelected(item);
            // The search item expands its own action view, so the click is simply consumed here.
            case R.id.menu_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * To initialied the default data
     */
    public void init() {
        // The static context and activity are what the static UI methods and several dialogs use,
        // so any path that needs them must come after init.
        context = this;
        activity = this;
        cd = new ConnectionDetector(this);
        // Connection state is read once here and is not refreshed anywhere else in this class.
        isInternetPresent = cd.isConnectingToInternet();
        ll_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(MusicPlayerActivity.this);
                // Choice 0 opens EqualizerActivity, 1 opens VisualizerActivity, and any other
                // index opens HeadphoneActivity. The dialog is dismissed after the activity
                // starts.
                builder.setTitle("Select Option").setItems(R.array.options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        if (which == 0) {
                            intent = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                        } else if (which == 1) {
                            intent = new Intent(MusicPlayerActivity.this, VisualizerActivity.class);
                        } else {
                            intent = new Intent(MusicPlayerActivity.this, HeadphoneActivity.class);
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        findViewById(R.id.ivEquilizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ivVisualizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent for RingdroidSelectActivity carries the boolean extra
                // "android.intent.action.GET_CONTENT" set to true.
                Intent intent = new Intent(MusicPlayerActivity.this, RingdroidSelectActivity.class);
                intent.putExtra("android.intent.action.GET_CONTENT", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.ivHeadPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MusicPlayerActivity.this, HeadphoneActivity.class);
                startActivity(intent);
            }
        });
        // The vertical padding enlarges the touch area of the full player's seek bar without
        // changing the track.
        seekBar.setPadding(2, 15, 2, 15);
        // On API 11 and lower, a rounded 4 by 30 thumb in the primary dark colour replaces the
        // default thumb.
        if (Build.VERSION.SDK_INT <= 11) {
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{6, 6, 6, 6, 6, 6, 6, 6}, null, null));
            shape.setIntrinsicHeight(30);
            shape.setIntrinsicWidth(4);
            shape.getPaint().setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
            seekBar.setThumb(shape);
        }
        if (Build.VERSION.SDK_INT <= 11) {
            ShapeDrawable mDotDrawable;
            mDotDrawable = new ShapeDrawable(new RoundRectShape(new float[]{6, 6, 6, 6, 6, 6, 6, 6}, null, null));
            mDotDrawable.setIntrinsicHeight(30);
            mDotDrawable.setIntrinsicWidth(4);
            mDotDrawable.getPaint().setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        // A zero offset lets the thumb reach the very ends of the bar instead of being inset by
        // half its width.
        seekBar.setThumbOffset(0);
        // One thread is enough for the single periodic tick scheduled below. The one from an
        // earlier init stops first.
        if (myScheduledExecutorService != null)
            myScheduledExecutorService.shutdown();
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Unfavoriting looks the song up by title in the stored favorites, removes that row and
        // saves. Favoriting appends the current song and saves. Both paths rebuild the favorites
        // adapter so an open panel matches.
        imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorites) {
                    isFavorites = false;
                    imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                    // isSongFavorites re-parses storage into favoritesList and records the row in
                    // intRemovePosition, so the removal below hits the matching row of that fresh
                    // list.
                    if (isSongFavorites()) {
                        favoritesList.remove(intRemovePosition);
                        String favorites = gson.toJson(favoritesList, listOfObjects);
                        favoritesPreferences.saveFavorites(favorites);
                    }
                    songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                    listViewFavorites.setAdapter(songDetailAdapterFavorites);
                } else {
                    isFavorites = true;
                    favoritesList.add(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER));
                    String favorites = gson.toJson(favoritesList, listOfObjects);
                    favoritesPreferences.saveFavorites(favorites);
                    imageViewFavorite.setImageResource(R.mipmap.heart);
                    songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity.this, favoritesList);
                    listViewFavorites.setAdapter(songDetailAdapterFavorites);
                }
            }
        });
        // Adds the current song only when no stored playlist entry has the same title, ignoring
        // case. The check also reloads AddPlayList, so the append lands on the stored rows before
        // the list is saved.
        imageViewAddPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSongAlreadyExistsPlayList()) {
                    Toast.makeText(MusicPlayerActivity.this, "Song add playlist successfully", Toast.LENGTH_SHORT).show();
                    AddPlayList.add(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER));
                    String favorites = gson.toJson(AddPlayList, listOfObjects);
                    addPlaylistPreferences.AddPlaylist(favorites);
                    if (songDetailAdapterAddPlylist != null)
                        songDetailAdapterAddPlylist.notifyDataSetChanged();
                } else
                    Toast.makeText(MusicPlayerActivity.this, "Song already exists", Toast.LENGTH_SHORT).show();
            }
        });
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the file path of SONGS_LIST[SONG_NUMBER], the song currently selected for
                // playback.
                Functions.share(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path);
            }
        });

        // When the service is already running, both bars take the player's duration as their
        // maximum, so progress counts milliseconds. Failures while the player is not ready are
        // ignored and leave the defaults.
        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), MusicPlayerActivity.this);
        if (isServiceRunning) {
            seekBar.setProgress(3);
            seekBarPlaySong.setProgress(3);
            try {
                seekBar.setMax(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
            } catch (Exception ex) {
            }
            try {
                textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A polling thread starts here only when a player exists; playAndStopSong and the Previous
        // and Next buttons each start their own.
        if (SongService.mp != null)
            new Thread(this).start();
        seekBar.setOnSeekBarChangeListener(this);
        // The first tick comes after 200 ms, then each one 200 ms after the previous ends. A tick
        // only posts a message, so the work runs on the main thread.
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
        changeButton();
    }

    /**
     * Compares the current song's title, ignoring case, with each stored favorite and records the
     * first match in intRemovePosition. Each loop check and each body re-read and re-parse
     * storage, and every parse also replaces favoritesList; three favorites with no match cost
     * seven parses. Two songs sharing a title count as the same favorite.
     */
    public boolean isSongFavorites() {
        for (int i = 0; i < loadFavoritesSong(favoritesPreferences.getFavoritesList()).size(); i++) {
            if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title.equalsIgnoreCase(loadFavoritesSong(favoritesPreferences.getFavoritesList()).get(i).title)) {
                intRemovePosition = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same title search over the stored playlist. It writes the shared intRemovePosition
     * and replaces AddPlayList with each parse.
     */
    public boolean isSongAlreadyExistsPlayList() {
        for (int i = 0; i < loadPlayListSong(addPlaylistPreferences.getPlayList()).size(); i++) {
            if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title.equalsIgnoreCase(loadPlayListSong(addPlaylistPreferences.getPlayList()).get(i).title)) {
                intRemovePosition = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the JSON into a new list, stores it in favoritesList and returns it. Null, empty or
     * unparsable input returns favoritesList unchanged, so the caller gets the in-memory list
     * instead.
     */
    private ArrayList<Song_Detail> loadFavoritesSong(String value) {
        if (value != null && !value.equals("")) {
            try {
                Gson gson = new Gson();
                favoritesList = gson.fromJson(value, listOfObjects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return favoritesList;
    }

    /**
     * Works like loadFavoritesSong, but reads into and returns the playlist field AddPlayList.
     */
    private ArrayList<Song_Detail> loadPlayListSong(String value) {
        if (value != null && !value.equals("")) {
            try {
                Gson gson = new Gson();
                AddPlayList = gson.fromJson(value, listOfObjects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AddPlayList;
    }

    /**
     * Delegates to changeSlidePanelButton; both names are called from this class.
     */
    public static void changeButton() {
        changeSlidePanelButton();
    }

    //button click to change button ui
    public static void changeSlidePanelButton() {
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
        try {
            if (isServiceRunning) {
                if (PlayerConstants.SONG_PAUSED){
                    Pause.setVisibility(View.GONE);
                    Play.setVisibility(View.VISIBLE);
                    imageViewCurrentPause.setVisibility(View.GONE);
                    imageViewCurrentPlay.setVisibility(View.VISIBLE);
                } else {
                    Pause.setVisibility(View.VISIBLE);
                    Play.setVisibility(View.GONE);
                    imageViewCurrentPause.setVisibility(View.VISIBLE);
                    imageViewCurrentPlay.setVisibility(View.GONE);
                }
                if (PlayerConstants.SONG_REPEAT) {
                    Repeat.setVisibility(View.GONE);
                    Repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    Repeat.setVisibility(View.VISIBLE);
                    Repeat_fill.setVisibility(View.GONE);
                }
                if (PlayerConstants.SHUFFLE) {
                    Shuffle.setVisibility(View.GONE);
                    Shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    Shuffle.setVisibility(View.VISIBLE);
                    Shuffle_fill.setVisibility(View.GONE);
                }
            } else {
                if (PlayerConstants.SONG_PAUSED){
                    Pause.setVisibility(View.GONE);
                    Play.setVisibility(View.VISIBLE);
                    imageViewCurrentPause.setVisibility(View.GONE);
                    imageViewCurrentPlay.setVisibility(View.VISIBLE);
                } else {
                    Pause.setVisibility(View.VISIBLE);
                    Play.setVisibility(View.GONE);
                    imageViewCurrentPause.setVisibility(View.VISIBLE);
                    imageViewCurrentPlay.setVisibility(View.GONE);
                }
                if (PlayerConstants.SONG_REPEAT) {
                    Repeat.setVisibility(View.GONE);
                    Repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    Repeat.setVisibility(View.VISIBLE);
                    Repeat_fill.setVisibility(View.GONE);
                }
                if (PlayerConstants.SHUFFLE) {
                    Shuffle.setVisibility(View.GONE);
                    Shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    Shuffle.setVisibility(View.VISIBLE);
                    Shuffle_fill.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows SONGS_LIST[SONG_NUMBER] in both players: title, duration, artist and album art, with
     * the default art when the song has none. Any exception, such as SONG_NUMBER past the list
     * end, stops the update and is logged.
     */
    public static void updateUI() {
        try {
            // data of the current song
            Song_Detail songDetail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            song_name.setText(songDetail.title);
            textViewSongName.setText(songDetail.title);
            // The stored duration is cast to int milliseconds before formatting.
            textDuration.setText(UtilFunctions.getDuration((int) songDetail.duration));
            if (songDetail.title != null) {
                song_artist.setText(songDetail.artist);
                textViewArtistName.setText(songDetail.artist);
                BitmapDrawable bitmapDrawable;
                int currentapiVersion = Build.VERSION.SDK_INT;
                // Art is looked up by album id. A null bitmap switches to the bundled default, so
                // the views do not keep the previous song's art.
                Bitmap album_art = UtilFunctions.getAlbumart(context, songDetail.albumId);
                if (album_art == null) {
                    Bitmap bm = BitmapFactory.decodeResource(GlobalClass.getmContext().getResources(), R.drawable.default_album_art);
                    bitmapDrawable = new BitmapDrawable(GlobalClass.getmContext().getResources(), bm);
                } else {
                    bitmapDrawable = new BitmapDrawable(GlobalClass.getmContext().getResources(), album_art);
                }
                // setBackground exists from API 16; older releases use setBackgroundDrawable.
                if (currentapiVersion < 16) {
                    Album_image.setBackgroundDrawable(bitmapDrawable);
                    imageViewSongThumb.setImageBitmap(bitmapDrawable.getBitmap());
                } else {
                    Album_image.setBackground(bitmapDrawable);
                    imageViewSongThumb.setImageBitmap(bitmapDrawable.getBitmap());
                }
            }
        } catch (Exception e) {
            Log.e("updateUI", String.valueOf(e));
        }
    }

    /**
     * Shows the same details as updateUI() after pointing SONG_NUMBER at the song whose title
     * matches. A null song or no match leaves songDetail null, so the first setText throws, the
     * exception is logged, and nothing on screen changes. SONG_NUMBER moves only on a match.
     */
    public static void updateUI(Song_Detail song) {
        try {
            // the last song in the list with the same title becomes the current song
            Song_Detail songDetail = null;
            if (song != null) {
                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                    if (PlayerConstants.SONGS_LIST.get(i).title.equalsIgnoreCase(song.title)) {
                        PlayerConstants.SONG_NUMBER = i;
                        songDetail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    }
                }
            }
            song_name.setText(songDetail.title);
            textViewSongName.setText(songDetail.title);
            textDuration.setText(UtilFunctions.getDuration((int) songDetail.duration));
            if (songDetail.title != null) {
                song_artist.setText(songDetail.artist);
                textViewArtistName.setText(songDetail.artist);
                BitmapDrawable bitmapDrawable;
                int currentapiVersion = Build.VERSION.SDK_INT;
                Bitmap album_art = UtilFunctions.getAlbumart(context, songDetail.albumId);
                if (album_art == null) {
                    Bitmap bm = BitmapFactory.decodeResource(GlobalClass.getmContext().getResources(), R.drawable.default_album_art);
                    bitmapDrawable = new BitmapDrawable(GlobalClass.getmContext().getResources(), bm);
                } else {
                    bitmapDrawable = new BitmapDrawable(GlobalClass.getmContext().getResources(), album_art);
                }
                if (currentapiVersion < 16) {
                    Album_image.setBackgroundDrawable(bitmapDrawable);
                    imageViewSongThumb.setImageBitmap(bitmapDrawable.getBitmap());
                } else {
                    Album_image.setBackground(bitmapDrawable);
                    imageViewSongThumb.setImageBitmap(bitmapDrawable.getBitmap());
                }
            }
        } catch (Exception e) {
            Log.e("updateUI", String.valueOf(e));
        }
    }

    // shows the playing position of the current song
    private void mediaPlayerMonitor() {
        try {
            if (SongService.mp != null) {
                // Updates only while the player is playing, so a paused song keeps its last shown
                // time.
                if (SongService.mp.isPlaying()) {
                    // Splits whole seconds into parts. For example, 3725000 ms gives i = 3725,
                    // hour 1, minute 2, second 5, shown as 1:02:05; 185000 ms gives 03:05.
                    int i = SongService.mp.getCurrentPosition() / 1000;
                    int second = i % 60;
                    int minute = (i / 60) % 60;
                    int hour = i / 3600;

                    if (hour > 0) {
                        textBufferDuration.setText(String.format("%d:%02d:%02d", hour, minute, second));
                    } else {
                        textBufferDuration.setText(String.format("%02d:%02d", minute, second));
                    }
                    // The total duration is rewritten on every tick, so it follows the player
                    // after a song change.
                    textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
                }
            }
        } catch (IllegalFormatConversionException er) {

        }
    }

    /**
     * Seekbar Position change
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Only user drags seek. Progress is in milliseconds because the bar maximum is the
            // player duration, so dragging to 60000 seeks to one minute. The label shows the
            // position read before seeking and is corrected by the next tick.
            if (SongService.mp != null) {
                if (fromUser) {
                    Log.e("progress", String.valueOf(progress));
                    int mediaTotalTime = SongService.mp.getDuration();
                    int mediaPosition = SongService.mp.getCurrentPosition();
                    Log.e("music time", String.valueOf(mediaTotalTime + "  " + mediaPosition));
                    Log.e("starttime", String.valueOf(((float) mediaPosition / 40) + " " + mediaTotalTime + " " + mediaPosition));
                    SongService.mp.seekTo(progress);
                    textBufferDuration.setText(UtilFunctions.getDuration(mediaPosition));
                }
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reads the duration once, then every second copies the current position into both seek bars
     * until that position reaches the starting duration; a 180000 ms song stops its loop at a read
     * of 180000. Each start adds another independent loop. A loop also ends on interruption, on
     * any exception from the player, or once SongService.mp is null.
     */
    @Override
    public void run() {
        if (SongService.mp != null) {
            int currentPosition = SongService.mp.getCurrentPosition();
            int total = SongService.mp.getDuration();
            while (SongService.mp != null && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    currentPosition = SongService.mp.getCurrentPosition();
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    return;
                }
                // set seek bar
                seekBar.setProgress(currentPosition);
                seekBarPlaySong.setProgress(currentPosition);
            }
        }
    }

    /**
     * Default method for the initialization of content
     */
    public void initialize() {
        // Loads the device's songs into the shared playback list, replacing any previous list
        // object.
        PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(this);
        // Keeps one page on each side alive, so switching to a neighbouring tab reuses its
        // fragment.
        viewPager.setOffscreenPageLimit(1);
        // After this line song_details and SONGS_LIST are one object, so the sort reorders both.
        song_details = PlayerConstants.SONGS_LIST;
        Collections.sort(song_details, StringAscComparator);
        pAdapter = new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST);
        viewPager.setAdapter(pAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Icons are set after setupWithViewPager, because that call rebuilds the tabs.
        setupTabIcons();

        // The folder scan starts half a second later on an AsyncTask, off the main thread, after
        // the tabs are set up.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new FolderTask().execute();
            }
        }, 500);
        // init runs after the pager is ready and before the intent handling, since it sets the
        // static context that changeButton below uses.
        init();
        PlayerConstants.SONG_PAUSED = false;
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            try {
                PlayerConstants.isIntent = true;
                String intentPath = getIntent().getData().toString();
                if (intentPath != null) {
                    if (intentPath.contains("file://")) {
                        intentPath = getIntent().getData().toString().replace("file://", "");
                    }
                }
                Log.d("TAG", "onCreate: intentpath" + intentPath + "===========" + PlayerConstants.SONGS_LIST.size());
                String newpath = URLDecoder.decode(intentPath, "UTF-8");
                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                    if (PlayerConstants.SONGS_LIST.get(i).path.equalsIgnoreCase(newpath)) {
                        Log.d("TAG", "onCreate: path" + PlayerConstants.SONGS_LIST.get(i).path + "-------------" + getIntent().getData().toString());
                        PlayerConstants.SONG_NUMBER = i;
                        Log.d("TAG", "firsttimesetdata: " + PlayerConstants.SONG_NUMBER);
                        break;
                    }
                }
                startService(new Intent(MusicPlayerActivity.this, SongService.class));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);

                PlayerConstants.SONG_PAUSED = false;
                changeButton();
            } catch (Exception ex) {
            }
        } else {
            PlayerConstants.isIntent = false;
        }
        click();
        // The selected page index becomes the drawer highlight; this matches because the drawer
        // adapter index is position - 1.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mDrawerAdapter.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isServiceRun comes from the launching intent. When it is set and a song is known, the
        // song list is reloaded and the tabs rebuilt once, then the flag is cleared so later
        // resumes only refresh the current song, unless a file just opened (isIntent) waits for
        // its start command. The clear empties the old list object in place, which song_details
        // and the adapters share until initialize replaces them.
        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), MusicPlayerActivity.this);
        if (isServiceRunning) {
            if (PlayerConstants.CURRENT_SONG != null && isServiceRun) {
                isServiceRun = false;
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(MusicPlayerActivity.this);
                initialize();
                updateUI(PlayerConstants.CURRENT_SONG);
            } else if (PlayerConstants.CURRENT_SONG != null && !PlayerConstants.isIntent) {
                updateUI(PlayerConstants.CURRENT_SONG);
            }
            // The mini-player bar shows only while SongService is running.
            linearLayoutPlay.setVisibility(View.VISIBLE);
        } else {
            linearLayoutPlay.setVisibility(View.GONE);
        }
        setDrawerVisibilty();
    }

    /**
     * Unlocks the drawer and shows the hamburger icon in place of the up arrow, then syncs the
     * toggle with the drawer's current state.
     */
    public void setDrawerVisibilty() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    /**
     * To find the all the folders in the internal and external storages
     */
    public class FolderTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The folder scan is skipped when the activity was opened to play a file.
            if (!PlayerConstants.isIntent) {
                UtilFunctions.getSongsDirectoryWise(MusicPlayerActivity.this);
            }
            return null;
        }
    }

    /**
     * Syncs the drawer toggle state once the activity is created
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate sets the toggle's icon to match the drawer state that was
        // restored.
        mDrawerToggle.syncState();
    }

    /**
     * Slide menu item click listener
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, which maps to screen 1. Other rows use the tag on
            // item_text plus one; a tag of 4 gives 5, the favorites screen. The screen opens
            // later, in onDrawerClosed.
            mPosition = position != 0 ? Integer.parseInt(((TextView) view.findViewById(R.id.item_text)).getTag().toString()) + 1 : 1;
            mNavigationItemClicked = true;
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    /**
     * to setup the icons in the tabs
     */
    private void setupTabIcons() {
        // Needs four tabs; a missing tab makes getTabAt return null and the call throw.
        tabLayout.getTabAt(0).setIcon(imageResId[0]);
        tabLayout.getTabAt(1).setIcon(imageResId[1]);
        tabLayout.getTabAt(2).setIcon(imageResId[2]);
        tabLayout.getTabAt(3).setIcon(imageResId[3]);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate and stops the 200 ms tick, so no more
        // messages are posted.
        unregisterReceiver(myReceiver);
        if (myScheduledExecutorService != null)
            myScheduledExecutorService.shutdown();
        super.onDestroy();
    }

    /**
     * Which song list of an album, artist or folder is shown instead of the tabs
     */
    boolean isAlbumSongsAreShown = false;
    boolean isArtistSongsAreShown = false;
    boolean isFolderSongsAreShown = false;

    /**
     * Replaces the four tabs with a single-list pager for an album, artist or folder. It sets the
     * flag onBackPressed uses to rebuild the tabs on the right page; a mode outside these three
     * sets no flag.
     */
    public void changePagerAdapterForAlbum(ArrayList<Song_Detail> songsList, Constant.SONG_LIST mode) {
        if (mode == Constant.SONG_LIST.ALBUM) {
            isAlbumSongsAreShown = true;
        } else if (mode == Constant.SONG_LIST.ARTIST) {
            isArtistSongsAreShown = true;
        } else if (mode == Constant.SONG_LIST.FOLDER) {
            isFolderSongsAreShown = true;
        }
        tabLayout.setVisibility(View.GONE);
        SongsPagerAdapter pagerAdapter = new SongsPagerAdapter(getSupportFragmentManager(), this, songsList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Saved scroll positions; in this class only selectedItemposSongs is written.
     */
    public int selectedItemposAlbum = 0;
    public int selectedItemposSongs = 0;
    public int selectedItemposArtist = 0;
    public int selectedItemposFolder = 0;

    public void getSongListPosition() {
        // Reads the first visible row of the songs list through the static Song_listview, which
        // must already be bound.
        selectedItemposSongs = SongsFragment.Song_listview.getFirstVisiblePosition();
    }

    /**
     * Plays the row at position in the current queue and opens the full player. SONG_NUMBER is set
     * before isSongFavorites, which reads it, and the service is started before the delayed block
     * reads SongService.mp a second later.
     */
    public void playAndStopSong(int position) {


        // After a search the tapped position belongs to the filtered rows, so SEARCH_LIST becomes
        // the queue and the flag resets.
        if (search) {
            Log.d("TAG", "onItemClick: " + PlayerConstants.SEARCH_LIST);
            PlayerConstants.SONGS_LIST = PlayerConstants.SEARCH_LIST;
            search = false;
        }
        linearLayoutPlayingSong.setVisibility(View.VISIBLE);
        isPlayLayoutVisible = true;
        // Hides any keyboard the search field left open.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        linearLayoutPlay.setVisibility(View.VISIBLE);
        PlayerConstants.isIntent = false;
        PlayerConstants.SONG_PAUSED = false;
        PhonecallReceiver.isPlaySong = true;
        PlayerConstants.SONG_NUMBER = position;
        if (isSongFavorites()) {
            imageViewFavorite.setImageResource(R.mipmap.heart);
            isFavorites = true;
        } else {
            imageViewFavorite.setImageResource(R.mipmap.heart_outline);
            isFavorites = false;
        }
        startService(new Intent(MusicPlayerActivity.this, SongService.class));
        // Also saves the chosen position through Utils under Constant.POSITON.
        Utils.savePosition(getApplicationContext(), Constant.POSITON, position);
        // After one second both bars get the new song's duration as their maximum and a small
        // start value, and a new polling thread starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(MusicPlayerActivity.this).start();
                seekBar.setProgress(3);
                seekBarPlaySong.setProgress(3);
                seekBar.setMax(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
                textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
            }
        }, 1000);

        // The notification, song views and buttons refresh right away, before the delayed block
        // runs.
        customNotification.GenerateCustomNotification();
        updateUI();
        changeButton();
    }

    public void click() {

        // Shuffle and Shuffle_fill form a pair with one visible, as do Repeat and Repeat_fill.
        // Each click calls SongService.setShuffle or setRepeat and shows the other button of the
        // pair.
        Shuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SongService.setShuffle();
                Shuffle_fill.setVisibility(View.VISIBLE);
                Shuffle.setVisibility(View.GONE);

            }
        });

        Shuffle_fill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                SongService.setShuffle();

                Shuffle_fill.setVisibility(View.GONE);
                Shuffle.setVisibility(View.VISIBLE);
            }
        });

        Repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SongService.setRepeat();
                Repeat_fill.setVisibility(View.VISIBLE);
                Repeat.setVisibility(View.GONE);


            }
        });

        Repeat_fill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SongService.setRepeat();
                Repeat_fill.setVisibility(View.GONE);
                Repeat.setVisibility(View.VISIBLE);


            }
        });

        Previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // While a file opened by intent is playing, the queue step is skipped and only
                    // the heart is refreshed. Otherwise Controls moves to the previous song, both
                    // bars restart at 0 with the new duration, a new polling thread starts, and
                    // the views and buttons refresh.
                    if (!PlayerConstants.isIntent) {
                        Log.e("nextsong", "previoussong");
                        if (SongService.shuffle) {
                            Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                            // Controls picks a song other than the current one
                            Controls.previousControl(MusicPlayerActivity.this);
                        } else {
                            try {
                                Controls.previousControl(MusicPlayerActivity.this);
                            } catch (Exception e) {
                            }
                        }
                        seekBar.setProgress(0);
                        seekBarPlaySong.setProgress(0);
                        seekBar.setMax(SongService.mp.getDuration());
                        seekBarPlaySong.setMax(SongService.mp.getDuration());
                        new Thread(MusicPlayerActivity.this).start();
                        updateUI();
                        changeSlidePanelButton();
                    }
                    // The heart is recomputed for whichever song is now current.
                    if (isSongFavorites()) {
                        imageViewFavorite.setImageResource(R.mipmap.heart);
                        isFavorites = true;
                    } else {
                        imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                        isFavorites = false;
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        Next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Follows the same steps as Previous and also rewrites the total duration
                    // text. A NullPointerException or IndexOutOfBoundsException is printed instead
                    // of thrown.
                    if (!PlayerConstants.isIntent) {
                        Log.e("nextsong", "nextsong");
                        if (SongService.shuffle) {
                            Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                            // Controls picks a song other than the current one
                            Controls.nextControl(getApplicationContext());
                        } else {
                            Controls.nextControl(getApplicationContext());
                        }
                        seekBar.setProgress(0);
                        seekBarPlaySong.setProgress(0);
                        textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
                        seekBar.setMax(SongService.mp.getDuration());
                        seekBarPlaySong.setMax(SongService.mp.getDuration());
                        new Thread(MusicPlayerActivity.this).start();
                        updateUI();
                        changeSlidePanelButton();
                    }
                    if (isSongFavorites()) {
                        imageViewFavorite.setImageResource(R.mipmap.heart);
                        isFavorites = true;
                    } else {
                        imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                        isFavorites = false;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the mini-player opens the full now-playing layout and sets the heart for the
        // current song.
        linearLayoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPlayLayoutVisible = true;
                linearLayoutPlayingSong.setVisibility(View.VISIBLE);
                if (isSongFavorites()) {
                    imageViewFavorite.setImageResource(R.mipmap.heart);
                    isFavorites = true;
                } else {
                    imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                    isFavorites = false;
                }
            }
        });

        // Both play buttons call playCurrentSong and both pause buttons call pauseCurrentSong, so
        // the mini-player and the full player behave the same.
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playCurrentSong();
            }
        });

        imageViewCurrentPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseCurrentSong();
            }
        });

        imageViewCurrentPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playCurrentSong();
            }
        });

        Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseCurrentSong();
            }
        });


        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every popup action works on SONGS_LIST[SONG_NUMBER]. Unhandled items return
                // false, so the event is not consumed.
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.popupmenu_actiivty, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname", item + "    " + item.getTitle());
                        int id = item.getItemId();
                        switch (id) {
                            case R.id.Share:
                                Functions.share(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path);
                                return true;
                            case R.id.Setasringtone:
                                Functions.SetAsRingtone(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER));
                                return true;
                            case R.id.SongDetail:
                                Song_Detail songDetail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                Functions.showDialogOptions(context, songDetail);
                                return true;
                            case R.id.equalizer_menu:
                                Intent intent = new Intent(MusicPlayerActivity.this, EqualizerActivity.class);
                                startActivity(intent);
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    // function to play the current song when the same song is played
    private void playCurrentSong() {
        // enableService holds the play label, so the play path runs. SONG_PAUSED is cleared; a
        // stopped service is started, while a running one resumes its player, resets the bar
        // maximums and starts a new polling thread.
        Boolean isServiceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), MusicPlayerActivity.this);
        String enableService = getApplicationContext().getResources().getString(R.string.play);
        linearLayoutPlay.setVisibility(View.VISIBLE);
        PhonecallReceiver.isPlaySong = true;
        if (enableService.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;
            Log.e("try", "false");
            if (!isServiceRunning) {
                startService(new Intent(MusicPlayerActivity.this, SongService.class));
                seekBar.setProgress(seekBar.getProgress());//get current progress to seekbarprogess
                seekBarPlaySong.setProgress(seekBarPlaySong.getProgress());
            } else {
                SongService.mp.start();
                seekBar.setMax(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
                Log.e("progress", String.valueOf(seekBar.getProgress()));
                new Thread(this).start();
            }
        } else if (enableService.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
            PlayerConstants.SONG_PAUSED = true;
            Log.e("try", "true");
            if (!isServiceRunning) {
                startService(new Intent(MusicPlayerActivity.this, SongService.class));
            }
            SongService.mp.pause();
        }
        // Rebuilds the notification and updates the buttons from the new SONG_PAUSED value.
        customNotification.GenerateCustomNotification();
        changeSlidePanelButton();
    }

    // function to pause the current song when the same is played
    private void pauseCurrentSong() {
        // enableService holds the pause label, so the pause path runs: SONG_PAUSED is set and an
        // existing player pauses.
        PhonecallReceiver.isPlaySong = false;
        String enableService = getApplicationContext().getResources().getString(R.string.pause);
        linearLayoutPlay.setVisibility(View.VISIBLE);
        if (enableService.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;
            Log.e("try", "false");
            SongService.mp.start();
        } else if (enableService.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
            PlayerConstants.SONG_PAUSED = true;
            Log.e("try", "true");
            if (SongService.mp != null) {
                SongService.mp.pause();
            }
        }
        customNotification.GenerateCustomNotification();
        // Below API 11 the notification is removed right after being rebuilt.
        if (Build.VERSION.SDK_INT < 11) {
            customNotification.removeNotification();
        }
        changeSlidePanelButton();
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press, in this order: full player, favorites or playlist
        // panel, open drawer, album, artist or folder list, and finally the exit dialog.
        if (isPlayLayoutVisible) {
            isPlayLayoutVisible = false;
            linearLayoutPlayingSong.setVisibility(View.GONE);
        } else if (linearLayoutFavoriteListBool) {
            linearLayoutFavoriteListBool = false;
            linearLayoutFavoriteList.setVisibility(View.GONE);
            // Restores the highlight of the tab that was open before the panel.
            mDrawerAdapter.setSelectedIndex(intLastPos - 1);
        } else if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if (isAlbumSongsAreShown) {
            isAlbumSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            // Rebuilds the tab adapter that changePagerAdapterForAlbum replaced, reselects tab 1
            // for albums (2 for artists, 3 for folders), and resets the icons because the tabs
            // were recreated.
            viewPager.setAdapter(pAdapter = new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(1).select();
            setupTabIcons();
        } else if (isArtistSongsAreShown) {
            isArtistSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pAdapter = new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(2).select();
            setupTabIcons();
        } else if (isFolderSongsAreShown) {
            isFolderSongsAreShown = false;
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pAdapter = new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(3).select();
            setupTabIcons();
        } else if (!doubleBackToExitPressedOnce) {

            // Both branches show the same rating dialog: Like opens the app's store page through
            // ACTION_VIEW and Exit finishes, and each button records the rating. Only the isRating
            // branch starts the three-second double-back window.
            if (ratingPrefrence.isRating()){
                LayoutInflater li = getLayoutInflater();
                View dialogView=li.inflate(R.layout.rating_dialog_view,null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setView(dialogView);
                alertDialog.setPositiveButton("Like",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName()));
                        startActivity(intent);
                        ratingPrefrence.setRating(true);
                    }
                });
                alertDialog.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ratingPrefrence.setRating(true);
                        finish();
                    }
                });
                AlertDialog dialog=alertDialog.create();
                dialog.show();
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 3000);
            } else {
                LayoutInflater li = getLayoutInflater();
                View dialogView=li.inflate(R.layout.rating_dialog_view,null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setView(dialogView);
                alertDialog.setPositiveButton("Like",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName()));
                        startActivity(intent);
                        ratingPrefrence.setRating(true);
                    }
                });
                alertDialog.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ratingPrefrence.setRating(true);
                        finish();
                    }
                });
                AlertDialog dialog=alertDialog.create();
                dialog.show();
            }
        } else {
            // A second back press within three seconds of the rated dialog finishes the activity.
            finish();
        }
    }

}
