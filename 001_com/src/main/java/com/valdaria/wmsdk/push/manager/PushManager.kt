/*
 * Keeps one process-wide push state for an app. initSdk checks the Core SDK, stores the activity
 * and asks the push repository for a token, and only a successful answer marks the manager ready.
 * Every later public call except the settings popup first passes checkPrepareSdk, so nothing works
 * until initSdk has succeeded while the Core SDK reports it is initialized. Reading and writing
 * the user's push settings and marking a push as read each go through a new PushPlatform, and
 * their results update the shared PushInfo. Intents carrying a push id or deep link go through
 * handlePushIntent, and one that cannot be delivered yet waits in pendingIntent until initSdk
 * succeeds or a listener is set.
 */
package com.valdaria.wmsdk.push.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.push.base.WMSDKPush
import com.valdaria.wmsdk.push.entity.PushInfo
import com.valdaria.wmsdk.push.entity.PushPlatform
import com.valdaria.wmsdk.push.entity.PushRepository
import com.valdaria.wmsdk.push.view.NotificationSettingPopup
import com.lanririo.dc
import java.io.UnsupportedEncodingException

/**
 * WEPLAT Push 관리자
 */
class PushManager {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread creates the
         * single shared instance.
         */
        @JvmStatic
        val instance: PushManager by lazy { PushManager() }
    }

    // 딥링크 리스너 인터페이스
    interface DeepLinkListener {
        /**
         * Called from handlePushIntent with the deep link extra, on whichever thread
         * handlePushIntent runs.
         */
        fun onDeepLinkReceived(deepLink: String)
    }

    // 컨텍스트
    internal lateinit var applicationContext: Context
    /**
     * Set only by initSdk, and only after the Core SDK check passes; the permission check,
     * settings popup and topic calls depend on it, so they return false or do nothing while it is
     * null.
     */
    var activity: Activity? = null
        private set
    var context: Context? = null
        private set

    // 푸시 정보 관리
    private val pushInfo = PushInfo()
    private val pushRepository = PushRepository()
    /**
     * True only after initPush reports success; a later failed initSdk sets it back to false,
     * which makes checkPrepareSdk reject every call.
     */
    private var isInitialized = false

    // 딥링크 처리
    private var deepLinkListener: DeepLinkListener? = null
    /**
     * Holds at most one intent, the latest one that could not be handled; each new deferral
     * replaces the previous one.
     */
    private var pendingIntent: Intent? = null

    /**
     * If the Core SDK is not initialized the completion gets NotPrepared's code and no push setup
     * happens; otherwise it gets initPush's resultCode exactly once, on success or failure.
     */
    fun initSdk(activity: Activity, completion: (Int) -> Unit) {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408020917) + activity)

        // Core SDK 초기화 확인
        if (!CoreManager.instance.isInitSdk) {
            val errorMsg = "[ERROR] initSdk: Push SDK initialization failed. Weplat Core SDK is not initialized."
            LogManager.instance.pushLog(errorMsg)
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code)
            return
        }

        // Activity와 Context 설정
        this.activity = activity
        // Reading applicationContext before this assignment throws
        // UninitializedPropertyAccessException, since it is lateinit.
        this.applicationContext = activity.applicationContext
        this.context = activity

        // PushInfo 초기화
        pushInfo.clear()
        // pushInfo.clear() just above wipes the token and settings from any earlier run before the
        // type is set.
        pushInfo.type = WMSDKPush.PushServiceType.FCM.ordinal

        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448386492))
        pushRepository.initPush { resultCode, pushToken ->
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057668258) + resultCode + dc.`ʔɌɑ͔`(2109813075) + pushToken)

            if (resultCode == WMSDKCore.ResultCode.Success.ordinal) {
                LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688278647))

                pushInfo.pushToken = pushToken
                isInitialized = true
                // completion runs before the launch intents are handled, so a caller reacting to
                // success can still set a deep link listener in time to receive the link directly.
                completion(resultCode)

                // Intent 처리
                val pushId = activity.intent?.getStringExtra(dc.`_̔ɑƓʑ`(421199368))
                val deepLink = activity.intent?.getStringExtra(dc.`Ǎ̏̎ɏ`(1409240573))
                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448390284) + pushId + " deeplink: " + deepLink)

                // The intent on the activity is handled first, then the stored pendingIntent that
                // arrived through onNewIntent.
                val storedIntent = pendingIntent
                // storedIntent is read first because handling activity.intent with no listener
                // overwrites pendingIntent with a copy of it; without that snapshot the earlier
                // deferred intent would be lost. handlePushIntent also strips the extras from
                // activity.intent, so a later initSdk on the same activity does not post the read
                // again.
                if (activity.intent != null) {
                    LogManager.instance.pushLog("PushManager: initSdk: handlePushIntent: activity.intent")
                    handlePushIntent(activity.intent)
                }
                if (storedIntent != null) {
                    LogManager.instance.pushLog("PushManager: initSdk: handlePushIntent: pendingIntent")
                    handlePushIntent(storedIntent)
                }
            } else {
                LogManager.instance.pushLog("PushManager: initSdk: pushFirebase: initPush: FAIL")
                // Only this error code records that the user refused; any other failure leaves
                // isAllow unchanged.
                if (resultCode == WMSDKPush.ErrorCodePush.NotAllowPermission.code) {
                    LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688279335))
                    pushInfo.isAllow = false
                }
                isInitialized = false
                completion(resultCode)
            }
        }
    }

    /**
     * Push SDK 버전 정보 반환
     */
    fun getVersion(): String {
        val versionName = dc.`_̔ɑƓʑ`(421153080)
        val logMsg = dc.`ʏƓɎ͌`(-1448385732) + versionName + dc.`Ə̍ɒȓ`(2057678874) + "101"
        LogManager.instance.pushLog(logMsg)
        // For example a versionName of "1.2.0" gives "1.2.0(101)"; the build number is fixed here
        // rather than read from the app.
        return versionName + "(101)"
    }

    /**
     * PUSH 수신 여부 반환
     */
    fun isAllowPush(completion: (Boolean) -> Unit) {
        if (!checkPrepareSdk()) {
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196739215))
            completion(false)
            return
        }

        // The permission is checked again on each call instead of reusing the value from initSdk,
        // so a change in system settings shows up here.
        pushInfo.isAllow = checkNotificationPermission()

        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448379068) + pushInfo.isAllow)
        completion(pushInfo.isAllow)
    }

    /**
     * 사용자의 PUSH ON/OFF 설정 값을 조회함 (결과는 callback으로 전달)
     */
    @Throws(UnsupportedEncodingException::class)
    fun getPushStatus(completion: (String?) -> Unit) {
        // Failures and success share one String channel: failures arrive as the decimal text of an
        // error code, success as pushInfo.toString().
        if (!checkPrepareSdk()) {
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688289119))
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code.toString())
            return
        }

        // getPushToken repeats the preparation check and returns "" on failure, so an empty token
        // here means either no token or not prepared.
        if (getPushToken().isEmpty()) {
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196744975))
            completion(WMSDKPush.ErrorCodePush.InvalidPushToken.code.toString())
            return
        }

        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408022357))
        val pushPlatform = PushPlatform()

        pushPlatform.getPushStatus(getPushToken()) { responseCode, responseData ->
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688282743) + responseCode + dc.`_̍Ǔ͍ƌ`(1828084502) + responseData)

            if (responseCode != WMSDKCore.ResultCode.Success.ordinal) {
                completion(responseCode.toString())
                return@getPushStatus
            }

            if (responseData == null) {
                completion(WMSDKPush.ErrorCodePush.InvalidResponseData.code.toString())
                return@getPushStatus
            }

            // PushInfo 업데이트
            pushInfo.isOn = responseData.isOn
            // Only the four on/off fields are copied; token, type and isAllow keep their values.
            pushInfo.isOnNight = responseData.isOnNight
            pushInfo.isOnDate = responseData.isOnDate
            pushInfo.isOnNightDate = responseData.isOnNightDate

            completion(pushInfo.toString())
        }
    }

    /**
     * SDK 내부에 보관한 Push 토큰 값 반환
     */
    fun getPushToken(): String {
        if (!checkPrepareSdk()) {
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448384836))
            return ""
        }

        // This is the token initPush last delivered; nothing here refreshes it.
        val token = pushInfo.pushToken
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196746095) + token)
        return token
    }

    /**
     * 사용자의 PUSH ON/OFF 설정 값을 등록함
     * @param allPush 전체 푸시 수신 여부
     * @param nightPush 야간 푸시 수신 여부
     */
    @Throws(UnsupportedEncodingException::class)
    fun setPushStatus(allPush: Boolean, nightPush: Boolean, completion: (Int) -> Unit) {
        if (!checkPrepareSdk()) {
            LogManager.instance.pushLog("PushManager: setPushStatus: checkPrepareSdk: false")
            completion(WMSDKPush.ErrorCodePush.NotPrepared.code)
            return
        }

        if (getPushToken().isEmpty()) {
            LogManager.instance.pushLog("PushManager: setPushStatus: getPushToken().isEmpty")
            completion(WMSDKPush.ErrorCodePush.InvalidPushToken.code)
            return
        }

        LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109849739) + allPush + dc.`Ə̍ɒȓ`(2057650586) + nightPush)
        val pushPlatform = PushPlatform()

        pushPlatform.setPushStatus(getPushToken(), allPush, nightPush) { resultCode ->
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688288647) + resultCode)

            if (resultCode == WMSDKCore.ResultCode.Success.ordinal) {
                LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828090534))
                // Local state changes only on success, so after a failure pushInfo still holds the
                // last values the server confirmed.
                pushInfo.isOn = allPush
                pushInfo.isOnNight = nightPush
            } else {
                LogManager.instance.pushLog("PushManager: setPushStatus: FAILED")
            }

            completion(resultCode)
        }
    }

    /**
     * Push 수신여부 Dialog 표시
     */
    fun showNotificationSettingPopup() {
        // Unlike the other public calls this skips checkPrepareSdk; with no activity the
        // permission check returns false and the let below does nothing.
        if (checkNotificationPermission()) {
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448381596))
            return
        }

        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688287391))
        activity?.let {
            val intent = Intent(it, NotificationSettingPopup::class.java)
            it.startActivity(intent)
        }
    }

    /**
     * 특정 토픽을 구독합니다.
     * @param topic 구독할 토픽명
     */
    fun subscribePushTopic(topic: String) {
        if (!checkPrepareSdk()) {
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408032725) + topic)
            return
        }

        // No callback reports the outcome, and nothing happens when the activity is null.
        activity?.let {
            pushRepository.subscribeTopic(topic)
        }
    }

    /**
     * 특정 토픽의 구독을 취소합니다.
     * @param topic 구독 취소할 토픽명
     */
    fun unsubscribePushTopic(topic: String) {
        if (!checkPrepareSdk()) {
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448407388) + topic)
            return
        }

        activity?.let {
            pushRepository.unsubscribeTopic(topic)
        }
    }

    /**
     * 알림 권한 체크
     */
    private fun checkNotificationPermission(): Boolean {
        // Without an activity the answer is false, which also makes isAllowPush report false.
        val currentActivity = activity ?: return false

        // From API 33 notifications need a runtime permission, so its grant state is checked; on
        // older versions only the app-level notification switch is read.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828083182))
            val permission = dc.`Ə̍ɒȓ`(2057666050)
            ContextCompat.checkSelfPermission(currentActivity, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(currentActivity).areNotificationsEnabled()
        }
    }

    /**
     * Push SDK 사용 가능 확인 (Core SDK 및 Push SDK 초기화 여부)
     */
    private fun checkPrepareSdk(): Boolean {
        // Core SDK 초기화 확인
        if (!CoreManager.instance.isInitSdk) {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828082582))
            return false
        }

        // 저장된 값이 없으면 로그만 남김
        if (context != null) {
            // This block only logs when the stored value is missing; it never changes the return
            // value.
            val sharedPreferences: SharedPreferences? = context?.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), android.content.Context.MODE_PRIVATE)

            val uuid: String? = sharedPreferences?.getString(dc.`ʔɌɑ͔`(2111734075), "")

            if (uuid.toString().isEmpty()) {
                LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688281735))
            }
        }

        // Both conditions must hold: the Core SDK is initialized and initPush has succeeded.
        if (!isInitialized) {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828084990) + isInitialized)
            return false
        }

        return true
    }

    /**
     * onNewIntent 이벤트 발생시 연동하도록
     * App이 Background 에서 복귀시 호출
     */
    fun onNewIntent(intent: Intent) {
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057678474) + intent)

        // When not yet prepared, the intent is parked and replayed by a later successful initSdk
        // or by setDeepLinkListener.
        if (checkPrepareSdk()) {
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421154880))
            handlePushIntent(intent)
        } else {
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057677002))
            pendingIntent = intent
        }
    }

    /**
     * Push 딥링크 리스너 등록
     */
    fun setDeepLinkListener(listener: DeepLinkListener?) {
        val listenerLogPrefix = dc.`_ƑʎǍ`(-196740903)
        LogManager.instance.pushLog(listenerLogPrefix + listener)

        deepLinkListener = listener

        // A listener set before initSdk succeeds causes no replay; the parked intent is then
        // delivered by initSdk.
        if (checkPrepareSdk()) {
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828089590) + pendingIntent)

            pendingIntent?.let {
                LogManager.instance.pushLog(listenerLogPrefix + deepLinkListener + dc.`Ə̍ɒȓ`(2057676578) + it)
                // If the new listener is null, handlePushIntent simply parks a copy again.
                handlePushIntent(pendingIntent)
            }
        } else {
            LogManager.instance.pushLog("PushManager: setDeepLinkListener: checkPrepareSdk: false")
        }
    }

    /**
     * Push Intent 처리
     */
    private fun handlePushIntent(intent: Intent?) {
        if (intent == null) {
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421161584))
            return
        }

        val pushIdKey = dc.`_̔ɑƓʑ`(421199368)
        val deepLinkKey = dc.`Ǎ̏̎ɏ`(1409240573)
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196755351) + intent.getStringExtra(pushIdKey) + dc.`_ƑʎǍ`(-196783111) + intent.getStringExtra(deepLinkKey))

        // Push ID 처리
        intent.getStringExtra(pushIdKey)?.let { pushId ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828079526) + pushId)
            // The read report is sent without waiting; its result is only logged.
            PushPlatform().postPushRead(pushId) { resultCode ->
                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448389068) + resultCode)
            }
            // Removing the extra means a later pass over the same Intent object does not report
            // the read twice.
            intent.removeExtra(pushIdKey)
        }

        // 딥링크 처리
        intent.getStringExtra(deepLinkKey)?.let { deepLink ->
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408011645) + deepLink + dc.`Ə̍ɒȓ`(2057668922) + deepLinkListener)

            if (deepLinkListener != null) {
                LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421163384) + deepLink)
                deepLinkListener?.onDeepLinkReceived(deepLink)
                // Delivery clears whatever intent is parked, even an older unrelated one.
                pendingIntent = null
            } else {
                LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688277039) + deepLink)
                // The copy is made after the push id was removed but before the deep link is, so
                // replaying it delivers only the link and never posts the read again.
                pendingIntent = Intent(intent)
            }

            // The link is removed from the original in both branches; the parked copy keeps its
            // own.
            intent.removeExtra(deepLinkKey)
        }
    }
}
