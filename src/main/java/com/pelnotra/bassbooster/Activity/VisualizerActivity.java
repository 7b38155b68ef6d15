/*
 * Shows a music visualizer for the song currently selected in the shared player state. The song's
 * album art pulses in the middle, and twelve smaller album covers are animated around it. onCreate
 * wires the views, starts the center image's looping animation, and schedules a 30-second timer
 * that cycles the cover animation mode. After five seconds it fills the twelve covers and starts
 * them one at a time. Taps and timer ticks both go through changeAnimation, which steps a shared
 * touchCount through four modes, while the arrow buttons, the settings dialog and showMenu all use
 * changeVisualizer to pick what the switcher shows.
 */
package com.pelnotra.bassbooster.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.Util.AdManager;
import com.pelnotra.bassbooster.Visualizer.DrawingPanel;
import com.pelnotra.bassbooster.Visualizer.Wave.AudioVisualization;
import com.pelnotra.bassbooster.Visualizer.Wave.DbmHandler;
import com.pelnotra.bassbooster.Visualizer.Wave.GLAudioVisualizationView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the touch listener for both the drawing panel and the main frame, so a tap on
 * either advances the animation mode and toggles the arrows.
 */
public class VisualizerActivity extends AppCompatActivity implements View.OnTouchListener {

    DrawingPanel dPanel;
    FrameLayout main;
    ViewSwitcher viewSwitcher;
    Animation animationMain;
    AnimationSet set;
    Timer timer;
    /**
     * Index of the next cover to start in the staggered mode; onAnimationStart callbacks
     * pre-increment it, and changeAnimation resets it to 0 before restarting the chain.
     */
    int animIndex;
    /**
     * Slots for the twelve orbiting covers; filled only by setOtherImgViews, so they stay null for
     * the first five seconds and every loop over them skips nulls.
     */
    ImageView[] imgViews = new ImageView[12];
    /**
     * Last visualizer chosen from any source; it is reapplied when the settings dialog closes so
     * the new colors take effect.
     */
    int currVisualizer=0;
    ImageView ivLeft, ivRight;
    /**
     * Position stepped by the arrow buttons, kept between 0 and 13.
     */
    int currVisPos=0;
    private AudioVisualization audioVisualization;
    GLAudioVisualizationView visualizer_view;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Color switches held as 1 or 0 rather than boolean because they are passed that way to the
     * drawing panel.
     */
    int bgcolorToggel, waveColorToggle;
    public ImageView mainAlbumImage;
    /**
     * Album of the art now shown, so updateUi can skip reloading when the next song shares an
     * album.
     */
    long albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualizer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent ));
        // On API 21 and later the status bar is drawn black; earlier versions keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.black));
        }
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle("Visualizer");
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        visualizer_view = (GLAudioVisualizationView) findViewById(R.id.visualizer_view);
        audioVisualization = visualizer_view;
        // Feeds the GL view from a visualizer handler built on the application context; the view
        // is paused, resumed and released along with this activity.
        audioVisualization.linkTo(DbmHandler.Factory.newVisualizerHandler(getApplicationContext(), 0));
        sp = getSharedPreferences(Constant.MM_secrets, MODE_PRIVATE);
        editor = sp.edit();
        // Read once here; later changes come only through the settings switches, which update both
        // these fields and the stored preferences.
        bgcolorToggel = sp.getBoolean("bgColorToggle", false) ? 1 : 0;
        waveColorToggle = sp.getBoolean("waveColorToggle", false) ? 1 : 0;
        dPanel = (DrawingPanel) findViewById(R.id.dPanel);
        dPanel.setOnTouchListener(this);
        main = (FrameLayout) findViewById(R.id.main);
        main.setOnTouchListener(this);
        mainAlbumImage = (ImageView) findViewById(R.id.mainAlbumImage);
        // Reads the current song from the shared player list, so SONG_NUMBER must be a valid index
        // into SONGS_LIST when this screen opens.
        Song_Detail fd = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        albumId = fd.albumId;
        Bitmap albumArt = UtilFunctions.getAlbumart(VisualizerActivity.this, fd.albumId);
        setAlbumimageBitmap(mainAlbumImage, albumArt);
        animationMain = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.close_to_far);
        // The first close_to_far run ends in mainImageListener, which then keeps replacing it with
        // shake animations for as long as the view lives.
        mainAlbumImage.startAnimation(animationMain);
        animationMain.setAnimationListener(mainImageListener);
        timer = new Timer();
        // First tick after 30 seconds, then every 30 seconds; each tick moves the cover animation
        // to its next mode, the same as a tap.
        timer.schedule(new ChangeAnimation(), 30000, 30000);
        Handler handler = new Handler();
        // Covers are loaded five seconds after creation, which keeps the twelve album-art lookups
        // out of onCreate itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setOtherImgViews();
            }
        }, 5000);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at 0; there is no wrap-around to the last visualizer.
                if (currVisPos > 0) {
                    currVisPos--;
                    currVisualizer = currVisPos;
                    changeVisualizer(currVisPos);
                }
            }
        });
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows one step past 12, so the highest position reached is 13, the last case
                // changeVisualizer handles.
                if (currVisPos <= 12) {
                    currVisPos++;
                    currVisualizer = currVisPos;
                    changeVisualizer(currVisPos);
                }
            }
        });
        Random rnd = new Random();
        // nextInt(5) gives 0 to 4 evenly, so the check against 2 tries to show an ad on about one
        // opening in five.
        int total = rnd.nextInt(5);
        Log.e("call_hystory_main", "main activity" + total);
        if (total==2) {
            firsttimeloadad();
        }

    }
    /**
     * A null view is ignored and a null bitmap falls back to the bundled default art, so callers
     * can pass a missing album cover unchecked.
     */
    public static void setAlbumimageBitmap(ImageView albumImageObj , Bitmap albumBitmap) {

        if (albumImageObj == null) {
            return;
        }
        if (albumBitmap != null) {
            albumImageObj.setImageBitmap(albumBitmap);

        } else {
            albumImageObj.setImageResource(R.drawable.default_album_art);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_visualzer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The color toggle item opens the settings dialog; the toolbar back arrow arrives as
        // android.R.id.home and closes the screen.
        if (item.getItemId() == R.id.colorToggle) {
            showSettingMenu();
        }else if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SONG.CHANGE");
        // Registered here and unregistered in onDestroy, so song changes still reach updateUi
        // while the activity is paused.
        registerReceiver(receiver, intentFilter);
        audioVisualization.onResume();
        // Runs on every resume, so coming back to this screen while SongService.mp is null still
        // prompts and closes.
        init();

    }

    @Override
    protected void onPause() {
        audioVisualization.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        audioVisualization.release();
        unregisterReceiver(receiver);
        // Stops the 30-second mode timer so no tick posts changeAnimation after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUi();
        }
    };

    /**
     * Called for each song-change broadcast; compares album ids so switching between tracks of one
     * album keeps the current bitmap without a new lookup.
     */
    public void updateUi() {
        Song_Detail fd = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        if (albumId != fd.albumId) {
            albumId = fd.albumId;
            Bitmap albumArt = UtilFunctions.getAlbumart(getApplicationContext(), fd.albumId);
            setAlbumimageBitmap(mainAlbumImage,
                    albumArt);
        }
    }

    private void init() {
        // With no player instance there is nothing to visualize, so a non-cancellable dialog
        // offers only OK, which closes the activity.
        if (SongService.mp==null) {
            AlertDialog.Builder builder;
            // On Marshmallow and later the builder is wrapped in the app's dialog style; older
            // versions use the activity theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Alert_Dialog);
                builder = new AlertDialog.Builder(ctw);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setCancelable(false);
            builder.setTitle(" Music Player ");
            builder.setMessage("Play the song and come back to view visualizer");
            try {
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Fills each of the twelve covers with art from a randomly picked album id, repeats allowed,
     * then starts the staggered animation at index 0. Any exception from a lookup or parse is
     * caught and printed, so the covers after the failing one stay unset and the animation chain
     * never starts.
     */
    public void setOtherImgViews() {
        animIndex = 0;
        ArrayList<String> allImages = UtilFunctions.getAllAlbumImages(this);
        // The random index runs from 0 to size inclusive, so any entry can be picked. For
        // example, 20 images give size 19 and indices 0..19. With no images the bound passed to
        // nextInt is zero, so it throws.
        int size = allImages.size() - 1;
        Random rnd = new Random();
        try {
            imgViews[0] = (ImageView) findViewById(R.id.img1);
            // Each list entry is parsed as a long album id before its art is fetched, so a
            // non-numeric entry ends the whole fill here.
            setAlbumimageBitmap(imgViews[0], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[1] = (ImageView) findViewById(R.id.img2);
            setAlbumimageBitmap(imgViews[1], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[2] = (ImageView) findViewById(R.id.img3);
            setAlbumimageBitmap(imgViews[2], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[3] = (ImageView) findViewById(R.id.img4);
            setAlbumimageBitmap(imgViews[3], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[4] = (ImageView) findViewById(R.id.img5);
            setAlbumimageBitmap(imgViews[4], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[5] = (ImageView) findViewById(R.id.img6);
            setAlbumimageBitmap(imgViews[5], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[6] = (ImageView) findViewById(R.id.img7);
            setAlbumimageBitmap(imgViews[6], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[7] = (ImageView) findViewById(R.id.img8);
            setAlbumimageBitmap(imgViews[7], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[8] = (ImageView) findViewById(R.id.img9);

            setAlbumimageBitmap(imgViews[8], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[9] = (ImageView) findViewById(R.id.img110);
            setAlbumimageBitmap(imgViews[9], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[10] = (ImageView) findViewById(R.id.img11);
            setAlbumimageBitmap(imgViews[10], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            imgViews[11] = (ImageView) findViewById(R.id.img12);
            setAlbumimageBitmap(imgViews[11], UtilFunctions.getAlbumart(VisualizerActivity.this, Long.parseLong(allImages.get(rnd.nextInt(size + 1)))));
            // The chain starts only after all twelve covers have been assigned.
            animate(animIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts cover i two seconds after the call; that cover's onAnimationStart calls animate with
     * the next index, so the chain walks the covers one by one. For example, called from
     * setOtherImgViews at 5 seconds, cover 0 starts near 7 seconds, cover 1 near 9, and cover 11
     * near 29.
     */
    public void animate(int i) {
        // Index 12 is one past the last slot, so the chain ends here instead of posting another
        // step.
        if (i == 12) {
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // animIndex is shared and can move past 11 while this runnable waits, so the index
                // is checked again here. A step that fires after a touch or tick has left the
                // staggered mode (touchCount 0) does nothing.
                if (i > 11 || touchCount != 0) {
                    return;
                }
                // Covers not yet filled are skipped, and since a skipped cover never fires
                // onAnimationStart, the chain stops at the first null slot.
                if (imgViews[i] != null) {
                    imgViews[i].setVisibility(View.VISIBLE);
                    // Each cover gets a fresh set combining the close_to_far,
                    // left_to_right_infinite and clockwise animations, held in the shared field so
                    // changeAnimation can cancel it.
                    set = new AnimationSet(false);
                    set.cancel();
                    Animation anim1 = AnimationUtils.loadAnimation(VisualizerActivity.this.getApplicationContext(), R.anim.close_to_far);
                    Animation anim2 = AnimationUtils.loadAnimation(VisualizerActivity.this.getApplicationContext(), R.anim.left_to_right_infinite);
                    Animation anim3 = AnimationUtils.loadAnimation(VisualizerActivity.this.getApplicationContext(), R.anim.clockwise);
                    set.addAnimation(anim1);
                    set.addAnimation(anim2);
                    set.addAnimation(anim3);
                    imgViews[i].startAnimation(set);
                    final int finalCnt = i;
                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Starting this cover schedules the next cover two seconds later,
                            // rather than waiting for this cover to finish.
                            animate(++animIndex);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Restarts on this cover whatever set the field holds when the run
                            // ends, keeping the motion looping.
                            imgViews[finalCnt].startAnimation(set);
                            Log.i("ANIM : ", "RESTARTED");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

            }
        }, 2000);

    }

    /**
     * Stops every filled cover's animation and detaches it, so the next mode starts on views with
     * no animation attached.
     */
    public void clearAnimation() {
        for (int i = 0; i < imgViews.length; i++) {
            if (imgViews[i] != null) {
                imgViews[i].clearAnimation();
                imgViews[i].setAnimation(null);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the press counts, so one tap advances the mode once; returning true claims every
        // event of the gesture for this listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (ivLeft.getVisibility() == View.VISIBLE) {
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
            }
            changeAnimation();
        }
        return true;
    }

    /**
     * Current animation mode, 0 to 3: 0 is the staggered per-cover chain, and 1 to 3 each play one
     * shared set on all covers.
     */
    int touchCount = 0;

    /**
     * Each call moves to the next mode in the cycle 0, 1, 2, 3, then back to 0. Taps and timer
     * ticks share this state, so a tap just before a tick advances two modes.
     */
    public void changeAnimation() {
        Log.i("ANIM : ", "TOUCH " + touchCount + " to " + (touchCount + 1));
        if (touchCount == 0) {
            touchCount = 1;
            clearAnimation();
            // Cancelling the old set and dropping its listener keeps its onAnimationEnd from
            // restarting it on a cover after the switch.
            if (set != null) {
                set.cancel();
                set.setAnimationListener(null);
            }
            set = new AnimationSet(false);
            Animation anim2 = AnimationUtils.loadAnimation(VisualizerActivity.this.getApplicationContext(), R.anim.right_to_left);
            set.addAnimation(anim2);
            animate2(set);
        } else if (touchCount == 1) {
            touchCount = 2;
            clearAnimation();
            if (set != null) {
                set.cancel();
                set.setAnimationListener(null);
            }
            set = new AnimationSet(false);
            Animation anim3 = AnimationUtils.loadAnimation(VisualizerActivity.this.getApplicationContext(), R.anim.left_to_right_infinite);
            set.addAnimation(anim3);
            animate2(set);
        } else if (touchCount == 2) {
            touchCount = 3;
            clearAnimation();
            if (set != null) {
                set.cancel();
                set.setAnimationListener(null);
            }
            set = new AnimationSet(false);
            Animation anim1 = AnimationUtils.loadAnimation(VisualizerActivity.this.getApplicationContext(), R.anim.close_to_far);
            set.addAnimation(anim1);
            animate2(set);
        } else if (touchCount == 3) {
            // Going back to mode 0 resets the index and restarts the staggered chain from the
            // first cover, with the same two-second spacing.
            touchCount = 0;
            clearAnimation();
            animIndex = 0;
            animate(animIndex);
        }
    }

    /**
     * The TimerTask body runs on the timer's own thread, so the mode change is posted to the UI
     * thread, where the views may be touched.
     */
    class ChangeAnimation extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeAnimation();
                }
            });
        }
    }

    /**
     * Starts the one given set on every filled cover at once. The listener is set on that same
     * shared set on each pass, so only the one attached for the last filled cover stays. Its
     * onAnimationEnd restarts the set on that cover. Its onAnimationStart calls animate, whose
     * posted step returns early while touchCount stays non-zero.
     */
    public void animate2(AnimationSet set) {
        for (int i = 0; i < imgViews.length; i++) {
            if (imgViews[i] != null) {
                imgViews[i].startAnimation(set);
                    final int finalCnt = i;
                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            animate(++animIndex);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            imgViews[finalCnt].startAnimation(set);
                            Log.i("ANIM : ", "RESTARTED");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
            }
        }
    }

    /**
     * Lists the entries of the visus array, and the picked position goes straight to
     * changeVisualizer, so the array order must match its cases. currVisPos is left unchanged, so
     * the arrows keep stepping from their own position.
     */
    private void showMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VisualizerActivity.this);
        builder.setTitle("Select Option").setItems(R.array.visus, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                currVisualizer = which;
                changeVisualizer(which);
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Position 0 shows switcher child 0. Any other shows child 1 and configures the drawing panel
     * with a type number, a flag and the two color toggles. A position outside 0 to 13 shows child
     * 1 without reconfiguring the panel.
     */
    private void changeVisualizer(int idx) {
        if (idx == 0) {
            viewSwitcher.setDisplayedChild(0);
        } else {
            viewSwitcher.setDisplayedChild(1);
        }

        switch (idx) {
            case 0:
                break;
            case 1:
                dPanel.setDrawingPanel(VisualizerActivity.this, 4, bgcolorToggel, waveColorToggle, true);
                break;
            case 2:
                dPanel.setDrawingPanel(VisualizerActivity.this, 0, bgcolorToggel, waveColorToggle, true);
                break;
            case 3:
                dPanel.setDrawingPanel(VisualizerActivity.this, 19, bgcolorToggel, waveColorToggle, false);
                break;
            case 4:
                dPanel.setDrawingPanel(VisualizerActivity.this, 9, bgcolorToggel, waveColorToggle, false);
                break;
            case 5:
                dPanel.setDrawingPanel(VisualizerActivity.this, 14, bgcolorToggel, waveColorToggle, true);
                break;
            case 6:
                dPanel.setDrawingPanel(VisualizerActivity.this, 5, bgcolorToggel, waveColorToggle, false);
                break;
            case 7:
                dPanel.setDrawingPanel(VisualizerActivity.this, 11, bgcolorToggel, waveColorToggle, false);
                break;
            case 8:
                dPanel.setDrawingPanel(VisualizerActivity.this, 1, bgcolorToggel, waveColorToggle, true);
                break;
            case 9:
                dPanel.setDrawingPanel(VisualizerActivity.this, 6, bgcolorToggel, waveColorToggle, false);
                break;
            case 10:
                dPanel.setDrawingPanel(VisualizerActivity.this, 7, bgcolorToggel, waveColorToggle, false);
                break;
            case 11:
                dPanel.setDrawingPanel(VisualizerActivity.this, 8, bgcolorToggel, waveColorToggle, false);
                break;
            case 12:
                dPanel.setDrawingPanel(VisualizerActivity.this, 3, bgcolorToggel, waveColorToggle, true);
                break;
            case 13:
                dPanel.setDrawingPanel(VisualizerActivity.this, 2, bgcolorToggel, waveColorToggle, true);
                break;
        }
    }

    /**
     * Each time an animation on the center image ends, a fresh shake is loaded, started and given
     * this same listener, so the center image keeps shaking indefinitely.
     */
    Animation.AnimationListener mainImageListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            Log.i("ANIM : ", "STARTED");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animationMain = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.shake);
            mainAlbumImage.startAnimation(animationMain);
            animationMain.setAnimationListener(mainImageListener);
            Log.i("ANIM : ", "RESTARTED");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Each switch writes its field and preference at once with commit. The changes reach the
     * visualizer only when the dialog is dismissed, since onDismiss re-runs changeVisualizer with
     * the stored choice and the updated toggles.
     */
    private void showSettingMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VisualizerActivity.this);
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.visualizer_setting, null);
        builder.setView(view).setTitle("Visualizer Setting").setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                changeVisualizer(currVisualizer);
            }
        });
        Switch swBgColor = (Switch) view.findViewById(R.id.swBgColor);
        // Initial states come from the fields, which mirror the preferences read in onCreate.
        swBgColor.setChecked(bgcolorToggel == 1);
        swBgColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                bgcolorToggel = b ? 1 : 0;
                editor.putBoolean("bgColorToggle", b);
                editor.commit();
            }
        });
        Switch swWaveColor = (Switch) view.findViewById(R.id.swWaveColor);
        swWaveColor.setChecked(waveColorToggle == 1);
        swWaveColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                waveColorToggle = b ? 1 : 0;
                editor.putBoolean("waveColorToggle", b);
                editor.commit();
            }
        });
        builder.show();
    }

    /**
     * Shows the shared interstitial only if it has already loaded; otherwise nothing is shown and
     * nothing is requested here.
     */
    public void firsttimeloadad() {
        InterstitialAd mInterstitialAd = AdManager.getInstance().getAd();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
