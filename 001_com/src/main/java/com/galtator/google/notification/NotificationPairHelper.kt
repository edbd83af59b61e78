/*
 * Runs a status notification that guides wireless debugging pairing and performs the pairing from
 * the user's reply. start() subscribes to the event bus, creates the channel, polls Wi-Fi,
 * developer-option and wireless-debugging state once a second, and watches mDNS for an advertised
 * pairing port. Each port value switches the action between a plain "searching" label and an
 * inline pairing-code reply field. The typed code comes back as a PAIR_CODE_INPUT_CONFIRM event,
 * is validated, and is sent to WirelessPairTool together with the discovered port. stop()
 * unregisters, stops both watchers and removes the notification.
 */
package com.galtator.google.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.galtator.adbshellhelperlib.WirelessPairTool
import com.galtator.google.R
import com.galtator.google.common_i18n.R as I18nR
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.lib_common.utils.ext.checkDeveloperSettingIsOpen
import com.galtator.google.lib_common.utils.ext.checkWDIsOpen
import com.galtator.google.service.ReceivePairCodeInputService
import app.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moe.shizuku.manager.adb.AdbMdns
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Wireless debugging pairing exists from Android 11 (R) onward, so callers must check the SDK
 * level before creating or starting this helper.
 */
@RequiresApi(Build.VERSION_CODES.R)
class NotificationPairHelper {

    companion object {
        private const val TAG = "NotificationPairHelper"
    }

    /**
     * True only while a WirelessPairTool attempt is running; the pair callback clears it. While it
     * is set, port updates are ignored so the "pairing" action stays visible.
     */
    private var isInPairing = false
    /**
     * Set by onPairSuccess and reset only in start(), so after a success the port observer stops
     * changing the notification.
     */
    private var isPairSucceed = false


    private val mContext: Application = AppContextHolder.application()
    /**
     * The last built notification, which refreshNotificationPrepareState re-posts so that
     * checklist changes appear without changing the current action.
     */
    private var mNotification: Notification? = null
    /**
     * notify and cancel both use this one id, so each update replaces the single pairing
     * notification.
     */
    private val notificationId = 1056
    private val notificationChannel = "vmos_assistant_wd_pair"


    private var checkPrepareStateJob: Job? = null

    private var preUsbDebuggingIsOpen = false
    /**
     * The last polled results. They are compared on each tick to detect changes and read when
     * setting the checklist icons. start() does not reset them, so a later run compares against
     * the previous run's values.
     */
    private var prevWifiIsConnected = false
    private var prevDeveloperIsOpen = false
    private var prevWdIsOpen = false

    /**
     * WiFi配对服务的配对端口
     */
    private val pairPort = MutableLiveData<Int>()
    /**
     * Created on first use and publishes discovered pairing ports into pairPort; the rest of the
     * class treats -1 as "no pairing service".
     */
    private val pairPortMdns: AdbMdns by lazy { AdbMdns(mContext, "_adb-tls-pairing._tcp", pairPort) }


    /**
     * Example: port 37123 shows the code-input action and marks the pairing-code step done; -1
     * goes back to the search label and marks that step not done.
     */
    private val wdPairPortScanObserver = Observer<Int> {
        LogUtils.d("NotificationPairHelper 扫描到无线配对端口号： $it")
        if (isPairSucceed || isInPairing) {
            return@Observer
        }
        val notification = if (it == -1) {
            buildNotification(getSearchWDNotificationAction())
        } else {
            buildNotification(getInputPairCodeNotificationAction())
        }
        changeActivationPreItemState(
            it != -1,
            R.id.iv_open_pair_code_success,
            R.id.tv_open_pair_code_not_complete
        )
        updateNotification(notification)
    }



    /**
     * Both custom views are the shared lazy RemoteViews, so every earlier visibility or text
     * change carries over into each rebuilt notification.
     */
    private fun buildNotification(notificationAction: NotificationCompat.Action? = null): Notification {
        val notification =
            NotificationCompat.Builder(mContext, notificationChannel)
                .setColor(mContext.getColor(R.color.theme_dark))
                .setContentTitle(mContext.getString(I18nR.string.wireless_debugging_pairing))
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationRemoteViewsCollapse)
                .setCustomBigContentView(notificationRemoteViewsExpanded)
                .addAction(notificationAction)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build()
        mNotification = notification
        return notification
    }

    /**
     * Used after a rejected code or a failed attempt, so the reply field returns only if a port is
     * still known.
     */
    private fun buildNotificationByPairPort(): Notification {
        val pairCode = pairPort.value ?: -1
        return if (pairCode == -1) {
            buildNotification(getSearchWDNotificationAction()) //展示 搜索WD配对端口
        } else {
            buildNotification(getInputPairCodeNotificationAction())//展示 输入配对码
        }
    }

    private fun cancelNotification() {
        NotificationManagerCompat.from(mContext).cancel(notificationId)
    }

    /**
     * Updates the collapsed and the expanded layouts together so both show the same state. The
     * change is visible only after the notification is posted again.
     */
    private fun changeActivationPreItemState(itemIsComplete: Boolean, idShow: Int, idHide: Int) {
        notificationRemoteViewsCollapse.setViewVisibility(
            idShow,
            if (itemIsComplete) View.VISIBLE else View.GONE
        )
        notificationRemoteViewsCollapse.setViewVisibility(
            idHide,
            if (itemIsComplete) View.GONE else View.VISIBLE
        )

        notificationRemoteViewsExpanded.setViewVisibility(
            idShow,
            if (itemIsComplete) View.VISIBLE else View.GONE
        )
        notificationRemoteViewsExpanded.setViewVisibility(
            idHide,
            if (itemIsComplete) View.GONE else View.VISIBLE
        )
    }

    private fun getInputPairCodeNotificationAction(): NotificationCompat.Action {
        val remoteInput = RemoteInput.Builder(ReceivePairCodeInputService.REMOTE_INPUT_RESULT_KEY)
            .setLabel(mContext.getString(I18nR.string.pairing_code))
            .build()

        // The system writes the RemoteInput text into the fill-in intent, which an immutable
        // PendingIntent would not accept.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+：必须指定可变性标志
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // A fixed request code with FLAG_UPDATE_CURRENT makes each rebuild reuse the same
        // PendingIntent instead of creating a new one.
        val replyPendingIntent: PendingIntent =
            PendingIntent.getService(
                mContext,
                ReceivePairCodeInputService.REPLY_REQUEST_ID,
                ReceivePairCodeInputService.getReplyIntent(mContext),
                flags
            )


        val inputPairCodeAction = NotificationCompat.Action.Builder(
            null,
            mContext.getString(I18nR.string.enter_pairing_code),
            replyPendingIntent
        )
            .addRemoteInput(remoteInput)
            .build()
        return inputPairCodeAction
    }

    /**
     * An action with no intent does nothing when tapped; it serves only as a status label in the
     * action row.
     */
    private fun getPlainTextAction(text: String): NotificationCompat.Action {
        return NotificationCompat.Action.Builder(null, text, null)
            .build()
    }

    private fun getSearchWDNotificationAction(): NotificationCompat.Action {
        return getPlainTextAction(mContext.getString(I18nR.string.search_pairing_services))
    }

    private fun getWdPairSuccessNotificationAction(): NotificationCompat.Action {
        return getPlainTextAction(mContext.getString(I18nR.string.pairing_success))
    }

    private fun getWdPairingNotificationAction(): NotificationCompat.Action {
        return getPlainTextAction(mContext.getString(I18nR.string.pairing))
    }

    private fun onPairSuccess() {
        isPairSucceed = true
        val notification = buildNotification(getWdPairSuccessNotificationAction())
        updateNotification(notification)
        // WD_PAIR_SUCCESS is posted one second after the success notification is shown.
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
            EventUtils.post(EventBusConstants.WD_PAIR_SUCCESS)
        }
    }

    private fun performWDPair(pairCode: String) {
        // The checks run in order: length, then digits only, then port. "12a456" passes the length
        // check but fails the regex. An empty string, including a null event message, fails here.
        if ((pairCode.isBlank()) || (pairCode.length != 6)) {
            setNotificationPairFailTip(
                mContext.getString(I18nR.string.enter_6_digit_pairing_code),
                buildNotificationByPairPort()
            )
            return
        }
        // matches() requires the whole string to match, so "12345a" is rejected even though the
        // pattern has no closing anchor.
        if (!"^[0-9]*".toRegex().matches(pairCode)) {
            setNotificationPairFailTip(
                mContext.getString(I18nR.string.pairing_code_only_contain_numbers),
                buildNotificationByPairPort()
            )
            return
        }
        // The port is read when the attempt starts; a port that changes later does not affect an
        // attempt already running.
        val onlinePort = pairPort.value ?: -1
        if (onlinePort == -1) {
            setNotificationPairFailTip(
                mContext.getString(I18nR.string.no_pairing_service_detected),
                buildNotificationByPairPort()
            )
            return
        }

        // Set before the "pairing" notification is posted so that a port update cannot replace it.
        isInPairing = true
        setNotificationToPairing()

        val wirelessPairTool = WirelessPairTool(mContext)
            .setCallback { success, message, error ->
                isInPairing = false
                if (success) {
                    onPairSuccess()
                } else {
                    setNotificationPairFailTip(message, buildNotificationByPairPort())
                }
            }
        wirelessPairTool.toPair(pairCode, onlinePort)
    }


    /**
     * Does nothing visible until a notification has been built, because mNotification is null
     * until then.
     */
    internal fun refreshNotificationPrepareState() {
        LogUtils.d("NotificationPairHelper 刷新通知栏的激活准备状态显示 prevWifiIsConnected: $prevWifiIsConnected -- prevDeveloperIsOpen :$prevDeveloperIsOpen -- --  prevWdIsOpen: $prevWdIsOpen")
        changeActivationPreItemState(
            prevWifiIsConnected,
            R.id.iv_wifi_connect_success,
            R.id.tv_wifi_connect_not_complete
        )
        changeActivationPreItemState(
            prevDeveloperIsOpen,
            R.id.iv_open_developer_success,
            R.id.tv_open_developer_not_complete
        )
        changeActivationPreItemState(
            prevWdIsOpen,
            R.id.iv_open_wd_success,
            R.id.tv_open_wd_not_complete
        )
        mNotification?.let { updateNotification(it) }

    }

    /**
     * A null message hides the tip. A null notification applies the change without posting it,
     * leaving the next post to show it.
     */
    private fun setNotificationPairFailTip(message: String?, notification: Notification?) {
        if (message == null) {
            notificationRemoteViewsExpanded.setViewVisibility(R.id.tv_pair_fail_tip, View.GONE)
        } else {
            notificationRemoteViewsExpanded.setViewVisibility(R.id.tv_pair_fail_tip, View.VISIBLE)
            notificationRemoteViewsExpanded.setTextViewText(
                R.id.tv_pair_fail_tip,
                mContext.getString(I18nR.string.pairing_failed) + "\n" + message
            )
        }
        notification?.let { updateNotification(it) }
    }

    /**
     * Clears any earlier failure tip before the "pairing" label is shown.
     */
    private fun setNotificationToPairing() {
        setNotificationPairFailTip(null, null)
        val notification = buildNotification(getWdPairingNotificationAction())
        updateNotification(notification)
    }


    /**
     * 开启对激活准备状态的检查，并根据检查结果更新通知栏UI
     */
    private fun startCheckPrepareStateAndChangeUi() {
        // The prev values start false, so the first tick refreshes only if at least one check is
        // already true.
        checkPrepareStateJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                val wifiIsConnected = NetworkUtils.isWifiConnected()
                val developerIsOpen = checkDeveloperSettingIsOpen()
                val wdIsOpen = checkWDIsOpen()
                // Example: Wi-Fi false to true with the other two unchanged gives true, which
                // triggers one refresh on the main thread; identical results on every check give
                // false.
                val uiPrepareStateNeedChange =
                    !(prevWifiIsConnected == wifiIsConnected && (prevDeveloperIsOpen == developerIsOpen) && (prevWdIsOpen == wdIsOpen))
                prevWifiIsConnected = wifiIsConnected
                prevDeveloperIsOpen = developerIsOpen
                prevWdIsOpen = wdIsOpen
                if (uiPrepareStateNeedChange) {
                    withContext(Dispatchers.Main) {
                        refreshNotificationPrepareState()
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * observeForever has no lifecycle owner, so stopScanWDPort must remove the observer or it
     * stays attached.
     */
    private fun startScanWDPort() {
        pairPort.observeForever(wdPairPortScanObserver)
        pairPortMdns.start()
    }

    private fun stopScanWDPort() {
        pairPortMdns.stop()
        pairPort.removeObserver(wdPairPortScanObserver)
    }

    private fun updateNotification(notification: Notification) {
        NotificationManagerCompat.from(mContext).notify(notificationId, notification)
    }


    /**
     * Delivered on the main thread. Only the pairing-code confirmation event is handled, and a
     * null message becomes "", which shows the 6-digit tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventInfo: EventInfo) {
        when (eventInfo.id) {
            EventBusConstants.PAIR_CODE_INPUT_CONFIRM -> {
                val pairCode = eventInfo.msg
                LogUtils.d("NotificationPairHelper onReceivePairCode  pairCode: $pairCode")
                performWDPair(pairCode ?: "")
            }
        }
    }


    /**
     * Registers with the event bus first so that replies can be handled. Creating a channel that
     * already exists with the same id does not create a second channel. The first notification
     * shows the search label.
     */
    fun start() {
        LogUtils.d("NotificationPairHelper start")
        EventBus.getDefault().register(this)
        val notificationManager = mContext.getSystemService(NotificationManager::class.java)
        val notificationChannel =
            NotificationChannel(
                notificationChannel,
                mContext.getString(I18nR.string.wireless_debugging_pairing),
                NotificationManager.IMPORTANCE_DEFAULT
            ).also {
                it.setSound(null, null)
                it.setShowBadge(false)//小红点
            }
        NotificationChannelBubbles.setBubblesAllowed(notificationChannel, false)//气泡
        notificationManager?.createNotificationChannel(notificationChannel)
        isPairSucceed = false
        startCheckPrepareStateAndChangeUi()
        startScanWDPort()
        updateNotification(buildNotification(getSearchWDNotificationAction()))
    }

    /**
     * Cancelling the notification last removes it after the poll loop and port observer, which
     * could re-post it, have stopped.
     */
    fun stop() {
        LogUtils.d("NotificationPairHelper stop")
        EventBus.getDefault().unregister(this)
        checkPrepareStateJob?.cancel()
        stopScanWDPort()
        cancelNotification()
    }

    /**
     * Each RemoteViews is created once and reused, so changes accumulate on these shared instances
     * for the whole life of the helper.
     */
    private val notificationRemoteViewsCollapse: RemoteViews by lazy {
        RemoteViews(
            mContext.packageName,
            R.layout.notification_activation_prepare_state_collapse
        )
    }

    private val notificationRemoteViewsExpanded: RemoteViews by lazy {
        RemoteViews(
            mContext.packageName,
            R.layout.notification_activation_prepare_state_expanded
        )
    }
}
