/*
 * Shows a dictation dialog over a transparent activity and returns the recognized text to the
 * caller through setResult. onCreate initialises SpeechUtility, sets an empty transparent view,
 * creates and configures a recognizer, then builds and shows the dialog. Dialog results build up
 * in resultBuffer; the last result, or an error with an empty string, goes to returnResult, which
 * sets RESULT_OK with a "data" extra and finishes. Dismissing the dialog any other way finishes
 * the activity without setting a result.
 */
package com.ixterio.voicesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.speech.util.JsonParser;
import com.ixterio.voicesdk.R;

import unnamed.HiddenLinkRecognizerDialog;

/**
 * 语音识别界面
 */
public class RecognizerActivity extends Activity implements DialogInterface.OnDismissListener {

	public Context context;
	// 语音识别对象
	public SpeechRecognizer recognizer;
	// 语音听写UI
	public RecognizerDialog dialog;
	// 存储听写结果
	public StringBuilder resultBuffer = new StringBuilder();

	// 初始化监听器
	public InitListener initListener = new InitListener() {
		@Override
		public void onInit(int code) {
		}
	};

	public RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial result is parsed to text and appended, and returned only once isLast
			// arrives.
			String text = JsonParser.parseIatResult(results.getResultString());
			resultBuffer.append(text);
			if (isLast)
				returnResult(resultBuffer.toString());
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			// An error still reports RESULT_OK, with an empty "data" string.
			returnResult("");
		}

	};

	/**
	 * 将结果返回
	 */
	public final void returnResult(String result) {
		// Any failure during dismissal is swallowed, so the result is always set and the activity
		// finishes.
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ignored) {
		}
		Intent intent = new Intent();
		intent.putExtra("data", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 配置语音参数
	 */
	public void configureParameters() {
		recognizer.setParameter("language", "zh_cn"); // 设置语言
		recognizer.setParameter("accent", "mandarin");// 设置语言区域

		recognizer.setParameter("vad_bos", "4000"); // 设置语音前端点
		recognizer.setParameter("vad_eos", "1000"); // 设置语音后端点
		recognizer.setParameter("asr_ptt", "1"); // 设置标点符号

	}

	/**
	 * 显示语音识别界面
	 */
	public final void showRecognizerDialog() {
		// Both listeners are attached before show so that no callback is missed.
		dialog.setListener(dialogListener);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish path, including the dismiss listener, uses the same fade-out exit
		// animation.
		overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 应用程序初始化
		SpeechUtility.createUtility(this, "appid=" + "YOUR_APP_ID");
		// Window features must be requested before setContentView, so this call comes before the
		// content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// An empty transparent view is the only content, so only the dialog is visible.
		View vw = new View(context);
		vw.setBackgroundColor(Color.TRANSPARENT);
		setContentView(vw);

		recognizer = SpeechRecognizer.createRecognizer(this, initListener);
		configureParameters();

		dialog = new HiddenLinkRecognizerDialog(this, initListener);

		showRecognizerDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling before destroy drops any dictation still running when the activity closes.
		recognizer.cancel();
		recognizer.destroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Closing the dialog, for example by the user cancelling it, ends the activity.
		finish();
	}

	@Override
	public void onResume() {
		// getUtility can return null, so the installed-service check runs only when a utility
		// exists.
		SpeechUtility utility = SpeechUtility.getUtility();
		if (utility != null) {
			utility.checkServiceInstalled();
		}
		super.onResume();
	}
}
