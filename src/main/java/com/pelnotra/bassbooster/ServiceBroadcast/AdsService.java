/*
 * Background service that, while the DownloadComplete user default is empty, polls a remote
 * endpoint every 10 seconds for a list of advertised apps and saves unknown ones into the local
 * Database. AppInstallNotifyReceiver sets that default to "1" when a listed package is installed.
 * Each poll posts from a fresh thread with its own Looper, which the response handler quits. When
 * destroyed, the service starts itself again unless the flag has been set.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnotra.bassbooster.FiveStar.Database;
import com.pelnotra.bassbooster.Object.AdsData;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class AdsService extends Service {

    String url = "https://ads.example/adsremover/index.php/adsremover/get_app_data";
    /**
     * One timer per instance; the null check in onCreate stops a repeated onCreate from scheduling
     * a second one.
     */
    Timer time;
    AdsData adsData;
    Context mcontext;
    @Override

    public void onCreate() {

        super.onCreate();
        mcontext = this;
        if(time==null) {
            time = new Timer();
            // The first tick comes after 500 ms, then one every 10 000 ms (1000 * 10) at a fixed
            // rate.
            time.scheduleAtFixedRate(new Timertask(), 500, (1000 * 10));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks before deciding whether to start again.
        time.cancel();
        // Restart the service until an advertised app has been installed
        if(Utils.getFromUserDefaults(this, Constant.DownloadComplete).equals("")){
            startService(new Intent(getApplicationContext(),AdsService.class));
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    public void getAppData() {
        RequestParams loginParams = new RequestParams();
        loginParams.add("app_id", "1");
        Log.e("request params", "" + loginParams.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        // Posts app_id=1 as form parameters with a 60 000 ms timeout; the answer arrives
        // asynchronously in EditProfileResponseHandler.
        client.post(url, loginParams, new EditProfileResponseHandler());
    }

    public class Timertask extends TimerTask {
        @Override
        public void run() {
            // The flag is checked on every tick, so once an install is recorded the timer keeps
            // firing but sends no request.
            if(Utils.getFromUserDefaults(AdsService.this, Constant.DownloadComplete).equals("")) {
                // AsyncHttpResponseHandler posts its callbacks through the calling thread's
                // Looper. So a Looper must exist before getAppData runs, and it must be looping
                // afterwards. Each poll has a thread of its own, whose Looper ends with the
                // answer (onFinish), so the timer stays free for the next poll.
                new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        getAppData();
                        Looper.loop();
                        Log.e("service running", "true");
                    }
                }.start();
            }
        }
    }

    public class EditProfileResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after either onSuccess or onFailure and ends the Looper.loop() of the polling
            // thread, letting that thread finish.
            Looper.myLooper().quit();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset and parsed by Gson into
            // AdsData.
            String serverResponse = new String(responseBody);
            Log.e("AppData", "" + serverResponse);
            Database db = new Database(mcontext);
            Gson gson = new Gson();
            adsData = gson.fromJson(serverResponse, AdsData.class);
            // A package already in the database is skipped; a new one is inserted with id, package
            // name, name and icon, plus three fields set to "0".
            for(int i =0;i<adsData.adsList.size();i++){
                db.open();
                Cursor cursor = db.getUniqueRecord(adsData.adsList.get(i).app_package_name);
                Log.e("cursour count",""+cursor.getCount());
                if(cursor.getCount() > 0){
                    db.close();
                }else {
                    db.inserAdsData(adsData.adsList.get(i).app_id, adsData.adsList.get(i).app_package_name, adsData.adsList.get(i).app_name, adsData.adsList.get(i).app_icon,"0","0","0");
                }
                cursor.close();
                db.close();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable
                e) {

        }


    }

}
