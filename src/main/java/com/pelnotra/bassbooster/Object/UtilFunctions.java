/*
 * Reads the device's audio catalogue from the MediaStore content provider and from the file
 * system, and turns it into Song_Detail and Album lists for the player screens. The song queries
 * open a cursor, copy each row into a new Song_Detail and close the cursor. In most cases they
 * keep a row only when its DATA path names an existing regular file. getAllSong,
 * getAudioFilesFromDirectory and getAlbumId also reset the shared PlayerConstants.SONG_NUMBER from
 * the saved position unless PlayerConstants.isIntent is set, and the folder scan fills
 * PlayerConstants.FOLDER_LIST. The artist lookups read MusicPlayerActivity.song_details, so that
 * list must be filled before they are called.
 */
package com.pelnotra.bassbooster.Object;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.ypyproductions.utils.StringUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class UtilFunctions {
	static String LOG_CLASS = UtilFunctions.class.getSimpleName();
	
	//extension of song
	public static String[] extension = new String[] {
	    ".aac", ".mp3", ".wav", ".ogg", ".midi", ".m4a", ".amr", ".flac" };

	// Checks whether the service with the given class name is running.
	public static boolean isServiceRunning(String service, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every service the system will report; the match is against
		// the fully qualified class name from the service's ComponentName.
		for (ActivityManager.RunningServiceInfo runningService : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (service.equals(runningService.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// Get All Song
	public static ArrayList<Song_Detail> getAllSong(Context context){
		ArrayList<Song_Detail> get_all_artists_album = new ArrayList<Song_Detail>();
		Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// A null projection returns every column, and the rows come sorted by title, ascending.
		Cursor songCursor = context.getContentResolver().query(songUri, null, null, null, "title ASC");
		String songTitle = null, songArtist = null, songAlbum = null, songComposer =null, songSize =null;
		while (songCursor.moveToNext()) {
			songTitle = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
			songArtist = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			songAlbum = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long f_duration = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
			
			String path = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			
			// The composer field holds the row's _ID, read as a string.
			songComposer = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media._ID));
			// getColumnIndexOrThrow throws IllegalArgumentException when SIZE is absent, where
			// getColumnIndex would return -1.
			songSize = songCursor.getString(songCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			
			Song_Detail sd = new Song_Detail();
			sd.title = songTitle;
			sd.size = songSize;
			sd.album = songAlbum;
			sd.artist = songArtist;
			sd.duration = f_duration;
			sd.path = path;
			sd.albumId = albumId;
			sd.composer = songComposer;
			// Rows with an empty path, or whose path no longer names an existing regular file, are
			// dropped, so the list can be shorter than the cursor.
			if(!StringUtils.isEmptyString(path)){
				File file =new  File(path);
				if(file.exists() && file.isFile()){
					get_all_artists_album.add(sd);
				}
			}
		}
		songCursor.close();
		
		// Side effect: unless an intent set isIntent, the current song index is reset to the
		// position saved under Constant.POSITON (0 if none was saved).
		if (!PlayerConstants.isIntent) {
			PlayerConstants.SONG_NUMBER = Utils.getPosition(context, Constant.POSITON);
		}
		return get_all_artists_album;
	}
	
	// Get the album ids of all songs
	public static ArrayList<String> getAllAlbumImages(Context context){
		// Adds one string per song row, not per album, so ids repeat when songs share an album,
		// and no file-existence filter is applied.
		ArrayList<String> album_images = new ArrayList<>();
		Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor songCursor = context.getContentResolver().query(songUri, null, null, null, "title ASC");
		while (songCursor.moveToNext()) {
			long albumId = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			album_images.add(albumId+"");
		}
		songCursor.close();
		
		return album_images;
	}
	
	//Get All albums
	public static ArrayList<Album> getAllAlbums(Context context){
		ArrayList<Album> get_all_albums = new ArrayList<Album>();
		String[] proj = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS };
		Cursor songCursor = context.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, proj, null, null,
				MediaStore.Audio.Albums.ALBUM + " ASC");
		
		String songTitle;
		String songArtist;
		String albumArt;
		long album_id;
		long no_of_songs;
		while (songCursor.moveToNext()) {
		
			songTitle = songCursor.getString(songCursor
					.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
			songArtist = songCursor.getString(songCursor
					.getColumnIndex(MediaStore.Audio.Albums.ARTIST));
			albumArt = songCursor.getString(songCursor
					.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
			album_id = songCursor.getLong(songCursor
					.getColumnIndex(MediaStore.Audio.Albums._ID));
			no_of_songs = songCursor.getLong(songCursor
					.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
		
			Album album = new Album();
			album.setAlbum_name(songTitle);
			// The long id and the song count are narrowed to int for Album's setters.
			album.setAlbum_id((int) album_id);
			album.setAlbum_artist(songArtist);
			album.setAlbum_art(albumArt);
			album.setNo_of_songs((int) no_of_songs);
			
			get_all_albums.add(album);
	}
		songCursor.close();
		
		return get_all_albums;
	}
	
	public static String toJsonString(Album albumDetail){
		// A null album gives null, not the JSON text "null".
		if(null == albumDetail){
			return null;
		}
		Type type = new TypeToken<Album>(){}.getType();
		Gson gson = new Gson();
		return gson.toJson(albumDetail, type);
	}

	public static Album toAlbumDetails(String jsonString){
		if(null == jsonString){
			return null;
		}
		Type type = new TypeToken<Album>(){}.getType();
		Gson gson = new Gson();
		// Gson throws JsonSyntaxException on malformed text; an empty string gives null.
		return gson.fromJson(jsonString, type);
	}

	//Get All songs-Songs From albums
	public static ArrayList<Song_Detail> getSongsFromAlbumId(Context context, int albumId) {
		
		ArrayList<Song_Detail> songList = new ArrayList<Song_Detail>();
		StringBuilder where = null; 
		// An albumId of 0 or less leaves the selection null, which returns every song; for
		// example, 7 gives the clause "album_id = 7".
		if(albumId > 0){
			where = new StringBuilder();
			where.append("album_id" + " = " + albumId);
		}
	
		String[] proj = {
				MediaStore.Audio.Media.TITLE,
		        MediaStore.Audio.Media.ARTIST,
		        MediaStore.Audio.Media.DATA,
		        MediaStore.Audio.Media.DISPLAY_NAME,
		        MediaStore.Audio.Media.DURATION,
		        MediaStore.Audio.Media.ALBUM,
		        MediaStore.Audio.Media.ALBUM_ID,
		    };
		Cursor c = null;
	
		try {
	
			c = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
					where == null?null:where.toString(), null,
			        MediaStore.Audio.Media.TITLE + " ASC");
	
			if (c != null) {
				// On an empty cursor moveToFirst leaves it past the end, so the loop body never
				// runs.
				c.moveToFirst();
				String audioTitle;
				String audioArtist,album;
				String audioFilePath;
				long duration;
				while (!c.isAfterLast()) {
		
					audioTitle = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
					audioArtist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
					audioFilePath = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
					Song_Detail sd = new Song_Detail();
					sd.title = audioTitle;
					sd.album = album;
					sd.artist = audioArtist;
					sd.duration = duration;
					sd.path = audioFilePath;
					// albumId is the argument, not the row's ALBUM_ID, so with an argument of 0
					// every song carries 0.
					sd.albumId = albumId;
		
					if(!StringUtils.isEmptyString(audioFilePath)){
						File file =new  File(audioFilePath);
						if(file.exists() && file.isFile()){
							songList.add(sd);
						}
					}
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the songs gathered so far are returned; the finally block
			// still closes the cursor.
			Log.e("Media", e.toString());
		}finally{
			if (c != null) {
				c.close();
			}
		}
		return songList;
	}
	
	//Get All Album ID-Songs From albums
	public static Long getSongsAlbumAlbumId(Context context, int albumId) {
		
		ArrayList<Long> albumIds = new ArrayList<Long>();
		StringBuilder where = null; 
		if(albumId > 0){
			where = new StringBuilder();
			where.append("album_id" + " = " + albumId);
		}
		
		String[] proj = {
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID,
		};
		Cursor c = null;
		long album_id =0;
		
		try {
			
			c = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
					where == null?null:where.toString(), null,
					MediaStore.Audio.Media.TITLE + " ASC");
			
			if (c != null) {
				c.moveToFirst();
				// Exactly one row gives that row's album id, two or more give the second row's,
				// and none gives 0, because both moveToFirst and moveToNext fail.
				if(c.getCount()==1){
					album_id = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				}else if (c.moveToNext()) {
					album_id = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				}
				
			}
		} catch (Exception e) {
			Log.e("Media", e.toString());
		}finally{
			if (c != null) {
				c.close();
			}
		}
		return album_id;
	}
	
	//Get All Artist -Songs From albums
	public static ArrayList<Album> getAllArtists(Context context) {
	
		ArrayList<Album> allArtist = new ArrayList<Album>();
	
		// No sort order is passed, so rows come in the provider's default order.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, 
				new String[] {
				MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
				null, null, null);
	
		String artist;
		int noOfAlbums, noOfTracks;
	
		while (cursor.moveToNext()) {
			artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
			noOfAlbums = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));
			noOfTracks = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
	
			// Album doubles as the artist holder: album_artist holds the name, no_of_songs the
			// track count and no_of_albums the album count.
			Album album = new Album();
			album.setNo_of_songs(noOfTracks);
			album.setNo_of_albums(noOfAlbums);
			album.setAlbum_artist(artist);
			allArtist.add(album);
		}
		cursor.close();
		return allArtist;
	}
	
	//Get song list
	public static ArrayList<Song_Detail> getAllSongForArtist(Context context, String artistName) {
		// Songs come from the static song_details list, and each song's title and artist must be
		// non-null.
		ArrayList<Song_Detail> get_all_artists_album = MusicPlayerActivity.song_details;
		ArrayList<Song_Detail> songList = new ArrayList<Song_Detail>();
		
		 for (int i = 0; i < get_all_artists_album.size(); i++) {
		 // A song matches when artistName equals either its title or its artist, ignoring case and
		 // surrounding spaces; for example, " Blue " matches the artist "blue". The returned list
		 // holds the same Song_Detail objects as song_details.
		 if(get_all_artists_album.get(i).title.toString().trim().equalsIgnoreCase(artistName.toString().trim()) 
				 || get_all_artists_album.get(i).artist.toString().trim().equalsIgnoreCase(artistName.toString().trim())){
			 Song_Detail song_Detail =  get_all_artists_album.get(i);
			 songList.add(song_Detail);
		 }
		
		 }
		 
		
		return songList;
	}
	
	//Get album id of the last song whose title or artist matches
	public static Long getAllArtistAlbumId(Context context, String artistName) {
		ArrayList<Song_Detail> get_all_artists_album = MusicPlayerActivity.song_details;
		long album_id=0;
		 for (int i = 0; i < get_all_artists_album.size(); i++) {
		 // The loop does not stop at a match, so the last matching song's album id wins, and no
		 // match returns 0.
		 if(get_all_artists_album.get(i).title.toString().trim().equalsIgnoreCase(artistName.toString().trim()) 
				 || get_all_artists_album.get(i).artist.toString().trim().equalsIgnoreCase(artistName.toString().trim())){
			 album_id = get_all_artists_album.get(i).albumId;
		 }
		
		 }
		
		return album_id;
	}
	
	//Get image stream from album id
	public static Bitmap getAlbumart(Context context, Long album_id)
	{
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try 
		{
			Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");

			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			// openFileDescriptor throws FileNotFoundException when the album has no art; the catch
			// below turns that into a null result.
			ParcelFileDescriptor pfd = context.getContentResolver()
					.openFileDescriptor(uri, "r");

			if (pfd != null) 
			{
				FileDescriptor fd = pfd.getFileDescriptor();
				bm = BitmapFactory.decodeFileDescriptor(fd,null,opts);
				pfd.close();
			}
		} 
		catch(Error ee)
		{
		}
		catch (Exception e) 
		{
		}
		// Null when there is no art, when decoding fails, or when any Exception or Error (such as
		// OutOfMemoryError) was thrown.
		return bm;
	}
	
	/**
	 * The first row of each run of rows that share a header id, so titles Aurora, Blue, Bright and
	 * Calm give {0, 1, 3}. This is the section start list that the adapters' SectionIndexer reads.
	 */
	public static int[] getSectionIndices(StickyListHeadersAdapter adapter) {
		ArrayList<Integer> starts = new ArrayList<>();
		long previous = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			long id = adapter.getHeaderId(i);
			// The i == 0 test makes the first row a section start even when its header id equals
			// the starting previous value of 0. An empty adapter gives an empty array.
			if (i == 0 || id != previous)
				starts.add(i);
			previous = id;
		}
		int[] indices = new int[starts.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = starts.get(i);
		return indices;
	}

	/**
	 * The header letter of each section start, e.g. A, B, C for the starts above.
	 */
	public static Character[] getSectionLetters(StickyListHeadersAdapter adapter, int[] indices) {
		Character[] letters = new Character[indices.length];
		for (int i = 0; i < indices.length; i++)
			letters[i] = (char) adapter.getHeaderId(indices[i]);
		return letters;
	}

	// Formats a duration given in milliseconds as [h:]mm:ss
	public static String getDuration(int milliseconds) {
		// For example, 3,725,000 ms gives 3725 s, so 5 seconds, 62 % 60 = 2 minutes and 1 hour,
		// giving "1:02:05". 125,000 ms has no hours and gives "02:05". Negative input gives
		// negative fields.
		final int totalSeconds = milliseconds / 1000;
		final int SECONDS = totalSeconds % 60;
		final int MINUTES = (totalSeconds / 60) % 60;
		final int HOURS = totalSeconds / 3600;
		final StringBuilder BUFFER = new StringBuilder();
		// Formatting uses the default locale, so some locales print their own digits.
		final Formatter FORMATTER = new Formatter(BUFFER, Locale.getDefault());
		BUFFER.setLength(0);
		return (HOURS > 0 ? FORMATTER.format("%d:%02d:%02d", HOURS, MINUTES, SECONDS) : FORMATTER.format("%02d:%02d", MINUTES, SECONDS)).toString();
	}
	
	/**
	 * True on API level 16 (JELLY_BEAN) and later.
	 */
	public static boolean currentVersionSupportBigNotification() {
		  int sdkVersion = Build.VERSION.SDK_INT;
		  if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
		    return true;
		  }
		  return false;
			}
	
	/**
	 * True on API level 14 (ICE_CREAM_SANDWICH) and later.
	 */
	public static boolean currentVersionSupportLockScreenControls() {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		}
		return false;
	}
	
	public static void getSongsDirectoryWise(Context context){
		// Returns at once when FOLDER_LIST already has entries, so the scan only runs while the
		// list is empty.
		if(PlayerConstants.FOLDER_LIST.size()>0){
			return;
		}
		String mPath = Environment.getExternalStorageDirectory().toString();
		File storageDir =new File(mPath);
		String parentPath =storageDir.getParent().toString();
		File parentDir =new File(parentPath);
		String grandparentPath = parentDir.getParent().toString();
		// Goes two levels above the external storage directory (for example, /storage/emulated/0
		// gives /storage) and lists its entries through AudioFilter.
		File[]  files = new File(grandparentPath).listFiles(new AudioFilter());
		// listFiles gives null when the folder cannot be listed; no folder is found then.
		for (int i = 0; files != null && i < files.length; i++)
		{
			String folderName = files[i].getName();
			// The song list is built only for its size, and this call also resets SONG_NUMBER as a
			// side effect. A non-zero count leads to a recursive scan of /storage/ plus that
			// entry's name.
			int count = getAudioFilesFromDirectory(context,files[i].getAbsolutePath()).size();
			if(count !=0){
				getAllFilesOfDir(context,new File("/storage/"+folderName));
			}
		}
		
	}
	
	/**
	 * Scans depth-first. A directory is added to FOLDER_LIST when it directly holds at least one
	 * file with a listed extension and MediaStore has rows under its path. Subfolders are added
	 * before their parent, because the recursion runs inside the loop.
	 */
	public static void getAllFilesOfDir(Context context,File directory) {
		File[] files = directory.listFiles();
		if(files != null)
		{
			ArrayList<String> listtitle = new ArrayList<>();
			String folderPath = null;
			for (File file : files)
			{
				// Every entry shares one parent, so after the loop folderPath holds this directory's
				// own path. If the directory is empty, folderPath stays null, but listtitle is then
				// empty too and folderPath is never used.
				folderPath= file.getParentFile().getAbsolutePath();
				if (file != null)
				{
					if (file.isDirectory())  // it is a folder...
					{
						getAllFilesOfDir(context,file);
					}
					else
					{
						// it is a file...
						for (String f: extension) {
							// No listed extension is a suffix of another, so a file is added at
							// most once.
							if (file.getName().toLowerCase().endsWith(f)) {
								Log.d(file.getParent() + " --> " + file.getName(), file.getAbsolutePath() + "\n");
								listtitle.add(file.getName());
							}
						}
					}

				}// if file
					
			}
			
			if(listtitle.size()>0){

				File file = new File(folderPath);
				if(file.exists()){
					// Makes the folder readable by all users where the file system allows it; the
					// result is ignored.
					file.setReadable(true,false);
					// The count uses a path-prefix match, so rows anywhere below this folder count
					// too.
					int count = getAudioFilesCountFromDirectory(context,folderPath);
					if(count>0)
					PlayerConstants.FOLDER_LIST.add(folderPath);
				}
			}
		}
	}
	
	public static int getAudioFilesCountFromDirectory(Context context,String directory){

		String where ="_data like ?";
		// The trailing % makes LIKE a prefix match; for example, "/storage/Music" binds
		// "/storage/Music%". SQLite's LIKE ignores ASCII case by default.
		String[] selectionArgs=new String[] { directory+"%" };
		Cursor c = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				where, selectionArgs,
				null);
		
		int count = c.getCount();
		if (c != null) {
			c.close();
			
		}
		return count;
		
	}
	
	public static ArrayList<Song_Detail> getAudioFilesFromDirectory(Context context,String directory) {

		ArrayList<Song_Detail> songList = new ArrayList<Song_Detail>();
		
		String where ="_data like ?";
		String[] selectionArgs=new String[] { directory+"%" };
		Cursor c = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				where, selectionArgs,
		       null);

		c.moveToFirst();
		String audioTitle;
		String audioArtist,album,songComposer,songSize;
		String audioFilePath;
		long duration;
		long albumId;
		// A single row is added straight from the first position, without the file-existence check
		// that the loop below applies.
		if(c.getCount()==1){
			audioTitle = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
			audioArtist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
			audioFilePath = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
			albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			songComposer = c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID));
			songSize = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			Song_Detail sd = new Song_Detail();
			sd.title = audioTitle;
			sd.size = songSize;
			sd.album = album;
			sd.artist = audioArtist;
			sd.duration = duration;
			sd.path = audioFilePath;
			sd.albumId = albumId;
			sd.composer = songComposer;
			songList.add(sd);
		}else {
			// moveToFirst already moved onto row 0, so the cursor is rewound to -1 so that
			// moveToNext visits the first row too; with no rows the loop does not run.
			c.moveToPosition(-1);
			while (c.moveToNext()) {
				audioTitle = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
				audioArtist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
				audioFilePath = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
				albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				songComposer = c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID));
				songSize = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				Song_Detail sd = new Song_Detail();
				sd.title = audioTitle;
				sd.size = songSize;
				sd.album = album;
				sd.artist = audioArtist;
				sd.duration = duration;
				sd.path = audioFilePath;
				sd.albumId = albumId;
				sd.composer = songComposer;
				
				if(!StringUtils.isEmptyString(audioFilePath)){
					File file =new  File(audioFilePath);
					Log.e("file exists", String.valueOf(file.exists() +" +++++ "+file.isFile()));
					if(file.exists() && file.isFile()){
						songList.add(sd);
					}
				}
				Log.e("audioId", "    "+songList.size());;
			}
		}
		c.close();
		
		// Same SONG_NUMBER reset as in getAllSong.
		if (!PlayerConstants.isIntent) {
			PlayerConstants.SONG_NUMBER = Utils.getPosition(context, Constant.POSITON);
		}
		
		return songList;
	}
	
	/**
	 * FileFilter accepting visible folders and files; other entries only when they have an audio extension
	 */
	public static class AudioFilter implements FileFilter{
		
		@Override
		public boolean accept(File pathname) {
			// && binds tighter than ||, so the test reads "(neither a directory nor a file) or
			// hidden". For example, a hidden ".song.mp3" is accepted, while a hidden folder named
			// ".thumbs" is rejected.
			if (!pathname.isDirectory() && !pathname.isFile()
					|| pathname.isHidden()) {
				for (String f: extension) {
					if (pathname.getName().toLowerCase().endsWith(f)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}
	}
	
	public static Long getAlbumId(Context context,String directory) {
		long album_id=0;
		String where ="_data like ?";
		String[] selectionArgs=new String[] { directory+"%" };
		Cursor c = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				where, selectionArgs,
		       null);

		c.moveToFirst();
		// Uses the same row choice as getSongsAlbumAlbumId: one row gives the first row's id, more
		// give the second row's, and none gives 0.
		if(c.getCount()==1){
			album_id = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
		}else if (c.moveToNext()) {
			album_id = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
		}
		c.close();
		
		// Same SONG_NUMBER reset as in getAllSong.
		if (!PlayerConstants.isIntent) {
			PlayerConstants.SONG_NUMBER = Utils.getPosition(context, Constant.POSITON);
		}
		
		return album_id;
	}
}
