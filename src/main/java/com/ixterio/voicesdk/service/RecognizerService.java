/*
 * Runs one speech dictation session inside a started service and reports through broadcasts.
 * onCreate initialises SpeechUtility, creates the recognizer and applies the dictation parameters.
 * onStart reads the "version" extra and starts listening only for value 2, then registers a
 * receiver for the stop and cancel actions. Parsed result chunks build up in resultBuffer until
 * the last result or an error; broadcastResult then sends "action.recognize.result" and stops the
 * service. onDestroy cancels and destroys the recognizer and unregisters the receiver.
 */
package com.ixterio.voicesdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.JsonParser;

/**
 * 语音识别服务
 */
public class RecognizerService extends Service {
    public Context context;

    // 语音听写对象
    public SpeechRecognizer recognizer;
    // 存储听写结果
    public StringBuilder resultBuffer = new StringBuilder();

    /**
     * 初始化监听器
     */
    public InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };

    /**
     * 识别监听器。
     */
    public RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // Tells listeners that speech was detected, with "state" set to 1.
            Intent intent = new Intent("action.recognize.state");
            intent.putExtra("state", 1);
            sendBroadcast(intent);
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial result is parsed to plain text and appended; only the chunk flagged
            // isLast sends the accumulated text.
            String text = JsonParser.parseIatResult(results.getResultString());
            resultBuffer.append(text);
            if (isLast)
                broadcastResult();
        }

        @Override
        public void onError(SpeechError error) {
            // Clearing the buffer makes the broadcast carry an empty "data" string on error, with
            // no error code.
            resultBuffer.setLength(0);
            broadcastResult();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }
    };

    public BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action != null) {
                if (action.equals("action.stop.listen")) {
                    // stopListening is called only while a session is active, so a stop action
                    // before listening begins does nothing.
                    if (null != recognizer && recognizer.isListening()) {
                        recognizer.stopListening();
                    }
                } else if (action.equals("action.cancel.recognize")) {
                    // Cancel stops the service without broadcasting a result; onDestroy then
                    // cancels the recognizer.
                    shutdownService();
                }
            }
        }
    };

    /**
     * 关闭服务
     */
    public final void shutdownService() {
        stopSelf();
    }

    public final void broadcastResult() {
        Intent intent = new Intent("action.recognize.result");
        intent.putExtra("data",
                resultBuffer.toString());
        sendBroadcast(intent);
        // Stopping right after the broadcast means one service start yields at most one result
        // broadcast.
        shutdownService();
    }

    @SuppressLint("SdCardPath")
    public void configureParameters() {

        // This method needs the recognizer to exist, so it must run after createRecognizer in
        // onCreate.
        recognizer.setParameter("language", "zh_cn"); // 设置语言
        recognizer.setParameter("accent", "mandarin");// 设置语言区域

        recognizer.setParameter("vad_bos", "4000"); // 设置语音前端点
        recognizer.setParameter("vad_eos", "1000"); // 设置语音后端点
        recognizer.setParameter("asr_ptt", "1"); // 设置标点符号

    }

    /**
     * 开始语音识别
     */
    public final void beginListening(int method) {
        // Any other value, including the default of 0 when the extra is missing, leaves the
        // service idle until a stop or cancel broadcast arrives.
        if (method == 2) {
            recognizer.startListening(recognizerListener);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means the service works only through startService and broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // 应用程序初始化
        SpeechUtility.createUtility(this, "appid="
                + "YOUR_APP_ID");

        recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        configureParameters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling before destroy drops any session still in progress.
        recognizer.cancel();
        recognizer.destroy();
        unregisterReceiver(cancelReceiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A null intent is handled as method 0, so no listening starts.
        int method = intent != null ? intent.getIntExtra("version", 0) : 0;
        beginListening(method);
        // 启动监听取消识别广播
        IntentFilter filter = new IntentFilter("action.stop.listen");
        filter.addAction("action.cancel.recognize");
        // The receiver is registered on every onStart call, after listening has already been
        // started.
        registerReceiver(cancelReceiver, filter);
    }
}
