/*
 * Keeps a background thread alive while the service lives. The thread sleeps, then calls fetchUrl
 * if the shared root manager reports the user as host. onCreate builds and starts the thread, and
 * onDestroy clears its running flag, which is the thread's only stop signal. fetchUrl sends a GET
 * with 5 s connect and read timeouts and passes the body stream to readStream only on HTTP 200;
 * readStream buffers the stream into a string. Network failures are logged and return null instead
 * of throwing, so the loop keeps going.
 */
package com.talletia.zgtclive.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.zgtclive.api.LiveDefaults;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZgTcLiveHeartService extends Service {
    private final String logTag = "ZgTcLiveHeartService";
    private String userId;
    private HeartbeatThread heartbeatThread=null;

    /**
     * Binding is not offered; the push page starts and stops this service with startService and
     * stopService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logErrorWithTag(logTag,"LiveHeartService onCreate");
        userId = UserPrefs.getUserId();
        heartbeatThread= new HeartbeatThread();
        heartbeatThread.running=true;
        heartbeatThread.start();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.logErrorWithTag(logTag,"LiveHeartService onDestroy");
        // The thread checks the flag only at the top of its loop. A sleep already in progress
        // finishes, and one more host check may run, before the thread exits.
        if (null != heartbeatThread) {
            heartbeatThread.running = false;
        }
        super.onDestroy();
    }

    class HeartbeatThread extends  Thread{
        /**
         * Set from the service's lifecycle callbacks on the main thread and read by the heartbeat
         * thread on each loop pass.
         */
        public boolean running=true;

        @Override
        public void run() {
            while (running){
                try{
                    Logger.logErrorWithTag(logTag,"心跳检测开始：");
                    // The default wait is 30,000 ms. A positive LiveDefaults.defaultTimeout, in
                    // seconds, replaces it: for example, 15 gives 15,000 ms.
                    int sleptime=3000*10;
                    if (LiveDefaults.defaultTimeout > 0) {
                        sleptime = LiveDefaults.defaultTimeout * 1000;
                    }
                    Logger.logInfoWithTag(logTag,"心跳检测time="+System.currentTimeMillis()+"sleptime="+sleptime);
                    Thread.sleep(sleptime);
                    if(ZgTcLiveRootManager.getInstance().isHost()){
                        fetchUrl("");
                    }

                }catch (Exception e){
                    // Any exception, including an interrupted sleep, is printed, and the loop
                    // carries on while running stays true.
                    e.printStackTrace();
                }

            }
        }
    }

    private String fetchUrl(String url) {
        String html=null;
        try{
            URL urll=new URL(url);
            HttpURLConnection conn=(HttpURLConnection)urll.openConnection();

            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Any other status code leaves html null without reading the body.
            if(200==conn.getResponseCode()){
                InputStream inputStream=conn.getInputStream();
                html=readStream(inputStream);
            }
        }catch (Exception e){
            Logger.logInfoWithTag(logTag,"Network error!");
        }
        return html;
    }


    public String readStream(InputStream inputStream) {
        String result=null;
        try{
            ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
            byte[] buffer=new byte[1024];
            int len=-1;
            // Copies the stream in 1 KB chunks until read returns -1 at end of stream.
            while ((len=inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,len);
            }
            inputStream.close();
            outputStream.close();
            byte[] data=outputStream.toByteArray();
            Logger.logInfoWithTag(logTag,"tem"+new String(data,"utf-8"));
            // The returned string is decoded with the platform default charset, while the log line
            // above decodes the same bytes as UTF-8.
            result=new String(data);

        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

}
