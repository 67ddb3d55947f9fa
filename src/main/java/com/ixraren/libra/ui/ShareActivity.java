/*
 * Main screen listing the user's share groups, with the current Wi-Fi name, an offline-share entry
 * and a first-use tips panel. Group data is read from app.getStorage().getGroups() into groups,
 * and the ShareListAdapter built in initViews is notified after each reassignment. When an account
 * exists, onCreate and result code 2 from a child screen run the same sequence: load groups,
 * refresh from the server with GroupsResponseHandler, and bind WSService once through the
 * application context. insertMissingEvent merges records into a group. The two notification
 * builders post notifications that open either a group or the main screen.
 */
package com.ixraren.libra.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.libra.R;
import com.ixraren.libra.SettingsPrefs;
import com.ixraren.libra.api.ConnectorApi;
import com.ixraren.libra.bean.ShareGroup;
import com.ixraren.libra.bean.ShareRecord;
import com.ixraren.libra.cache.GroupRepository;
import com.ixraren.libra.service.MainService;
import com.ixraren.libra.service.WSService;
import com.ixraren.libra.util.DateUtils;
import com.ixraren.libra.util.DisplayUtils;
import com.ixraren.libra.util.HttpUtil;
import com.ixraren.libra.util.NetworkUtils;
import com.ixraren.libra.widget.MenuPopupWindow;
import com.ixraren.libra.widget.NetworkDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主导页面
 */
public class ShareActivity extends BaseActivity {
    /** 服务 */
    WSService wsService;
    /** 是否已绑定服务 */
    private boolean serviceBound;
    /** 列表 */
    PullToRefreshListView shareList;
    /** 首次提示 */
    View firstTipsView;
    /** 网络状态文本 */
    private TextView networkStatusView;
    /** 离线容器 */
    private View offlineContainer;
    /** 离线分享提示文本 */
    private TextView offlineTipsView;
    /** WIFi图标 */
    private ImageView wifiIcon;
    /** 离线勾选图标 */
    private ImageView offlineCheckIcon;
    /** 菜单 */
    private MenuPopupWindow popupMenu;
    /** 当前群组数据 */
    GroupRepository groups;
    /** 适配器 */
    ShareListAdapter shareAdapter;
    /** 消息处理器 */
    Handler handler = new Handler();

    /**
     * 推送事件
     * 
     * @param group
     *            群组
     * @param records
     *            列表
     * @return 推送状态
     */
    int insertMissingEvent(ShareGroup group, List records) {
        // The list is walked from its last element to its first. Every record that mergeRecord
        // rejects goes to the top of the group and adds one unread; the number inserted is
        // returned. A null or empty list returns 0.
        int inserted = 0;
        if ((records != null) && (records.size() > 0)) {
            for (int k = records.size() - 1; k >= 0; k--) {
                ShareRecord shareRecord = (ShareRecord) records.get(k);
                if (!group.mergeRecord(shareRecord)) {
                    Log.d("addPushEvents", shareRecord.getKey());
                    // Because the list is walked from last to first and each record is inserted at
                    // 0, new records keep the list's order at the top. For example, new records a,
                    // b, c end up as a, b, c above the older ones.
                    group.insertRecord(0, shareRecord);
                    group.addCount(1);
                    inserted++;
                }
            }
        }
        return inserted;
    }

    /**
     * 显示群组通知
     * 
     * @param msg
     * @param gid
     * @param id
     */
    void showGroupNotification(String msg, String gid, String id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification() {
        };
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = msg;
        notification.when = System.currentTimeMillis();
        // OR-ing keeps any default flags already set and adds the default sound.
        notification.defaults = Notification.DEFAULT_SOUND | notification.defaults;
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("FROM_NOTIFICATION", true);
        // groups must be set. onResume clears it to null when there is no account.
        intent.putExtra("GROUP_OBJECT", groups.get(groups.indexOfTitle(id)));
        // NEW_TASK lets the activity start from a notification outside any task. CLEAR_TOP removes
        // activities above an existing GroupDetailActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both builders use the same request code but target different activities. With
        // FLAG_UPDATE_CURRENT, a later notification of the same kind replaces the extras of the
        // earlier PendingIntent.
        PendingIntent pendingActivity = PendingIntent.getActivity(this, R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this, msg, gid, pendingActivity);
        // The fixed id 65534 makes each group notification replace the previous one. It differs
        // from the 65535 used by the switch notification, so both can show at once.
        notificationManager.notify(65534, notification);
    }

    /**
     * 显示切换通知
     * 
     * @param title
     * @param text
     * @param groupIds
     */
    void showSwitchNotification(String title, String text,
            ArrayList groupIds) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification() {
        };
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = title;
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_SOUND | notification.defaults;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SWITCH_FROM_NOTIFY", true);
        // The group ids go to MainActivity together with the SWITCH_FROM_NOTIFY flag.
        intent.putStringArrayListExtra("NOTIFY_GROUP_ID_LIST", groupIds);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingActivity = PendingIntent.getActivity(this, R.string.app_name,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this, title, text,
                pendingActivity);
        notificationManager.notify(65535, notification);
    }

    /**
     * 更新网络状态
     * 
     * @param wifiConnected
     *            是否是wifi连接
     * @param ssid
     *            连接名称
     */
    void updateNetworkStatus(boolean wifiConnected, String ssid) {
        // Both conditions must hold. In the other branch the status view's visibility is left
        // unchanged, and only its text changes.
        if ((wifiConnected) && (ssid != null)) {
            this.wifiIcon.setVisibility(View.VISIBLE);
            this.networkStatusView.setText(ssid);
            this.networkStatusView.setVisibility(View.VISIBLE);
        } else {
            this.wifiIcon.setVisibility(View.GONE);
            this.networkStatusView.setText(R.string.current_network_disconnected);
        }
    }

    /**
     * 菜单
     */
    private void initPopup() {
        String exitProgram = getResources().getString(R.string.exit_program);
        // The popup carries the exit-program text, and its item clicks are handled by
        // ShareButtonClickListener.
        this.popupMenu = new MenuPopupWindow(this, null, 0, exitProgram,
                20, R.color.red, R.color.title_bg_color,
                R.style.PopupAnimation);
        this.popupMenu.setItemClickListener(new ShareButtonClickListener(this));
    }

    /**
     * 绑定服务
     */
    private void bindWsService() {
        // The flag prevents a second bind when both onCreate and result code 2 run this method.
        if (this.serviceBound)
            return;
        Intent intent = new Intent(this, WSService.class);
        // Binding goes through the application context, so onDestroy must unbind through that same
        // context.
        getApplicationContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        // serviceBound is set as soon as bindService is called, without waiting for the connection
        // callback.
        this.serviceBound = true;
    }

    /**
     * 初始化视图链接
     */
    private void initViews() {
        findViewById(R.id.ivCreateOnLineShare).setOnClickListener(new OnlineShareClickListener(this));
        this.offlineContainer = findViewById(R.id.vOffLineContainer);
        this.offlineContainer.setOnClickListener(new OfflineShareClickListener(this));
        this.wifiIcon = ((ImageView) findViewById(R.id.ivWiFiIcon));
        this.networkStatusView = ((TextView) findViewById(R.id.tvCurrnetNetWork));
        this.offlineTipsView = ((TextView) findViewById(R.id.tvOfflineShareTips));
        this.firstTipsView = findViewById(R.id.vShareFirstTips);
        this.offlineCheckIcon = ((ImageView) findViewById(R.id.ivOffLineCheck));
        this.shareList = ((PullToRefreshListView) findViewById(R.id.lvShareList));
        // firstTipsView is looked up just above, so this call has to come after that lookup.
        updateOfflineVisibility();
        findViewById(R.id.btnIKnowIt).setOnClickListener(new HideEmptyHintListener(this));
        this.shareList.setOnRefreshListener(new ShareRefreshListener(this));
        this.shareList.getRefreshableView().setOnItemClickListener(new GroupItemClickListener(this));
        this.shareAdapter = new ShareListAdapter(this, this);
        this.shareList.setAdapter(this.shareAdapter);
        // A listener tied to this activity is handed to MainService through a static setter.
        MainService.setCallback(new ShareCallbackListener(this));
    }

    /**
     * This reassigns groups, checks the tips panel again and calls notifyDataSetInvalidated,
     * whereas refreshGroupList uses notifyDataSetChanged.
     */
    private void reloadGroupData() {
        this.groups = this.app.getStorage().getGroups();
        updateOfflineVisibility();
        this.shareAdapter.notifyDataSetInvalidated();
    }

    /**
     * When the guide flag is true, the tips panel is visible and the share body is hidden, and
     * otherwise the reverse. Exactly one of the two is shown.
     */
    private void updateOfflineVisibility() {
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        if (prefs.isShareGuideShown()) {
            this.firstTipsView.setVisibility(View.VISIBLE);
            findViewById(R.id.vShareBody).setVisibility(View.GONE);
        } else {
            this.firstTipsView.setVisibility(View.GONE);
            findViewById(R.id.vShareBody).setVisibility(View.VISIBLE);
        }
    }

    private void refreshGroupList() {
        this.groups = this.app.getStorage().getGroups();
        this.shareAdapter.notifyDataSetChanged();
    }

    /**
     * This field initializer runs before onCreate, so the connection exists before bindWsService
     * can use it.
     */
    ServiceConnection serviceConnection = new ShareServiceConnection(this);

    final void requestRefresh() {
        // When offline, the network dialog is shown and the list is not set to refreshing.
        if (!this.app.isOnline()) {
            NetworkDialogHelper.showNetworkDialog(this);
            return;
        }
        this.shareList.setRefreshing(true);
        // ShareRefreshRunnable is posted to run 5000 ms later, the same figure passed to
        // HttpUtil.setTimeout just below.
        this.handler.postDelayed(new ShareRefreshRunnable(this), 5000L);
        String getMyGroupsUrl = ConnectorApi.getMyGroupsUrl();
        HttpUtil.setTimeout(5000);
        HttpUtil.requestText(getMyGroupsUrl, new GroupsResponseHandler(this));
    }

    final String getLastUpdateText() {
        StringBuilder builder = new StringBuilder();
        String lastUpdate = getResources().getString(R.string.last_update_at);
        // The result is the last-update label followed by the current time as formatted by
        // DateUtils.formatDateTime.
        builder.append(lastUpdate).append(
                DateUtils.formatDateTime(System.currentTimeMillis()));
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        // Result code 2 runs the same load, refresh and bind sequence as onCreate does when an
        // account exists.
        case 2:
            refreshGroupList();
            requestRefresh();
            bindWsService();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_activity_layout);
        initViews();
        initPopup();
        // Without an account, no groups are loaded, no request is sent and the service is not
        // bound.
        if (this.app.hasAccount()) {
            this.groups = this.app.getStorage().getGroups();
            refreshGroupList();
            requestRefresh();
            bindWsService();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One placeholder item keeps the options menu non-empty, so the menu key reaches
        // onMenuOpened.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens only after a bind, and it uses the application context that bound.
        if ((this.serviceConnection != null) && (this.serviceBound)) {
            getApplicationContext().unbindService(this.serviceConnection);
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The menu key toggles the popup at the bottom of the vShare view. Returning false keeps
        // the system menu closed.
        if (this.popupMenu != null)
            if (this.popupMenu.isShowing())
                this.popupMenu.dismiss();
            else
                this.popupMenu.showAtLocation((View) findViewById(R.id.vShare), Gravity.BOTTOM, 0, 0);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This applies the same Wi-Fi display rule as updateNetworkStatus, with a non-null SSID
        // counting as connected.
        String ssid = NetworkUtils.getWifiSsid(this);
        if (ssid != null) {
            this.wifiIcon.setVisibility(View.VISIBLE);
            this.networkStatusView.setText(ssid);
            this.networkStatusView.setVisibility(View.VISIBLE);
        } else {
            this.wifiIcon.setVisibility(View.GONE);
            this.networkStatusView.setText(R.string.current_network_disconnected);
        }

        SettingsPrefs prefs = SettingsPrefs.getInstance();
        // The local-history flag is cleared right after the reload, so each time it is set it
        // causes exactly one reload.
        if (prefs.isLocalHistoryRefresh()) {
            reloadGroupData();
            SettingsPrefs.getInstance().setLocalHistoryRefresh(false);
        }

        // When the offline bar tips are off, the tips text is hidden and the Wi-Fi icon (20 dp),
        // the status text and the check icon (16 dp) are centred vertically.
        if (!prefs.isOfflineBarTips()) {
            this.offlineTipsView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams wifiIconParams = (RelativeLayout.LayoutParams) this.wifiIcon.getLayoutParams();
            wifiIconParams.height = ((int) DisplayUtils.dipToPx(this, 20.0F));
            wifiIconParams.width = ((int) DisplayUtils.dipToPx(this, 20.0F));
            wifiIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) this.networkStatusView.getLayoutParams();
            statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout.LayoutParams checkIconParams = (RelativeLayout.LayoutParams) this.offlineCheckIcon.getLayoutParams();
            checkIconParams.height = ((int) DisplayUtils.dipToPx(this, 16.0F));
            checkIconParams.width = ((int) DisplayUtils.dipToPx(this, 16.0F));
            checkIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // When there is no account, groups is set to null here, and the adapter is told the data
        // changed.
        if (!this.app.hasAccount()) {
            this.groups = null;
            this.shareAdapter.notifyDataSetChanged();
        }
    }
}
