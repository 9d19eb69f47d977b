/*
 * Runs a sign-in chain: authenticate gets a game code from AppRequestManager, requestLogin
 * exchanges it for tokens, and loadUserInfo fetches the login id and user token, which it keeps in
 * userId and userToken. Each failing step calls result with an ErrorCode and two empty strings.
 * The tokens live in the shared TokenStore object, so checkSession, refreshAccessToken and the
 * refresh loop all read what the login path wrote. startRefreshLoop does nothing unless tokens are
 * already present, and cancelJob stops it.
 */
package auth

import android.content.Context
import api.AuthType
import api.ResponseError
import auth.error.ErrorCode
import com.valdaria.wemixsdk.common.app.AppRequestManager
import com.lanririo.dc
import g4.c0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LoggerFactory
import logging.OAuthConfig

class AuthManager2(appId: String) {
    private val appId = appId
    private val logger = LoggerFactory.getLogger(AuthManager2::class.java)
    private val requestHelper = RequestClient()
    private val requestManager = AppRequestManager(appId)

    var userId: String = ""
        private set
    var userToken: String = ""
        private set
    private var job: Job? = null

    /**
     * On success, result is not called here; it is called later from loadUserInfo once the user
     * info arrives.
     */
    fun authenticate(context: Context, result: (ErrorCode?, String, String) -> Unit) {
        // `request` 메서드를 호출하여 인증 처리
        requestManager.request(context, AuthType.AUTH) { gameCode, error ->
            if (error != null) {
                // 에러가 있으면 처리
                result(error, "", "")
            } else {
                // 성공적으로 인증 코드가 반환되면 로그인 처리
                requestLogin(gameCode, result)
            }
        }
    }

    /** 저장해둔 사용자 로그인 코드, 사용자 고유번호 삭제 */
    fun clearSession() {
        // Clears the persisted tokens too; a running refresh job is not cancelled here, so
        // cancelJob is a separate call.
        userId = ""
        userToken = ""
        TokenStore.clearTokens()
    }


    /**
     * Tokens must be stored before loadUserInfo runs, because loadUserInfo reads
     * TokenStore.accessToken; expiresIn is in seconds and is converted by TokenStore.
     */
    private fun requestLogin(gameCode: String, result: (ErrorCode?, String, String) -> Unit) {
        requestHelper.requestToken(appId, gameCode) {
                access: String, refresh: String, expiresIn: Int, error: ResponseError? ->
            if (error == null) {
                TokenStore.updateTokens(access, refresh, expiresIn)
                loadUserInfo(result)
            } else {
                result(ErrorCode.from(error), "", "")
            }
        }
    }

    /**
     * Public so it can also be called with tokens restored from storage, without a new login.
     */
    fun loadUserInfo(result: (ErrorCode?, String, String) -> Unit) {
        requestHelper.requestUserInfo(TokenStore.accessToken) { loginId: String, userToken: String, error: ResponseError? ->
            if (error == null) {
                // The user token is masked in the log; only the login id is written.
                logger.debug(dc.`_̔ɑƓʑ`(420555264) + loginId + dc.`_ƑʎǍ`(-196181687) + "***")
                this.userId = loginId
                this.userToken = userToken
                result(null, loginId, userToken)
            } else {
                result(ErrorCode.from(error), "", "")
            }
        }
    }

    /**
     * hasValidToken is checked once before the loop, so without tokens the coroutine ends at once.
     * Each pass waits OAuthConfig.timeoutMillis, refreshes when expiry is under an hour away, and
     * exits once the tokens are gone, for example after clearSession.
     */
    fun startRefreshLoop() {
        job = CoroutineScope(c0_2.c()).launch {
            if (TokenStore.hasValidToken()) {
                while (true) {
                    delay(OAuthConfig.timeoutMillis)
                    if (TokenStore.isNearExpiry()) {
                        logger.debug(dc.`ʏƓɎ͌`(-1449124028))
                        // The refresh runs asynchronously and the loop does not wait for it; a
                        // failure is only logged and retried on a later pass.
                        refreshAccessToken(fun(error: ErrorCode?) {
                            if (error != null) {
                                logger.debug(dc.`Ǎ̏̎ɏ`(1407701173) + error)
                            }
                        })
                    }
                    if (TokenStore.hasValidToken().not()) {
                        return@launch
                    }
                }
            }
        }
    }

    fun cancelJob() {
        job?.cancel()
        job = null
    }

    /**
     * @param callback true : 유효성 검증 성공(token 정상상태)
     */
    fun checkSession(callback: (Boolean) -> Unit) {
        // Fresh tokens are checked with the server; near expiry, a refresh is tried instead and
        // counts as valid if it succeeds. Example: expiry 30 minutes away makes isFresh false, so
        // the refresh path runs.
        if (TokenStore.hasValidToken()) {
            if (TokenStore.isFresh()) {
                validateToken { valid ->
                    callback(valid)
                }
            } else {
                refreshAccessToken { error ->
                    callback(error == null)
                }
            }
        } else {
            // token이 없음
            callback(false)
        }
    }

    fun validateToken(callback: (Boolean) -> Unit) {
        requestHelper.verifyToken(TokenStore.accessToken) {
                error: ResponseError? ->
            callback(error == null)
        }
    }

    /**
     * On failure TokenStore is left unchanged, so the old tokens stay in place.
     */
    fun refreshAccessToken(callback: (ErrorCode?) -> Unit) {
        requestHelper.requestTokenRefresh(appId, TokenStore.refreshToken) {
                access: String, refresh: String, expiresIn: Int, error: ResponseError? ->
            if (error == null) {
                TokenStore.updateTokens(access, refresh, expiresIn)
                callback(null)
            } else {
                callback(ErrorCode.from(error))
            }
        }
    }

}
