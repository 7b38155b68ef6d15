/*
 * Static helpers for song screens: they format durations, show a one-time rating prompt and a song
 * detail dialog, set a song as the default ringtone through MediaStore, and share an audio file.
 * SetAsRingtone uses getIdFromContentUri to decide whether to insert a new MediaStore row or
 * update the one that already has the same file path. The constructor only stores a Callback in a
 * static field, and the class keeps a static playlist list as well.
 */
package com.pelnotra.bassbooster.Object;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.bassbooster.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Functions {
    /**
     * The constructor overwrites this static field, so the Callback from the most recently built
     * Functions is the only one kept.
     */
    public static Callback callback;
    public static ArrayList<Song_Detail> playlist = new ArrayList<Song_Detail>();
    public Functions(Callback callback) {
        Functions.callback = callback;
    }
    /**
     * The duration is taken in milliseconds. 3,725,000 ms gives hr 1, min 2 and sec 5, which
     * returns "1:2:05". 65,000 ms has no hour part, so it returns "1:05". Only seconds get a
     * leading zero. It returns null if formatting throws.
     */
    public static String convertDuration(long duration) {
        String hours = "00", minutes, seconds;
        try {
            long hr = (duration / (1000 * 60 * 60));
            if (hr > 0) {
                hours = String.valueOf(hr);
            }
            long min = (duration % (1000 * 60 * 60)) / (60 * 1000);
            minutes = String.valueOf(min);
            if (minutes.equals(0))
                minutes = "00";
            long sec = ((duration % (1000 * 60 * 60)) % (60 * 1000)) / 1000;
            seconds = sec < 10 ? "0" + sec : String.valueOf(sec);


            // hours stays "00" unless at least one full hour was found, so this tells whether the
            // hour part is dropped.
            if (hours.equals("00")) {
                return minutes + ":" + seconds;
            } else {
                return hours + ":" + minutes + ":" + seconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The dialog appears only while the IS_RATE value is empty. Tapping "Rate 5 Star" stores "1"
     * and opens the store page with request code 55, so the prompt never comes back. Cancel stores
     * nothing, so the prompt appears again on the next call.
     */
    public static void displayRatingDialogue(final Activity context) {
        if (Utils.getFromUserDefaults(context, Constant.IS_RATE).equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.app_name));
            builder.setMessage(context.getString(R.string.rate_text))
                    .setPositiveButton("Rate 5 Star",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Utils.saveToUserDefaults(context, Constant.IS_RATE, "1");
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id="
                                            + context.getPackageName()));
                                    context.startActivityForResult(intent, 55);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("CANCEL",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    dialog.dismiss();
                                }
                            });
            final AlertDialog alert = builder.create();

            // The button exists only once the dialog is shown, so the Cancel text is coloured
            // black inside onShow; both SDK branches set the same colour.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    if (Build.VERSION.SDK_INT < 23) {
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(
                                        ContextCompat.getColor(context, R.color.black));
                    } else {
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(
                                        ContextCompat.getColor(context,
                                                R.color.black));
                    }


                }
            });
            alert.show();
        }
    }

    /**
     * The song detail layout's view ids do not match what they show here: path shows the album,
     * width the artist, height the time, mimetype the size and date the path.
     */
    @TargetApi(11)
    public static void showDialogOptions(Context context, Song_Detail song) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AboutDialog);
        TextView textView = new TextView(context);
        textView.setText("Detail");
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));
        textView.setPadding(20, 20, 20, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_title));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(20);
        builder.setCustomTitle(textView);
        LayoutInflater inflater =  LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.songdetail, null);
        TextView songText = (TextView) view.findViewById(R.id.text);
        TextView albumText = (TextView) view.findViewById(R.id.path);
        TextView artistText = (TextView) view.findViewById(R.id.width);
        TextView timeText = (TextView) view.findViewById(R.id.height);
        TextView sizeText = (TextView) view.findViewById(R.id.mimetype);
        TextView pathText = (TextView) view.findViewById(R.id.date);
        songText.setText("Song : " + song.title + "");
        albumText.setText("Album : " + song.album);
        artistText.setText("Artist : " + song.artist);
        timeText.setText("Time : " + convertDuration(song.duration));
        File file = new File(song.path);
        // bytes/1024 gives kilobytes. 3,145,728 bytes is 3072 KB, which is at least 1024, so it
        // shows "3 MB". 512,000 bytes shows "500 KB". If the file is missing, the size text keeps
        // its layout default.
        if (file.exists()) {
            double bytes = file.length();

            double kilobytes = (bytes / 1024);

            Log.e("filesize", bytes + "    " + kilobytes);
            if (kilobytes >= 1024) {
                String size = new DecimalFormat("##.##").format((kilobytes / 1024));
                sizeText.setText("Size : " + size + " MB");
            } else {
                String size = new DecimalFormat("##.##").format(kilobytes);
                sizeText.setText("Size : " + size + " KB");
            }


        }
        pathText.setText("Path : " + song.path);
        builder.setView(view);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }
    /**
     * A MediaStore row is marked IS_RINGTONE and made the default ringtone. If no row has this
     * path, a new row is inserted and its returned Uri is used. Otherwise the existing row is
     * updated and its content Uri is built from the id. Nothing happens unless the path is a
     * regular file.
     */
    public static void SetAsRingtone(Context mainAct, Song_Detail audio){
        File file = new File(audio.path);

        if(file.isFile() && file != null){
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, audio.title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            Uri newUri = null;
            String ringtoneID = getIdFromContentUri(mainAct,file.getAbsolutePath());

            if (ringtoneID == null) {
                newUri = mainAct.getContentResolver().insert
                        (MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
            }else{
                mainAct.getContentResolver().update
                        (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns._ID + " = ?", new String[]{ringtoneID});
                // The update returns no Uri, so the external audio content Uri is built from the
                // found row id.
                newUri = Uri.parse(String.format("content://media/external/audio/media/%1$s", ringtoneID));
            }

            RingtoneManager.setActualDefaultRingtoneUri
                    (mainAct, RingtoneManager.TYPE_RINGTONE, newUri);

            Toast.makeText(mainAct, "Ringtone set", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Queries external audio for a row whose DATA column equals the path and returns the _ID of
     * the first match as a string. It returns null when the path is null, nothing matches, or the
     * query throws. The cursor is closed on both non-null paths.
     */
    public static String getIdFromContentUri(Context ctx, String path) {
        try {
            if (path != null) {
                String []projection = {MediaStore.Audio.Media._ID};
                String []selectionArgs = {path};
                Cursor cur = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.MediaColumns.DATA + " = ?", selectionArgs, null);
                if (cur != null && cur.moveToFirst()) {
                    String id = cur.getString(cur.getColumnIndex(projection[0]));
                    cur.close();
                    return id;
                }
                if (cur != null)
                    cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The chooser intent carries the file as EXTRA_STREAM, plus a store link and the app name as
     * subject.
     */
    public static void share(Context context, String audioPath) {

        Intent i = new Intent(Intent.ACTION_SEND);

        i.setType("audio/*");

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(audioPath));
        } else {
            uri = Uri.fromFile(new File(audioPath));
        }
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.putExtra(Intent.EXTRA_TEXT, "Download  From PlayStore  http://play.google.com/store/apps/details?id=" + context.getPackageName());
        i.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
        context.startActivity(Intent.createChooser(i, "Share Audio Clip"));
    }

    /**
     * Refresh is the single method the stored callback must implement.
     */
    public interface Callback {
        public void Refresh();
    }

}
