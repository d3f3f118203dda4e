/*
 * Shows an incoming message as a dialog over the lock screen, wakes the screen, and plays the
 * default notification sound with a short vibration. The activity reads a Message from the
 * "message" extra into a field, and the inner dialog draws that field in update(). A later intent
 * replaces the field and either refreshes the open dialog or builds a new one. Any click in the
 * dialog dismisses it, and dismissal finishes the activity, so the activity lasts only as long as
 * its dialog.
 */
package com.beltezo.biz.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.R;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.model.Message;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.LogHelper;
import unnamed.NotificationHelper;
import unnamed.TrackedAlertDialog;
import unnamed.ImageLoaderProvider;

public class LockScreenNotificationActivity extends BaseActivity{
	/**
	 * Shared with the inner dialog, whose update() reads this field, so it must be assigned before
	 * show() or update() is called.
	 */
	public Message message;

	public LockScreenDialog dialog;
	
	/**
	 * An inner, non-static class so it can read the outer message and intent. The context it
	 * receives must be an Activity, because the dismiss listener casts it to one.
	 */
	public class LockScreenDialog extends TrackedAlertDialog implements View.OnClickListener {
		public Context context;
		
		//窗口上的控件
		public ImageView thumbnailView; // 封面图片
		public TextView titleView; // 标题文字
		public TextView timeView; // 消息时间
		public TextView contentView; // 通知内容
		public Button closeButton; // 关闭按钮
		public LinearLayout contentPanel; // 内容面板
		public Button enterButton; // 进入按钮

		public LockScreenDialog(Context context) {
			super(context, com.zenlanix.lib.base.R.style.SyncProgressDialog);
			this.setCanceledOnTouchOutside(false); //点击窗口外围时不消失
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// The content panel and the enter button open UnlockActivity; the close button skips
			// this block and only dismisses.
			if(vid == R.id.contentPanel || vid == R.id.enter_btn)
			{
				Intent intent = new Intent(context, UnlockActivity.class);
				// Extras are copied from the activity's getIntent(), not taken from the message
				// field, and only when present.
				Bundle extras = LockScreenNotificationActivity.this.getIntent().getExtras();
				if (extras != null) {
					intent.putExtras(extras);
				}
				context.startActivity(intent);
			}

			// Runs for every click, including the two that start UnlockActivity; the dismiss
			// listener set in onCreate then finishes the activity.
			dismiss();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.lock_screen_dialog_layout);

			thumbnailView = (ImageView) findViewById(R.id.message_thumbnail_iv);
			titleView = (TextView) findViewById(R.id.message_title_tv);
			timeView = (TextView) findViewById(R.id.create_time_tv);
			contentView = (TextView) findViewById(R.id.message_content_tv);
			closeButton = (Button) findViewById(R.id.close_btn);
			contentPanel = (LinearLayout) findViewById(R.id.contentPanel);
			enterButton = (Button)findViewById(R.id.enter_btn);

			closeButton.setOnClickListener(this);
			contentPanel.setOnClickListener(this);
			enterButton.setOnClickListener(this);

			// Dialog.onCreate runs on the first show(), so the views are filled from whatever
			// message holds at that moment.
			update();

			setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							((Activity) context).finish();
						}
					});
		}

		@SuppressLint("SimpleDateFormat")
		public void update() {
			if (message != null) {
				String title = message.getTitle();// 标题
				if (TextUtils.isEmpty(title)) {
					title = LockScreenNotificationActivity.this.getString(R.string.LockScreenNotificationActivity_res_id_0);
				}
				titleView.setText(title);

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(message.getCreatedTime());

				// Formats the creation time in the device time zone as 24-hour hours and minutes;
				// 9:05 pm is shown as 21:05.
				DateFormat format = new SimpleDateFormat("HH:mm");
				String formattedTime = format.format(calendar.getTime());
				timeView.setText(formattedTime);

				String content = message.getContent();// 内容
				// Empty content leaves the view's current text, which on a refresh through
				// onNewIntent is the previous message's content.
				if (!TextUtils.isEmpty(content)) {
					contentView.setText(content);
				}

				// The thumbnail shows when either a local picture path or a thumbnail URL is
				// present. Coil loads getThumbnailOrLocalPath(), with the default drawable as both
				// placeholder and error image.
				if (!TextUtils.isEmpty(message.getUserDefinedPicLocalPath())
						|| !TextUtils.isEmpty(message.getThumbnailUrl())) {
					try {
						thumbnailView.setVisibility(View.VISIBLE);
						ImageRequest request = new ImageRequest.Builder(
								thumbnailView.getContext())
								.data(message.getThumbnailOrLocalPath())
								.target(thumbnailView)
								.placeholder(R.drawable.message_thumbnail_default)
								.error(R.drawable.message_thumbnail_default)
								.build();
						ImageLoaderProvider.get(thumbnailView.getContext())
								.enqueue(request);
					} catch (Exception e) {
						LogHelper.logCaught("", "MyMoney", "LockScreenNotificationActivity", e);
					}

				} else {
					thumbnailView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void playRingtoneAndVibrate() {
		//检查是否需要展示
		if(!NotificationHelper.shouldShowNotification()){
			return;
		}

		//检查是否特殊模式下不需要展示。如检查静音状态
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Only the normal ringer mode plays anything; in silent or vibrate mode neither the sound
		// nor the vibration below happens.
		boolean isPlay = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
		if (isPlay) {
			// 播放铃声
			MediaPlayer player = new MediaPlayer();
			player.reset();
			try {
				player.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				player.prepare();
				player.start();

				// 手机震动
				Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// The pattern is wait 0 ms, vibrate 250 ms, pause 250 ms, vibrate 250 ms, and
				// repeat -1 plays it once. Vibration starts only after the ringtone has started,
				// so an exception in setDataSource, prepare or start skips it as well.
				long[] pattern = { 0, 250, 250, 250 };
				int repeat = -1;
				vib.vibrate(pattern, repeat);
			} catch (IllegalArgumentException e) {
				LogHelper.logCaught("", "MyMoney", "LockScreenNotificationActivity", e);
			} catch (SecurityException e) {
				LogHelper.logCaught("", "MyMoney", "LockScreenNotificationActivity", e);
			} catch (IllegalStateException e) {
				LogHelper.logCaught("", "MyMoney", "LockScreenNotificationActivity", e);
			} catch (IOException e) {
				LogHelper.logCaught("", "MyMoney", "LockScreenNotificationActivity", e);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the window appear above the keyguard, switch the screen on, and keep it on while
		// shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// 获取消息内容
		Intent intent = getIntent();
		message = intent.getParcelableExtra("message");
		// Without a message there is nothing to draw, so the activity closes before any dialog,
		// sound or vibration.
		if (message == null) {
			LogHelper.logDebug("LockScreenNotificationActivity", "EXTRA_KEY_MESSAGE parameter is null");
			finish();
			return;
		}

		// 显示对话框
		dialog = new LockScreenDialog(this);
		dialog.show();

		// 播放铃声、震动
		playRingtoneAndVibrate();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Wake up the screen
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquiring with ACQUIRE_CAUSES_WAKEUP switches the screen on at acquire time; the lock is
		// released straight after, so it is not held.
		if (!powerManager.isScreenOn()) {
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"mymoney:bright");
			wakeLock.acquire();
			wakeLock.release();
		}

		// 获取消息内容
		message = intent.getParcelableExtra("message");
		// A missing extra leaves the field null and returns; any open dialog stays as it was, and
		// no sound plays.
		if (message == null) {
			LogHelper.logDebug("LockScreenNotificationActivity", "EXTRA_KEY_MESSAGE parameter is null");
			return;
		}

		// 显示或更新对话框
		if (dialog != null && dialog.isShowing()) {
			dialog.update();
		} else {
			dialog = new LockScreenDialog(this);
			dialog.show();
		}

		// 播放铃声、震动
		playRingtoneAndVibrate();
	}
}
