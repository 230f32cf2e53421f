/*
 * Shows a prompt inviting the user to book a reminder for a live broadcast: the shop logo, a
 * start-time line, a book button and a close button. Intent extras are read first and an exposure
 * event is reported, then the views are found and filled in. Tapping the button either sends the
 * booking request at once or, when notifications are off, shows a push tip and sets a flag that
 * onResume checks on the next resume. A successful booking returns RESULT_OK with a "subscribe"
 * extra and closes the screen. A plugin presenter takes part in the context, theme, lifecycle and
 * launch hooks, and ActivityStore is told about every finish and launch.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.compat.permission.FontBaseActivity;
import com.fenvolin.qualator.buyer.push.PushTipDialogActivity;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.SubscriptionReq;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;
import com.qualator.wdimage.imagelib.view.WdImageView;

import goods.api.ThorGoodsApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class LivingSubscribeDialog extends FontBaseActivity {
    private WdImageView logoImage;
    private TextView startTimeText;
    private TextView subscribeButton;
    private ImageView closeButton;
    /**
     * Booking target read from the "liveId" extra; -1 means the extra was missing.
     */
    private Long liveId;
    private String shopperLogo;
    /**
     * Start moment in epoch milliseconds, or -1 when the extra is absent.
     */
    private Long startTime;
    private boolean isSubscribed;
    private String itemId;
    private String shopId;

    /**
     * Set only when the user tapped the button while notifications were off, so the next onResume
     * knows to retry the booking.
     */
    private boolean pendingSubscribe;
    /**
     * Built as a field initializer so it exists at construction, before attachBaseContext, which
     * uses it before onCreate ever runs.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before the base class runs its own creation logic.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_goods_activity_living_subscribe_dilalog);
        initData();
        initViews();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is where the user lands after the push tip. The booking is sent only if
        // notifications are now enabled; otherwise a failure toast is shown.
        if (pendingSubscribe) {
            if (NotificationsUtils.isNotificationEnabled(this)) {
                subscribe(liveId);
            } else {
                ToastManager.appDefaultToast(this, "设置失败");
            }
        }
        // Cleared on every resume so that a later resume, unrelated to the tip, never repeats the
        // booking or the toast.
        pendingSubscribe = false;
    }

    private void initData() {
        liveId = getIntent().getLongExtra("liveId", -1);
        // The Long is unboxed for this comparison. A missing id closes the screen and skips
        // reading the other extras.
        if (liveId == -1) {
            finish();
            return;
        }
        shopperLogo = getIntent().getStringExtra("shopperLogo");
        startTime = getIntent().getLongExtra("startTime", -1);
        isSubscribed = getIntent().getBooleanExtra("isSubscribe", false);
        itemId = getIntent().getStringExtra("itemId");
        shopId = getIntent().getStringExtra("shopId");
        // Exposure event 2201 tagged "live_attention"; "type" is "2" when the live is already
        // booked and "1" when it is not.
        HashMap map = new HashMap();
        map.put("shopId",shopId);
        map.put("itemId",itemId);
        if (isSubscribed) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        map.put("arg1", "live_attention");
        UTUtil.commitItemExposure(2201, map);
    }

    private void setupViews() {
        // An already-booked live gets a dimmed, non-clickable button with no listener, so no
        // booking can be sent from this screen.
        if (isSubscribed) {
            subscribeButton.setClickable(false);
            subscribeButton.setText("已预约成功");
            subscribeButton.setAlpha(0.4f);
        } else {
            subscribeButton.setClickable(true);
            subscribeButton.setText("预约直播提醒");
            subscribeButton.setAlpha(1.0f);
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap map = new HashMap<>();
                    map.put("itemId", itemId);
                    map.put("shopId", shopId);
                    WDUT.commitClickEvent("live_attention",map);
                    // With notifications off, booking is deferred until the user returns from the
                    // push tip; see onResume.
                    if (!NotificationsUtils.isNotificationEnabled(LivingSubscribeDialog.this)) {
                        showPushTipDialog();
                        pendingSubscribe = true;
                    } else {
                        subscribe(liveId);
                    }
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The result may be empty when date formatting fails; see subscriptionTimeText.
        startTimeText.setText(subscriptionTimeText(startTime));
        logoImage.load(shopperLogo);
    }

    private void initViews() {
        logoImage = (WdImageView)findViewById(R.id.logo_img);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        subscribeButton = (TextView) findViewById(R.id.subscribe_btn);
        closeButton = (ImageView) findViewById(R.id.subscribe_close_btn);
    }

    /**
     * Sends the booking for the given id through the goods API and handles the reply in the
     * callback below.
     */
    private void subscribe(Long liveId) {
        SubscriptionReq body = new SubscriptionReq();
        body.id = liveId;

        ThorManager.getInstance().getService(ThorGoodsApi.class).subscribeLive(body, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus status, Boolean response) {
                onSubscribeResult(status, response);
            }

            // A true response reports success to the caller; a false one shows a retry message.
            // Either way the screen closes.
            public void onSubscribeResult(ThorStatus status, Boolean response){
                if (response) {
                    // The application context is used because this activity is finished right
                    // after the toast is posted.
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "预约成功，将在直播开始时提醒你 ");
                    Intent data = new Intent();
                    data.putExtra("subscribe", true);
                    // The result is delivered to the launching activity once this one finishes.
                    setResult(Activity.RESULT_OK, data);
                } else {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "网络有点弱，请重试");
                }
                finish();
            }

            @Override
            public void onFailure(ThorException exception) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), exception.getDescription());
            }
        });

    }

    /**
     * Builds "<day word><HH:mm><suffix>" for today or tomorrow, and "<MM月dd日HH:mm><suffix>" for
     * any other day, with the time part coloured. A startTime of -1 formats as a moment just
     * before the epoch and so takes the month-day branch.
     */
    private SpannableStringBuilder subscriptionTimeText(Long startTime) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        Integer start = 0;
        Integer today = 0;
        Integer tomorrow = 0;
        try {
            // Full calendar dates are compared, so only the actual next day gives the next-day
            // wording.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Each date is turned into a yyyyMMdd integer, so same-day checks become plain integer
            // equality.
            today = Integer.valueOf(sdf.format(System.currentTimeMillis()));
            start = Integer.valueOf(sdf.format(startTime));
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow = Integer.valueOf(sdf.format(calendar.getTime()));
        } catch (Exception e) {
            return spannableStringBuilder;
        }

        // equals() compares the values. == on these boxed Integers would compare references, which
        // fails for values as large as yyyyMMdd.
        if (today.equals(start)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

            spannableStringBuilder.append("今天");
            spannableStringBuilder.append(sdf.format(startTime));
            spannableStringBuilder.append("准时开播");
            // The day word is two characters and HH:mm is always five, so the span covers indices
            // 2 to 7, which is exactly the time.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1EC196")), 2, 2 + sdf.format(startTime).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        } else if (tomorrow.equals(start)) {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

            spannableStringBuilder.append("明天");
            spannableStringBuilder.append(sdf.format(startTime));
            spannableStringBuilder.append("准时开播");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1EC196")), 2, 2+sdf.format(startTime).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // This pattern yields 11 characters (2+1+2+1+2+1+2), so the coloured span runs from 0
            // to 11 over the whole date and time.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm", Locale.getDefault());
            spannableStringBuilder.append(sdf.format(startTime));
            spannableStringBuilder.append("准时开播");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1EC196")), 0, 0+sdf.format(startTime).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    private void showPushTipDialog() {
        PushTipDialogActivity.showNow("直播开始，第一时间通知我", this, "2");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and service lookup of this activity goes through the context the
        // presenter wraps around the base one.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        // ActivityStore is told after the finish has been requested.
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        // A zero from the presenter means it has no replacement, so the requested theme is kept.
        int target = pluginPresenter.getTheme(resId);
        super.setTheme(target != 0 ?  target : resId);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // This routes to the three-argument form, where the presenter sees the intent before the
        // launch and the launch is recorded.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The presenter can inspect or adjust the intent before it is launched, and the launch is
        // recorded afterwards.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Recorded before the call, so it is logged even when the system decides not to start
        // anything.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
