/*
 * Runs a bound foreground service that keeps a focus timer in an ongoing notification and ticks it
 * once a second, aligned to whole seconds of uptime. Type 8 counts up; every other type counts
 * down. While usage-stats access is granted, a second per-second loop checks whether another app
 * is in use. On Q and later that check shows a full-screen overlay with its own cooldown; on older
 * versions it moves this app's task back to the front. Screen broadcasts arrive through
 * screenBroadcastHandler and run on the Cocos GL thread, where they pause and resume the timer and
 * notify the script side. initNotification, called from onBind, must run first because it sets the
 * timer type, the notification manager and the foreground state that the loops rely on.
 */
package org.cocos2dx.javascript.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.norsanix.focus.china.mi.R;

import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.javascript.Utils;
import org.cocos2dx.javascript.service.notification.NotificationUtil;
import org.cocos2dx.javascript.service.notification.NotifyObject;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class TrainTimerService extends Service {

  private static final String TAG = "TrainTimerService";
  /**
   * 锁屏广播
   */
  public static final int SCREEN_BROADCAST_ON_RECEIVE = 0;

  public static final int TRAIN_TIMER_NOTIFICATION_ID = 2;

  /**
   * Bound to the looper of the thread that loads this class, and drives the timer ticks held in
   * runnable.
   */
  static Handler handler = new Handler();
  /**
   * Prefix put before the formatted time in each notification update; it is kept so
   * continueToStartTrainTimer can restart the timer with the same text.
   */
  private static String localContentText = "";
  private static Runnable runnable;
  /**
   * Seconds left on a countdown, or seconds elapsed for type 8, shared by the ticks and every
   * caller; -1 marks a timer stopped by stopForeService or by a failed overlay cooldown.
   */
  private static int total = 0;

  private static Runnable popupWindowRunnable;
  /**
   * Seconds left on the overlay cooldown; when it reaches 0 the usage check stops and
   * popupWindowFail is sent to the script side.
   */
  private static int popupWindowCdTime = Utils.PopupWindowLimitSeconds;

  /**
   * Set even when the overlay view could not be added for lack of permission, so a second cooldown
   * is not started until hidePopupWindow clears it.
   */
  private boolean hadStartPopup = false;
  private static Handler popupWindowHandler = new Handler();

  private TextView popupDescText;
  private TextView popupCdText;
  private Button backBtn;
  private ImageView popupImage;

  public static Runnable usageRunnable;
  static Handler usageHandler = new Handler();
  private NotificationManager notificationManager;
  private WindowManager mWindowManager;
  private WindowManager.LayoutParams wmParams;
  /**
   * 悬浮布局
   */
  private RelativeLayout mFloatLayout;

  /**
   * Taken from NotifyObject.type; it is used as the foreground notification id, the PendingIntent
   * request code and the channel suffix, and the value 8 selects count-up mode.
   */
  private int currentTimerType = 2;
  private boolean noQueryUsage = false;
  /**
   * Set when the overlay cooldown runs out or the service stops, so the usage loop exits;
   * initNotification clears it again.
   */
  private boolean needStopQuery = false;

  /**
   * Wall-clock milliseconds when the screen went off; ticks stop rescheduling while the screen is
   * off, so this is used to make up the skipped seconds.
   */
  private long lockTimeStamp;

  private final IBinder binder = new MyBinder();
  /**
   * 监听home键，按下时隐藏悬浮窗口
   */
  private final BroadcastReceiver homeListenerReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra("reason");
        // Only the home-key reason hides the overlay; other reasons for closing system dialogs are
        // ignored.
        if (reason != null && reason.equals("homekey")) {
          LogUtil.i(TAG, "home press--->");
          hidePopupWindow();
        }
      }
    }
  };

  /**
   * Each message carries a broadcast action name in obj; a null obj is dropped, and false is
   * returned in every case.
   */
  public Handler screenBroadcastHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message message) {
      if (message.what == SCREEN_BROADCAST_ON_RECEIVE) {
        Object obj = message.obj;
        if (obj == null) {
          return false;
        }
        handleOnReceived(obj.toString());
      }
      return false;
    }
  });

  private void createFloatView() {

    // An overlay already on screen, or a cooldown already started, makes this call do nothing.
    if ((mWindowManager != null && mFloatLayout != null) || hadStartPopup) {
      LogUtil.i(TAG, "already have popupWindow");
      return;
    }
    // When the alarm check passes, the time is stamped and the full cooldown is granted; otherwise
    // the cooldown is 0, so the first tick, one second later, reports the failure.
    boolean realShow = Utils.checkPopupWindowAlarmSuccess();
    if (realShow) {
      Utils.popupWindowTime = System.currentTimeMillis();
      LogUtil.i(TAG, "createFloatView popupWindowTime: " + Utils.popupWindowTime);
      popupWindowCdTime = Utils.PopupWindowLimitSeconds;
    } else {
      popupWindowCdTime = 0;
    }
    // The cooldown and heads-up notification start before the permission check, so they run even
    // when no overlay can be drawn.
    startPopupWindowCd();

    hadStartPopup = true;
    NotificationUtil.notifyHeadsUpUseOtherApp();

    if (!Utils.checkPopupWindowPermission()) {
      LogUtil.i(TAG, "no popupWindow auth");
      return;
    }
    mWindowManager = (WindowManager) getApplicationContext().getSystemService(getApplication().WINDOW_SERVICE);
    LogUtil.i(TAG, "mWindowManager--->" + mWindowManager);
    //获取对应的布局参数对象
    if (wmParams == null) {
      // initWmParams reads the display size from mWindowManager, so it must be called after the
      // window manager is fetched.
      initWmParams();
    }

    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
    // Inflated with no parent, so its size and position come entirely from wmParams.
    mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.activity_popupwindow, null);

    //添加mFloatLayout
    mWindowManager.addView(mFloatLayout, wmParams);
    IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    // hidePopupWindow unregisters the receiver with the overlay, so it is registered again each time
    // the overlay is added.
    getApplicationContext().registerReceiver(homeListenerReceiver, filter);

    if (mFloatLayout != null) {
      try {
        backBtn = mFloatLayout.findViewById(R.id.backBtn);
        backBtn.setText(Utils.popupWindowBtnDesc);
        String mobileType = Utils.getMobileType().toLowerCase();

        // For the three listed device types the button only reopens the activity and leaves the
        // overlay up; every other type also hides the overlay.
        switch (mobileType) {
          case "xiaomi":
          case "vivo":
          case "oppo":
            try {
              backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Intent intent = new Intent(getApplicationContext(), AppActivity.class);
                  // NEW_TASK is required because the activity is started from the application
                  // context, outside any activity.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  getApplicationContext().startActivity(intent);
                }
              });
            } catch (Exception e) {
              LogUtil.e(TAG, "backBtn click error: " + e);
            }
            break;
          default:
            backBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AppActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getApplicationContext().startActivity(intent);
                hidePopupWindow();
              }
            });
            break;
        }

        popupDescText = mFloatLayout.findViewById(R.id.descText);
        popupDescText.setText(Utils.popupWindowDesc);

      } catch (Exception e) {
        LogUtil.e(TAG, "FloatLayout findViewById error: " + e);
      }
    }
    // Both calls return at once when mFloatLayout is null.
    showPopupWindowCdDesc();
    showPopupWindowImage();
  }

  private long getTimerPostAtNextTime() {
    // Worked example: uptime 12345 gives 12345 + 1000 - 345 = 13000, the next whole second; an
    // uptime of exactly 12000 gives 13000, one full second later.
    long timer = SystemClock.uptimeMillis();
    return timer + 1000 - timer % 1000;
  }


  /**
   * Work runs on the GL thread because it calls into the script side; nothing happens unless the
   * app is in the foreground or usage access is granted.
   */
  private void handleOnReceived(final String actionName) {
    Cocos2dxHelper.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        boolean inForeGround = AppActivity.checkIsInForeGround();
        boolean haveUsageAuth = AppActivity.cheackUsageStatsPermission();
        if (!inForeGround && !haveUsageAuth) {
          return;
        }

        if (actionName.equals(Intent.ACTION_SCREEN_ON)) {
          LogUtil.d("Focus", "actionScreenOn");
          if (inForeGround) {
            AppActivity.InfoToJs("actionScreenOn", "");
          }
          try {
            Date date = new Date(System.currentTimeMillis());
            long currentTimeStamp = date.getTime();
            // Example: screen off at 100000 ms and on at 130500 ms gives 30 seconds, which
            // continueToStartTrainTimer takes off a countdown or adds to a count-up.
            long diffSecond = (currentTimeStamp - lockTimeStamp) / 1000;
            // The ticks run again from here, so a following USER_PRESENT takes no time off again.
            lockTimeStamp = currentTimeStamp;
            // Clamped so the cast to int cannot wrap to a negative value.
            if (diffSecond > Integer.MAX_VALUE) {
              diffSecond = Integer.MAX_VALUE;
            }

            continueToStartTrainTimer((int) diffSecond);

          } catch (Exception e) {
            LogUtil.d("Focus", "actionScreenOn continueToStartTrainTimer err = ", e);
          }

        } else if (actionName.equals(Intent.ACTION_SCREEN_OFF)) {
          LogUtil.d("Focus", "actionScreenOff");
          // The usage loop reads isScreenLock to decide whether to keep polling while locked.
          AppActivity.isScreenLock = true;
          AppActivity.InfoToJs("actionScreenOff", "");
          AppActivity.logEvent("focus_lock");
          Date date = new Date(System.currentTimeMillis());
          lockTimeStamp = date.getTime();
        } else if (actionName.equals(Intent.ACTION_USER_PRESENT)) {
          LogUtil.d("Focus", "actionScreenPresent");
          AppActivity.isScreenLock = false;
          AppActivity.InfoToJs("actionScreenPresent", "");
          try {
            if (haveUsageAuth) {
              // Restarts the usage loop, which the lock may have stopped; the 1000 is only logged,
              // and the loop restarts at the next whole second, and only when total is above 0.
              continueToQueryUsageStatsTimer(1000);
            }
            Date date = new Date(System.currentTimeMillis());
            long currentTimeStamp = date.getTime();
            long diffSecond = (currentTimeStamp - lockTimeStamp) / 1000;
            lockTimeStamp = currentTimeStamp;
            if (diffSecond > Integer.MAX_VALUE) {
              diffSecond = Integer.MAX_VALUE;
            }

            // The ticks have counted the time since SCREEN_ON reset lockTimeStamp, so diffSecond is
            // not taken again.
            continueToStartTrainTimer(0);
          } catch (Exception e) {
            LogUtil.d("Focus", "after actionScreenPresent error : " + e);
          }
        }
      }
    });

  }

  /**
   * Builds a full-screen, non-focusable overlay window; the type depends on the API level because
   * TYPE_APPLICATION_OVERLAY is required from O onward.
   */
  private void initWmParams() {
    wmParams = new WindowManager.LayoutParams();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
    //设置窗口格式
    wmParams.format = PixelFormat.RGBA_8888;
    //设置窗口属性，不能获得焦点
    wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    // 注意：flags的值可以为：
    // 1.LayoutParams.FLAG_NOT_TOUCH_MODAL 不阻塞事件传递到后面的窗口
    // 2.LayoutParams.FLAG_NOT_FOCUSABLE 悬浮窗口较小时，后面的应用图标由不可长按变为可长按

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Android 9.0 增加了刘海屏的支持，需要适配
      wmParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    //调整悬浮窗
    Point p = new Point();
    // The real size includes the system bar areas, so with top-left gravity the overlay covers the
    // whole display.
    mWindowManager.getDefaultDisplay().getRealSize(p);
    LogUtil.d(TAG, "p.y: layout, " + p.y);
    wmParams.width = p.x;
    wmParams.height = p.y;

    wmParams.gravity = Gravity.LEFT | Gravity.TOP;
  }

  /**
   * Builds the ongoing, non-cancelable notification that opens AppActivity. There are separate
   * branches for O and later, M to N, and JELLY_BEAN to LOLLIPOP_MR1; below JELLY_BEAN no branch
   * matches and null is returned.
   */
  private Notification setUpNotification(NotifyObject notifyObject) {
    LogUtil.d(TAG, "setUpNotification");
    NotificationCompat.Builder notificationBuilder = null;
    Notification.Builder builder = null;

    Intent intent = new Intent(this, AppActivity.class);

    String title = notifyObject.title;
    String subText = notifyObject.subText;
    String content = notifyObject.content;

    PendingIntent pendingIntent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // The request code is the timer type, so each type gets its own PendingIntent; from S onward
      // a mutability flag is required, hence FLAG_IMMUTABLE.
      pendingIntent = PendingIntent.getActivity(this, currentTimerType, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getActivity(this, currentTimerType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    Notification notification = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // For example, type 2 gives channel id my_channel_02.
      String CHANNEL_ONE_ID = "my_channel_0" + currentTimerType;
      builder = new Notification.Builder(this, CHANNEL_ONE_ID);

      String CHANNEL_ONE_NAME = notifyObject.channelName;
      // Low importance means the updates made every second make no sound.
      NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
      notificationManager.createNotificationChannel(notificationChannel);

      builder.setAutoCancel(false).setContentIntent(pendingIntent).setContentTitle(title)
              .setContentText(content).setOngoing(true)
              .setSmallIcon(R.drawable.ic_stat_name).setWhen(System.currentTimeMillis());
      // A blank or null subText leaves the sub text unset.
      if (subText != null && subText.trim().length() > 0) {
        builder.setSubText(subText);
      }
      notification = builder.build();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String CHANNEL_ID = "my_channel_0" + currentTimerType;
      notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

      notificationBuilder.setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.ic_stat_name)
              .setContentIntent(pendingIntent).setAutoCancel(false).setOngoing(true)
              .setWhen(System.currentTimeMillis());
      if (subText != null && subText.trim().length() > 0) {
        notificationBuilder.setSubText(subText);
      }
      notification = notificationBuilder.build();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {

      builder = new Notification.Builder(this);
      builder.setAutoCancel(false).setContentIntent(pendingIntent).setContentTitle(title)
              .setContentText(content).setOngoing(true)
              .setSmallIcon(R.drawable.ic_stat_name)
              .setWhen(System.currentTimeMillis());
      if (subText != null && subText.trim().length() > 0) {
        builder.setSubText(subText);
      }
      notification = builder.build();
    }

    return notification;
  }

  private void showPopupWindowCdDesc() {
    if (mFloatLayout == null) return;
    popupCdText = mFloatLayout.findViewById(R.id.countDownText);
    // At 20 or more seconds left, or in count-up mode, the overlay shows its own cooldown; below
    // that it shows the timer itself, for example total 15 shows 00:00:15 with the second image.
    if (total >= 20 || currentTimerType == 8) {
      popupCdText.setText(stringColdDownTime(popupWindowCdTime));
    } else {
      popupCdText.setText(stringColdDownTime(total));
    }
  }

  private void showPopupWindowImage() {
    if (mFloatLayout == null) return;
    popupImage = mFloatLayout.findViewById(R.id.cloudPic);
    if (total >= 20 || currentTimerType == 8) {
      popupImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_jurisdiction_pic));
    } else {
      popupImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_jurisdiction_pic2));
    }
  }

  /**
   * Replaces any running cooldown with a new one that ticks at each whole second of uptime,
   * updating the overlay text and image until popupWindowCdTime reaches 0.
   */
  private void startPopupWindowCd() {

    try {
      popupWindowHandler.removeCallbacks(popupWindowRunnable);

      popupWindowRunnable = new Runnable() {
        public void run() {

          if (popupWindowCdTime > 0) {
            popupWindowCdTime--;

            if (mFloatLayout != null) {
              // A finished countdown with the alarm check passing resets the popup and heads-up
              // times and shows the success text.
              if (total == 0 && Utils.checkPopupWindowAlarmSuccess()) {
                Utils.popupWindowTime = 0;
                NotificationUtil.headsUpNotifyTime = 0;
                popupDescText = mFloatLayout.findViewById(R.id.descText);
                popupDescText.setText(Utils.popupWindowSuccessWord);
              }
              showPopupWindowCdDesc();
              showPopupWindowImage();
            }

            popupWindowHandler.postAtTime(popupWindowRunnable, getTimerPostAtNextTime());
          } else {
            // Cooldown exhausted: both timer loops are cancelled and total becomes -1, but the
            // overlay stays up, now showing the failure text.
            Utils.popupWindowAlreadyFail = true;
            needStopQuery = true;
            Cocos2dxHelper.runOnGLThread(new Runnable() {
              @Override
              public void run() {
                AppActivity.InfoToJs("popupWindowFail", "");
              }
            });
            handler.removeCallbacks(runnable);
            usageHandler.removeCallbacks(usageRunnable);

            total = -1;

            if (mFloatLayout != null) {
              popupDescText = mFloatLayout.findViewById(R.id.descText);
              popupDescText.setText(Utils.popupWindowFailWord);
            }
            popupWindowHandler.removeCallbacks(popupWindowRunnable);
          }
        }
      };
      popupWindowHandler.removeCallbacks(popupWindowRunnable);
      popupWindowHandler.postAtTime(popupWindowRunnable, getTimerPostAtNextTime());
    } catch (Exception e) {
      LogUtil.e(TAG, "startPopupWindowCd error: " + e);
    }

  }

  @Override
  public void onCreate() {
    super.onCreate();
    LogUtil.d(TAG, "onCreate");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.d(TAG, "onDestroy");
    // The overlay is removed before stopForeService cancels the loops and drops the notification.
    hidePopupWindow();

    stopForeService();
  }

  @Override
  public IBinder onBind(Intent intent) {
    LogUtil.i(TAG, "onBind");
    if (intent != null) {
      // Each bind carries the timer extras, so binding is what starts the timer and the foreground
      // notification.
      initNotification(intent);
    }

    return binder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    LogUtil.i(TAG, "onUnbind");
    return super.onUnbind(intent);
  }

  /**
   * Gives a bound client a direct reference to the service, so it can call the public methods
   * below.
   */
  public class MyBinder extends Binder {
    public TrainTimerService getService() {
      return TrainTimerService.this;
    }
  }

  /**
   * 把秒数格式化为倒计时文本
   * @param seconds 秒数
   * @return 小时：分钟：秒
   */
  private static String stringColdDownTime(long seconds) {
    // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as 01:02:05; hours
    // above 99 print with more digits.
    int hours = (int) (seconds / (3600));
    long hourHas = hours * 3600;
    int minutes = (int) ((seconds - hourHas) / 60);
    int minutesHas = minutes * 60;
    long secondsHas = seconds - hourHas - minutesHas;
    String time = "";
    if (hours < 10) {
      time += "0" + hours;
    } else {
      time += hours;
    }
    time += ":";
    if (minutes < 10) {
      time += "0" + minutes;
    } else {
      time += minutes;
    }
    time += ":";
    if (secondsHas < 10) {
      time += "0" + secondsHas;
    } else {
      time += secondsHas;
    }
    return time;
  }

  public void continueToQueryUsageStatsTimer(int delayMillis) {
    LogUtil.d(TAG, "continueToQueryUsageStatsTimer delayMillis = " + delayMillis);
    LogUtil.d(TAG, ">>>>continueToQueryUsageStatsTimer" + " total = " + total);
    // The usage loop restarts only while a countdown has time left; total is 0 or -1 once it has
    // ended or been stopped.
    if (getLastTrainTime() > 0) {
      startQueryUsageStatsTimer();
    }
  }

  /**
   * Adds the skipped seconds in count-up mode and subtracts them otherwise, floors the result at
   * 0, then restarts the ticks. Example: total 600 with diff 30 gives 570.
   */
  public void continueToStartTrainTimer(int diffSecond) {
    LogUtil.d(TAG, "continueToStartTrainTimer diff = " + diffSecond);
    LogUtil.d(TAG, ">>>>continueToStartTrainTimer" + " total = " + total);
    if (currentTimerType == 8) {
      // A count-up stopped by stopForeService or a failed cooldown is not resumed; its
      // notification is cleared instead.
      if (total == -1) {
        NotificationUtil.clearNotifyMsgById(8);
        return;
      }
      total += diffSecond;
    } else {
      total -= diffSecond;
    }

    if (total < 0) {
      total = 0;
    }
    startTrainTimer(currentTimerType, total, localContentText);
  }

  public int getLastTrainTime() {
    return total;
  }

  /**
   * Safe to call when no overlay exists: the view is removed and the receiver unregistered only
   * when an overlay was added, matching the registration in createFloatView.
   */
  public void hidePopupWindow() {
    LogUtil.d(TAG, "hidePopupWindow total: " + total);
    popupWindowHandler.removeCallbacks(popupWindowRunnable);
    if (Utils.checkPopupWindowAlarmSuccess()) {
      Utils.popupWindowTime = 0;
    }
    NotificationUtil.cancelHeadsUpUseOtherApp();

    if (mWindowManager != null && mFloatLayout != null) {
      mWindowManager.removeView(mFloatLayout);
      mFloatLayout = null;
      getApplicationContext().unregisterReceiver(homeListenerReceiver);
    }
    // Cleared so the next createFloatView can start a fresh cooldown.
    hadStartPopup = false;
  }

  public void initNotification(Intent intent) {
    LogUtil.d(TAG, "initNotification: " + Thread.currentThread().getName() + ", time: " + System.currentTimeMillis());

    try {
      // Both failure flags are reset so a new timer can run the usage loop again.
      Utils.popupWindowAlreadyFail = false;
      needStopQuery = false;
      // A missing cooldown extra starts the timer at 0.
      int cdTime = intent.getIntExtra("KEY_TIMER_CD_TIME", 0);
      String contentText = intent.getStringExtra("KEY_TIMER_CONTENT_DESC");
      noQueryUsage = intent.getBooleanExtra("KEY_TIMER_NO_QUERY_USAGE", false);
      NotifyObject notifyObject = (NotifyObject) intent.getSerializableExtra("KEY_TIMER_OBJ");
      // A missing KEY_TIMER_OBJ throws here; the exception is printed and the rest of the setup is
      // skipped.
      currentTimerType = notifyObject.type;
      notifyObject.alertId = currentTimerType;

      notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      Notification notification = setUpNotification(notifyObject);

      // startForeground gets the notification id from the timer type.
      startForeground(currentTimerType, notification);
      LogUtil.d(TAG, "startForeground time: " + System.currentTimeMillis());

      NotificationUtil.initNotify(Cocos2dxActivity.getContext(), notifyObject);
      startTrainTimer(notifyObject.alertId, cdTime, contentText);

      boolean haveAuth = AppActivity.cheackUsageStatsPermission();
      LogUtil.d(TAG, "haveAuth : " + haveAuth);
      LogUtil.d(TAG, "noQueryUsage : " + noQueryUsage);
      // The usage loop starts only with usage access granted and when the caller did not ask to
      // skip it; a pending overlay cooldown is cancelled first.
      if (haveAuth && !noQueryUsage) {
        Utils.popupWindowTime = 0;
        popupWindowHandler.removeCallbacks(popupWindowRunnable);
        startQueryUsageStatsTimer();

      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Starts a once-a-second check for whether another app is in use. It exits when either stop flag
   * is set, and stops rescheduling while the screen is locked and off.
   */
  public void startQueryUsageStatsTimer() {

    if (noQueryUsage || needStopQuery) {
      LogUtil.d(TAG, "startQueryUsageStatsTimer noQueryUsage: " + noQueryUsage + ", needStopQuery" + needStopQuery);
      return;
    }
    try {
      usageHandler.removeCallbacks(usageRunnable);
      usageRunnable = new Runnable() {
        @Override
        public void run() {
          LogUtil.d(TAG, "startQueryUsageStatsTimer");

          if (noQueryUsage || needStopQuery) {
            LogUtil.d(TAG, "startQueryUsageStatsTimer noQueryUsage: " + noQueryUsage + ", needStopQuery" + needStopQuery);
            handler.removeCallbacks(runnable);
            usageHandler.removeCallbacks(usageRunnable);
            return;
          }

          if (!AppActivity.checkIsInForeGround()) {
            // The query window passed on is 3600 from Q onward and 2 below it; a false result
            // takes the other-app branch.
            int time = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 3600 : 2;
            boolean openOtherApp = AppActivity.handleQueryUsageStats(time);
            if (!openOtherApp) {
              LogUtil.d(TAG, "openOtherApp");
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                createFloatView();
                // Polling continues every second while the overlay is up; further createFloatView
                // calls return early.
                usageHandler.postAtTime(usageRunnable, getTimerPostAtNextTime());
              } else {
                ActivityManager activityManager = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                // 根据包名进入应用(注意自己APP的包名)
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
                LogUtil.d(TAG, "taskList = " + taskList);

                for (ActivityManager.RunningTaskInfo info : taskList) {
                  // 在后台就重新到前台
                  if (info.topActivity.getPackageName().equals(Cocos2dxActivity.getContext().getPackageName())) {
                    // On versions below Q this app's task is brought back to the front, and the
                    // check runs again after 2 seconds.
                    activityManager.moveTaskToFront(info.id, 0);// 到前台
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                      @Override
                      public void run() {
                        AppActivity.InfoToJs("onReturnFromOtherApp", "");

                      }
                    });
                    usageHandler.postDelayed(usageRunnable, 2000);
                    return;
                  }
                }
              }

            } else {
              LogUtil.d(TAG, "AppActivity.isScreenLock = " + AppActivity.isScreenLock);

              // While the device is locked and the screen is off, the loop is not rescheduled;
              // USER_PRESENT restarts it.
              if (!AppActivity.isScreenLock || AppActivity.isScreenOn()) {
                LogUtil.d(TAG, "not openOtherApp handler.postDelayed");

                usageHandler.postAtTime(usageRunnable, getTimerPostAtNextTime());
              }
            }
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              // Back in the foreground, the overlay is removed from Q onward.
              hidePopupWindow();
            }
          }
        }
      };
      usageHandler.postAtTime(usageRunnable, getTimerPostAtNextTime());
    } catch (Exception e) {
      LogUtil.e(TAG, "startQueryUsageStatsTimer e = " + e);
    }

  }


  /**
   * Sets total and the text, then replaces any running tick with one that counts up for type 8, or
   * counts down while total is above 0 and the type is still in notifyObjectMap. A tick
   * reschedules itself only while the screen is on; SCREEN_ON makes up the gap.
   */
  public void startTrainTimer(int type, int totalTime, String contentText) {

    total = totalTime;
    localContentText = contentText;
    LogUtil.e(TAG, ">>>>startPopupWindowCd total: " + total + ",type: " + type);

    try {
      handler.removeCallbacks(runnable);

      runnable = new Runnable() {
        public void run() {
          if (type == 8) {
            total++;
            NotificationUtil.updateNotification(type, contentText + stringColdDownTime(total));
            if (AppActivity.isScreenOn()) {
              handler.postAtTime(runnable, getTimerPostAtNextTime());
            }
          } else {
            if (total > 0 && NotificationUtil.notifyObjectMap.containsKey(type)) {
              total--;
              NotificationUtil.updateNotification(type, contentText + stringColdDownTime(total));
              if (AppActivity.isScreenOn()) {
                handler.postAtTime(runnable, getTimerPostAtNextTime());
              }
            } else {
              // The countdown has ended or its notification object is gone, so the notification is
              // cleared and ticking ends.
              NotificationUtil.clearNotifyMsgById(type);
            }
          }
        }
      };
      handler.removeCallbacks(runnable);
      handler.postAtTime(runnable, getTimerPostAtNextTime());
    } catch (Exception e) {
      LogUtil.e(TAG, "startTrainTimer e = " + e);
    }
  }

  /**
   * Only changes total; the running tick reads the shared value, so the new time shows from the
   * next second.
   */
  public void updateTrainColdDownTime(int ntotalTime) {
    LogUtil.d(TAG, ">>>>updateTrainColdDownTime" + " total = " + total);
    total = ntotalTime;
  }

  public void stopForeService() {
    LogUtil.d(TAG, "stopForeService");
    try {
      // Set first so a usage tick already queued exits instead of rescheduling.
      needStopQuery = true;
      handler.removeCallbacks(runnable);
      usageHandler.removeCallbacks(usageRunnable);

      total = -1;

      popupWindowHandler.removeCallbacks(popupWindowRunnable);
      // Zeroing the cooldown keeps no overlay countdown pending before hidePopupWindow removes the
      // view.
      popupWindowCdTime = 0;
      hidePopupWindow();

      LogUtil.d(TAG, "AppActivity.isBindService = " + AppActivity.isBindService);
      LogUtil.d(TAG, ">>>>stopForeService" + " total = " + total);
      // The true argument also removes the ongoing notification.
      stopForeground(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
