/*
 * CoreManager is the SDK's process-wide entry point. It keeps app settings and hands work to the
 * Firebase, platform, config and log managers. initSdk must run first: it stores the context,
 * device language, device info and app identifiers, both in fields and in SharedPreferences, and
 * then passes client and build setup to SdkConfigManager. The clientId and buildType held there
 * decide isInitSdk, and empty values block the storeType and language setters, the maintenance
 * popup and the webview. The maintenance popup and the webview open activities through Intents
 * with extras, and the webview limits how often each URL is shown by comparing a stored timestamp
 * with the current time.
 */
package com.valdaria.wmsdk.core.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.widget.Toast

import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.JsonObject
import com.valdaria.wmsdk.core.R
import com.valdaria.wmsdk.core.base.WMSDKCore.BuildType
import com.valdaria.wmsdk.core.base.WMSDKCore.EventType
import com.valdaria.wmsdk.core.base.WMSDKCore.LogLevel
import com.valdaria.wmsdk.core.base.WMSDKCore.ScreenOrientation
import com.valdaria.wmsdk.core.base.WMSDKCore.StoreType
import com.valdaria.wmsdk.core.configuration.SdkConfigManager
import com.valdaria.wmsdk.core.configuration.SdkInfo
import com.valdaria.wmsdk.core.firebase.FirebaseManager
import com.valdaria.wmsdk.core.log.DebugLogInfo
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.log.LogViewActivity
import com.valdaria.wmsdk.core.maintenance.MaintenanceInfo
import com.valdaria.wmsdk.core.maintenance.MaintenanceRepository
import com.valdaria.wmsdk.core.maintenance.MaintenanceUsecase
import com.valdaria.wmsdk.core.maintenance.MaintenanceView
import com.valdaria.wmsdk.core.platform.DeviceInfo
import com.valdaria.wmsdk.core.platform.PlatformManager
import com.valdaria.wmsdk.core.util.webview.WMWebView
import com.lanririo.dc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.UnsupportedEncodingException
import java.net.SocketException
import java.util.Locale
import java.util.UUID

/**
 *
 * CoreManager
 *
 * @constructor Creates CoreManager
 */
class CoreManager {

    /**
     * Stays Auto until initSdk assigns the caller's orientation; only the private setter below
     * changes it.
     */
    private var screenOrientationValue: ScreenOrientation = ScreenOrientation.Auto

    /**
     * Is native build
     */
    var isNativeBuild = true

    private var appId = ""
    private var gameEnv = ""
    private var appVersion = ""

    var adjustId = ""

    /**
     * initSdk writes this field directly, so the public setter's init check and its None-to-Google
     * mapping do not apply to the value passed at initialisation.
     */
    private var storeTypeValue: StoreType = StoreType.Google

    /**
     * Set only by initSdk and null until then. requestReview, showMaintenancePopup, setGameEnv and
     * the showWebView throttle all read it and skip their work while it is null.
     */
    var context: Context? = null
        private set

    /**
     * Generated once per CoreManager object and logged together with the device uuid during
     * initSdk, so log lines from one run can be matched up.
     */
    internal val traceId = UUID.randomUUID().toString()

    private var languageValue = ""

    var screenOrientation: ScreenOrientation
        get() = screenOrientationValue
        private set(value) {
            screenOrientationValue = value
        }

    var storeType: StoreType
        get() = storeTypeValue
        set(value) {
            // isInitSdk is true only when SdkConfigManager holds a non-empty clientId and a build
            // type other than None. Until then the new value is dropped and only a log line is
            // pushed.
            if (!isInitSdk) {
                LogManager.instance.pushLog(
                    "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n" +
                            "setStoreType is falied. Plaease check if the Core sdk has been initialized.\n" +
                            "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
                )
                return
            }

            // None is never stored: assigning StoreType.None leaves storeType reading Google.
            storeTypeValue = if (value == StoreType.None) {
                StoreType.Google
            } else {
                value
            }
        }

    /**
     * initSdk fills this with the device language. getStringForLanguage reads it to pick localized
     * resources.
     */
    var language: String
        get() = languageValue
        set(value) {
            if (!isInitSdk) {
                LogManager.instance.pushLog(
                    "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n" +
                            "setLanguage is falied. Plaease check if the Core sdk has been initialized.\n" +
                            "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
                )
                return
            }
            languageValue = value
        }

    val deviceInfo: DeviceInfo
        get() {
            // Returns whatever initSdk placed in PlatformManager, so it reflects the context given
            // at initialisation.
            return PlatformManager.instance.deviceInfo
        }

    /**
     * Get sdk info
     *
     * @return SdkInfo
     */
    val sdkInfo: SdkInfo
        get() {
            // A new SdkInfo snapshot is built on each read, so it follows later setBuildType or
            // setDebugMode calls.
            return SdkConfigManager.instance.run {
                SdkInfo(
                    clientId,
                    buildType,
                    debugMode,
                    hostUrl
                )
            }
        }


    /**
     * Get webviewCallback
     */
    var webviewCallback: (String) -> Unit = {}

    /**
     * Get version
     *
     * @return version
     */
    val version: String
        get() {
            return dc.`_ƑʎǍ`(-196818671) + "(196)"
        }

    /**
     * Send event log
     *
     * @param eventType
     * @param data
     * @param event
     */
    @JvmOverloads
    fun sendEventLog(eventType: Int, data: String, event: String = "") {
        // Only the LevelUp and Custom codes reach Firebase. LevelUp passes the numeric type and
        // ignores event, while Custom passes the event name instead. Any other code is only
        // logged.
        if (eventType == EventType.LevelUp.code) {
            FirebaseManager.instance.sendEventLog(eventType, data)
        } else if (eventType == EventType.Custom.code) {
            FirebaseManager.instance.sendCustomEventLog(event, data)
        } else {
            LogManager.instance.pushLog("Not Supported EventType: $eventType")
        }

    }

    private fun getDeviceLanguage(context: Context): String {

        // Takes the first entry of the configuration's locale list and keeps just the language
        // code; a list headed by en-US gives "en".
        val languageCode =
            context.getResources().getConfiguration().getLocales().get(0).getLanguage();

        return languageCode
    }

    /**
     * Builds a context whose configuration carries the SDK language instead of the device locale.
     * With language "ko", resources are resolved as a Korean configuration would resolve them,
     * while the caller's context is left unchanged.
     */
    private fun getStringForLanguage(context: Context, resId: Int): String {

        val locale = Locale(language)
        val configuration = Configuration(context.getResources().configuration)
        configuration.setLocale(locale)

        val localizedContext = context.createConfigurationContext(configuration)
        return localizedContext.resources.getString(resId)
    }

    /**
     * Get app instance id
     *
     * @param completion
     */
    fun getAppInstanceId(completion: (String) -> Unit) {
        FirebaseManager.instance.getAppInstanceId(completion)
    }

    /**
     * WMSDK 초기화
     *
     * @param context
     * @param clientId
     * @param buildType
     * @param debugMode
     * @param appId
     * @param appVersion
     * @param gameEnv
     * @param storeType
     * @param screenOrientation
     * @param completion
     */
    @Throws(UnsupportedEncodingException::class, SocketException::class)
    fun initSdk(
        context: Context,
        clientId: String,
        buildType: BuildType,
        debugMode: Boolean,
        appId: String,
        appVersion: String,
        gameEnv: String,
        storeType: StoreType = StoreType.Google,
        screenOrientation: ScreenOrientation = ScreenOrientation.Auto,
        completion: (Result) -> Unit
    ) {
        // Preference keys for the three values stored below, in the SDK's preferences file.
        val APPID_KEY = dc.`_̍Ǔ͍ƌ`(1827076782)
        val APPVERSION_KEY = dc.`ʏƓɎ͌`(-1448073380)
        val GAMEENV_KEY = dc.`Ə̍ɒȓ`(2059074082)

        // Stored first because the review, maintenance, game-env and webview paths all read this
        // field.
        this.context = context
        // Each initSdk call resets the language to the device language, replacing any value set
        // earlier through the setter.
        this.languageValue = getDeviceLanguage(context)

        // FIREBASE INIT
        FirebaseManager.instance.init(context)

        // PLATFORM INIT
        val deviceInfo = DeviceInfo(context)
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688347055) + traceId + dc.`Ə̍ɒȓ`(2057607698) + deviceInfo.uuid)
        // Stored so the deviceInfo getter returns this object from now on.
        PlatformManager.instance.deviceInfo = deviceInfo

        // SET SCREEN ORIENTATION
        this.screenOrientation = screenOrientation

        this.appId = appId
        this.gameEnv = gameEnv
        this.appVersion = appVersion
        // Assigned to the backing field on purpose, because the storeType setter would refuse the
        // value before SdkConfigManager is initialised.
        this.storeTypeValue = storeType

        // Three separate edits, each committed asynchronously by apply(). setGameEnv and
        // showWebView open the preferences file through the same call.
        val pref = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        pref.edit().putString(APPID_KEY, appId).apply()
        pref.edit().putString(GAMEENV_KEY, gameEnv).apply()
        pref.edit().putString(APPVERSION_KEY, appVersion).apply()

        // The caller's completion runs only inside SdkConfigManager's callback, after a debug log
        // containing the arguments and the result JSON has been sent.
        SdkConfigManager.instance.initSdk(
            clientId = clientId,
            buildType = buildType,
            debugMode = debugMode,
        ) { result: Result ->
            sendDebugLogForInitSdk(
                dc.`_͏ʌȍˏ`(688345095),
                context, clientId, buildType, debugMode,
                appId, appVersion, gameEnv, screenOrientation, result.toJson()
            )
            // The result is passed through unchanged from SdkConfigManager.
            completion(result)
        }

    }

    /**
     * Send a debug log describing the initSdk arguments and result
     */
    private fun sendDebugLogForInitSdk(
        title: String,
        context: Context,
        clientId: String,
        buildType: BuildType,
        debugMode: Boolean,
        appId: String,
        appVersion: String,
        gameEnv: String,
        orientation: ScreenOrientation,
        result: String = ""
    ) {
        // Fixed at DEBUG for every initSdk report.
        val level = LogLevel.DEBUG
        val data = JsonObject().apply {
            addProperty(dc.`Ǎ̏̎ɏ`(1409137629), context.toString())
            addProperty("clientId", clientId)
            addProperty("buildType", buildType.name)
            addProperty("debugMode", debugMode)
            addProperty("appId", appId)
            addProperty("appVersion", appVersion)
            addProperty("gameEnv", gameEnv)
            addProperty("orientation", orientation.name)
            addProperty("result", result)
        }.toString()
        // Goes through sendDebugLog, so it reaches LogManager.sendLog like any other debug log.
        sendDebugLog(DebugLogInfo(level, title, dc.`Ǎ̏̎ɏ`(1408081317), message = data))
    }

    /**
     * Get sdk init
     *
     * @return Boolean
     */
    val isInitSdk: Boolean
        get() {
            val clientId = SdkConfigManager.instance.clientId
            val buildType = SdkConfigManager.instance.buildType

            // Both conditions are required: an empty clientId gives false even when buildType is
            // set, and so does BuildType.None with a valid clientId.
            val isInit: Boolean = if (clientId.isNotEmpty() && buildType != BuildType.None) {
                true
            } else {
                false
            }
            // Every read pushes a log line, so each storeType or language assignment also logs the
            // init state.
            LogManager.instance.pushLog(
                dc.`Ə̍ɒȓ`(2057606634) + isInit + dc.`_̔ɑƓʑ`(421227848) + clientId + dc.`Ə̍ɒȓ`(2057606362) + buildType
            )

            return isInit
        }

    /**
     * Request review
     *
     */
    fun requestReview() {
        // A review flow needs an Activity. A missing context returns silently, while a
        // non-Activity context is logged and then dropped.
        val context = context ?: return
        if (context !is Activity) {
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109796547))
            return
        }

        val manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        // Runs asynchronously. The flow is launched only when the request succeeds, using the
        // ReviewInfo taken from the finished request; a failure is only logged.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109799131))
                val reviewInfo = request.result
                manager.launchReviewFlow(context, reviewInfo)
            } else {
                val exception = task.exception
                LogManager.instance.pushLog("RequestReview: Exception: " + exception)
            }
        }
    }

    /**
     * Send debug log
     *
     * @param logInfo
     */
    fun sendDebugLog(logInfo: DebugLogInfo) {
        LogManager.instance.sendLog(logInfo)
    }

    /**
     * Send exception log
     *
     * @param exception
     */
    fun sendExceptionLog(exception: Exception) {
        FirebaseManager.instance.sendExceptionLog(exception)
    }

    /**
     * Set build type
     *
     * @param buildType
     * @param completion
     */
    fun setBuildType(buildType: BuildType, completion: (Result) -> Unit) {
        // The completion is handed to SdkConfigManager and is called by it.
        SdkConfigManager.instance.setBuildType(buildType, completion)
    }

    /**
     * Set crashlytics user id
     *
     * @param userId
     */
    fun setCrashlyticsUserId(userId: String) {
        FirebaseManager.instance.setCrashlyticsUserId(userId)
    }

    /**
     * Set debug mode
     *
     * @param mode
     */
    fun setDebugMode(mode: Boolean) {
        SdkConfigManager.instance.setDebugMode(mode)
    }

    /**
     * Set game env
     *
     * @param gameEnv
     */
    fun setGameEnv(gameEnv: String) {
        this.gameEnv = gameEnv
        // This reads the singleton's context and uses the same file name and key expression as
        // initSdk's GAMEENV_KEY, so it overwrites the saved value. Before initSdk only the field
        // changes.
        CoreManager.instance.context?.let { context ->
            val pref = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
            pref.edit().putString(dc.`Ə̍ɒȓ`(2059074082), gameEnv).apply()
        }
    }

    /**
     * Show log view
     *
     */
    fun showLogView(context: Context) {
        var intent = Intent(context, LogViewActivity::class.java)
        // The log screen opens without a transition animation. The context passed in must be able
        // to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
    }

    /**
     * Show maintenance popup
     *
     * @param completion
     */
    fun showMaintenancePopup(completion: (r: String) -> Unit) {
        val clientId = SdkConfigManager.instance.clientId

        // Without a stored context or a clientId, "close" is reported at once and no maintenance
        // check is made.
        if (this.context == null || clientId.isEmpty()) {
            completion("close")
            return
        }

        val context = this.context
        // Kept in the companion object so the result can still be delivered after the
        // MaintenanceView activity is started. Each call replaces the previous callback.
        maintenanceViewCompletion = completion

        val repository = MaintenanceRepository()
        val usecase = MaintenanceUsecase(repository)

        usecase.checkStatus { maintenanceInfo: MaintenanceInfo ->
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109798675) + maintenanceInfo)
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421224560) + maintenanceInfo.isMaintenanceStatus())
            // In maintenance, the maintenance, notice and patch URLs plus the theme code go to
            // MaintenanceView as extras, and the completion is not invoked here.
            if (maintenanceInfo.isMaintenanceStatus()) {
                val intent = Intent(context, MaintenanceView::class.java)
                intent.putExtra(dc.`_ƑʎǍ`(-195446175), maintenanceInfo.maintenceUrl)
                intent.putExtra(dc.`ʏƓɎ͌`(-1448457940), maintenanceInfo.noticeUrl)
                intent.putExtra(dc.`Ǎ̏̎ɏ`(1408080133), maintenanceInfo.patchUrl)
                intent.putExtra(dc.`ʏƓɎ͌`(-1447578988), maintenanceInfo.theme.code)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context?.startActivity(intent)
            } else {
                // The toast is posted to the main thread inside a coroutine. launch returns
                // immediately, so the "close" completion below usually runs before the toast
                // appears.
                GlobalScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // Uses the SDK language rather than the device locale for the failure
                        // message.
                        val message = getStringForLanguage(
                            this@CoreManager.context!!,
                            R.string.failed_load_maintenance_info
                        )
                        Toast.makeText(
                            this@CoreManager.context,
                            message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                maintenanceViewCompletion?.invoke("close")
            }
        }
    }

    companion object {
        /**
         * Static and shared, holding only the most recent showMaintenancePopup callback.
         */
        var maintenanceViewCompletion: ((r: String) -> Unit)? = null

        @JvmStatic
        val instance: CoreManager by lazy { CoreManager() }
    }

    /**
     * Show webview
     *
     * @param activity                Activity 객체
     * @param urlString               webview로 보여질 경로
     * @param isReload                웹뷰 reload 실행 여부
     * @param isCloseWindow           웹뷰 창 닫기 실행 여부
     * @param isCheckSpecificTime     일정 시간 안에 보지 않도록 처리
     * @param callback
     */
    fun showWebView(
        activity: Activity,
        urlString: String,
        isReload: Boolean,
        isCloseWindow: Boolean,
        isCheckSpecificTime: Boolean,
        callback: (String) -> Unit
    ) {
        // An empty URL or a missing clientId returns silently: no activity starts and the callback
        // is not stored.
        if (urlString.length == 0) {
            return
        }

        val clientId = SdkConfigManager.instance.clientId
        if (clientId.length == 0) {
            return
        }
        val context = instance.context

        // Stored before the throttle check, so the new callback replaces the old one even when the
        // view is then suppressed.
        this.webviewCallback = callback

        // Throttling applies only when a context exists, the request does not close the window,
        // and time checking is enabled.
        if (context != null && !isCloseWindow && isCheckSpecificTime) {
            val nowDate = System.currentTimeMillis()

            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057605578) + nowDate)

            val pref = context.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
            val dateKeyPrefix = dc.`Ə̍ɒȓ`(2057605274)
            // The key is built from a prefix plus the URL, so each URL is tracked separately. A
            // missing entry reads as 0, which makes passDate the full current time and lets the
            // view show.
            val saveDate = pref.getLong(dateKeyPrefix + urlString, 0L)
            var passDate: Long = nowDate.minus(saveDate)

            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408078237) + passDate)

            // In Production the window is 24*60*60*1000 = 86,400,000 ms, in other builds 60,000
            // ms. For example, a timestamp saved 30,000 ms ago in a non-production build returns
            // without showing. Once the window has passed, the stored time is reset to 0.
            if (instance.sdkInfo.buildType == BuildType.Production) {
                if (passDate > (24 * 60 * 60 * 1000)) {
                    pref.edit().putLong(dateKeyPrefix + urlString, 0L).apply()
                } else {
                    return
                }

            } else {
                if (passDate > 60 * 1000) {
                    pref.edit().putLong(dateKeyPrefix + urlString, 0L).apply()
                } else {
                    return
                }
            }
        }

        // The URL and the three flags travel to WMWebView as extras. The view opens without an
        // animation from the given activity.
        var intent = Intent(activity, WMWebView::class.java)
        intent.putExtra(dc.`_ƑʎǍ`(-195446175), urlString)
        intent.putExtra(dc.`Ə̍ɒȓ`(2057606010), isReload)
        intent.putExtra(dc.`_̔ɑƓʑ`(421227384), isCloseWindow)
        intent.putExtra(dc.`_͏ʌȍˏ`(688349031), isCheckSpecificTime)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivity(intent)
    }

}
