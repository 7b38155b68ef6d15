// Host side (stand-in for what Android itself does for the app, which Robolectric leaves out):
// external storage at /storage/emulated/0 holding this run's copy of the songs, the media library
// built from them, the decoder's durations for MediaPlayer (and its sound for PhoneVisualizer),
// the runtime permissions a user grants, services that are created, started, listed as running
// and destroyed as Android does (AdsService polling the promoted-apps stand-in on this machine),
// a background thread for AsyncTask that settle() waits for, the running task list, and apps
// installed as from a store.
package com.pelnotra.bassbooster.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.loopj.android.http.AsyncHttpRequest;
import com.pelnotra.bassbooster.ServiceBroadcast.AdsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Host {
    public static final File STORAGE = new File("/storage/emulated/0");
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;
    private static final List<Timer> pollTimers = new ArrayList<>();
    private static final ThreadPoolExecutor background =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Copies the songs folder onto external storage and gives the app the media library built
     * from it, the songs' durations and the runtime permissions. Call before a screen starts.
     */
    public static void install(File songs) throws IOException, InterruptedException {
        if (songs.getCanonicalPath().startsWith(STORAGE.getPath())) {
            throw new IllegalArgumentException("The songs must lie outside " + STORAGE);
        }
        endPolls();
        delete(STORAGE);
        copy(songs, STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaLibrary.sounds = MediaLibrary.scan(STORAGE, new ArrayList<SoundFile>());
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        Map<Object, SoundFile> sounds = new HashMap<>();
        for (SoundFile sound : MediaLibrary.sounds) {
            DataSource source = DataSource.toDataSource(sound.file.getAbsolutePath());
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) sound.durationMs(), 0));
            sounds.put(source, sound);
        }
        PhoneVisualizer.reset(sounds);
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                PhoneVisualizer.track(player);
            }
        });
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        ShadowPausedAsyncTask.overrideExecutor(background);
        showTopActivity(null);
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                showTopActivity(activity.getComponentName());
            }

            public void onActivityPaused(Activity activity) {
                showTopActivity(null);
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Frames come as the clock moves on, as on a screen, not whenever the looper idles.
        ShadowChoreographer.setPaused(true);
        services.clear();
        listServices();
    }

    /**
     * Runs what is due on the main thread, lets the frames come that the screen asks for (a few at
     * most, as animations ask for them without end), and starts and stops the services the app
     * asked for, until nothing is left to do.
     */
    public static void settle() {
        settle(4);
    }

    private static void settle(int frames) {
        ShadowApplication application = shadowOf(app());
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        boolean busy = true;
        while (busy) {
            main.idle();
            long wait = ShadowChoreographer.getNextVsyncTime() - SystemClock.uptimeMillis();
            busy = background.getTaskCount() != background.getCompletedTaskCount();
            if (frames > 0 && wait > 0) {
                main.idleFor(Duration.ofMillis(wait));
                frames--;
                busy = true;
            }
            while (background.getTaskCount() != background.getCompletedTaskCount()) {
                Thread.yield();
            }
            Intent intent;
            // Only services sent through startService reach this loop. Android also creates a
            // service on bindService with BIND_AUTO_CREATE, which is never created here.
            while ((intent = application.getNextStartedService()) != null) {
                start(intent);
                busy = true;
            }
            while ((intent = application.getNextStoppedService()) != null) {
                busy |= stop(intent.getComponent().getClassName());
            }
            for (Map.Entry<String, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
                if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                    busy |= stop(entry.getKey());
                }
            }
        }
    }

    /**
     * Moves the clock on frame by frame, settling after each.
     */
    public static void advance(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        settle();
        while (SystemClock.uptimeMillis() < end) {
            long step = Math.min(ShadowChoreographer.getFrameDelay().toMillis(), end - SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle(0);
        }
    }

    /**
     * Installs an app, as the user would from a store: the package manager knows it and its label,
     * and PACKAGE_ADDED goes out.
     */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        // Robolectric's manifest receivers lose their <data android:scheme="package"/>, which
        // package broadcasts need to match.
        for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED) && receiver.intentFilter.countDataSchemes() == 0) {
                receiver.intentFilter.addDataScheme("package");
            }
        }
        // Android also puts EXTRA_UID on PACKAGE_ADDED. This broadcast carries only the package:
        // URI.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        settle();
    }

    /**
     * The running task list: the app's resumed screen on top, else the home screen.
     */
    private static void showTopActivity(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Android's task list may hold several tasks; here there is only ever one, and with no
        // screen resumed it names the launcher3 home activity.
        task.topActivity = top != null ? top : new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * The running instance of a service, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }

    private static void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                controller = Robolectric.buildService(type, intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
            listServices();
            controller.create();
            if (controller.get() instanceof AdsService) {
                // the promoted-apps server that the app polls is the stand-in on this machine (the
                // first poll comes 500 ms after create), and its timer ends with this run
                try {
                    Field url = AdsService.class.getDeclaredField("url");
                    url.setAccessible(true);
                    url.set(controller.get(), PromotedAppsServer.url());
                    Field time = AdsService.class.getDeclaredField("time");
                    time.setAccessible(true);
                    pollTimers.add((Timer) time.get(controller.get()));
                } catch (ReflectiveOperationException | IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // startId counts across all services here, whereas Android numbers each service's start
        // requests separately.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /**
     * Ends the promoted-apps polls of an earlier run, as the end of its process would: their
     * timers stop, and this run begins once a poll under way has stored its answer (the app's
     * Database opens through the context it was given last, which would be this run's).
     */
    private static void endPolls() throws InterruptedException {
        for (Timer timer : pollTimers) {
            timer.cancel();
        }
        pollTimers.clear();
        for (int quiet = 0, wait = 0; quiet < 5 && wait < 500; wait++) {
            quiet = polling() ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    /**
     * Whether a poll is sending its request, waiting for the answer or storing it. A poll's
     * thread that waits in its message loop for nothing is not.
     */
    private static boolean polling() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean poll = false, idle = false;
            for (StackTraceElement frame : stack) {
                poll |= frame.getClassName().startsWith(AdsService.class.getName())
                        || frame.getClassName().startsWith(AsyncHttpRequest.class.getName());
                idle |= frame.getMethodName().equals("nativePollOnce");
            }
            if (poll && !idle) {
                return true;
            }
        }
        return false;
    }

    private static boolean stop(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller == null) {
            return false;
        }
        listServices();
        controller.destroy();
        return true;
    }

    private static void listServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            // Only the component name and the started flag are filled. Android also gives the pid,
            // uid, process name and start time, which stay at their defaults here.
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app().getPackageName(), name);
            info.started = true;
            running.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] files = from.listFiles();
            for (File file : files == null ? new File[0] : files) {
                copy(file, new File(to, file.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (File child : files == null ? new File[0] : files) {
            delete(child);
        }
        file.delete();
    }
}
