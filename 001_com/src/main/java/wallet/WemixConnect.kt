package wallet

import android.content.Context
import auth.error.ErrorCode
import auth.error.NotInitializedException
import com.google.gson.JsonElement
import com.valdaria.wemixsdk.data.TransactionData
import wallet.model.ConnectResult
import wallet.model.SignResult
import wallet.type.WalletType

/**
 * 지갑 연결을 시작하기 위한 서명 요청 API, 연결 관련 API 모음
 * Facade
 */
abstract class WemixConnect {

    /**
     * 연결 콜백
     * @param result 연결 결과
     * @param error 에러 코드
     */
    fun interface SignCallback {
        /**
         * As a fun interface, this can be passed as a lambda from both Kotlin and Java.
         */
        fun onResult(result: ConnectResult, error: ErrorCode?)
    }

    /**
     * 데이터 콜백
     * @param data 서명 결과
     * @param error 에러 코드
     * @see SignResult
     */
    fun interface DataCallback {
        fun onData(data: SignResult, error: ErrorCode?)
    }

    /**
     * 에러 콜백
     * @param error 에러 코드
     */
    fun interface ErrorCallback {
        fun onError(error: ErrorCode?)
    }

    companion object {

        /**
         * 초기화
         * @param webBaseUrl 웹 기본 URL
         * @param testMode 테스트 모드 여부
         * @param supportWallets 지원하는 지갑 목록
         */
        fun init(webBaseUrl: String, supportWallets: List<WalletType>, testMode: Boolean) {
            WalletConnector.init(webBaseUrl, supportWallets, testMode)
        }


        /**
         * 연결 요청
         * 1. 초기화되지 않은 경우 NotInitializedException 발생
         * @throws NotInitializedException 초기화되지 않은 경우
         * @param context 전달받은 액티비티
         * @param chainId 체인 ID
         * @param callback 콜백
         */
        @JvmStatic
        @Throws(NotInitializedException::class)
        fun connect(context: Context, chainId: Int, callback: SignCallback) = if (WalletConnector.isInitialized) {
            WalletConnector.connect(context, chainId) { result, error ->
                callback.onResult(result, error)
            }
        } else {
            // Only connect checks initialization and throws; the other members forward without
            // that check.
            throw NotInitializedException("WemixConnect not initialized")
        }

        /**
         * 연결 해제 함수
         * @param callback 콜백
         */
        @JvmStatic
        fun disconnect(context: Context, callback: ErrorCallback) {
            WalletConnector.disconnect(context) { error ->
                callback.onError(error)
            }
        }

        /**
         * 재연결 함수
         * @param context 전달받은 컨텍스트
         * @param theme 테마
         */
        @JvmStatic
        fun reconnect(context: Context, theme: Int, callback: SignCallback) {
            WalletConnector.reconnect(context, theme) { result, error ->
                callback.onResult(result, error)
            }
        }

        /**
         * WC 연결 여부
         */
        @JvmStatic
        val isConnected: Boolean get() = WalletConnector.isConnected

        /**
         * 현재 지갑 타입
         */
        @JvmStatic
        val walletType: WalletType
            get() = WalletConnector.walletType

        /**
         * 지갑 주소
         */
        @JvmStatic
        val address: String get() = WalletConnector.address

        /**
         * This reads straight through to WalletConnector's current state on every access.
         */
        @JvmStatic
        val isInitialized: Boolean get() = WalletConnector.isInitialized

        @JvmStatic
        val chainId: Int get() = WalletConnector.chainId

        /**
         * switchChain
         * @param chainId 체인 Id
         */
        @JvmStatic
        fun switchChain(chainId: Int): ErrorCode? = WalletConnector.switchChain(chainId)


        /**
         * transaction을 서명 요청
         * @param context 전달받은 컨텍스트
         * @param transactionData 트랜잭션
         * @param callback 콜백
         */
        @JvmStatic
        fun signTransaction(
            context: Context,
            transactionData: TransactionData,
            callback: DataCallback
        ) {
            // SignResult is built even on error, from whatever signature and message
            // WalletConnector passes back.
            WalletConnector.signTransaction(
                context,
                transactionData
            ) { signature, message, error ->
                callback.onData(SignResult(signature, message), error)
            }
        }

        /**
         * sign 메시지 서명 요청
         * @param context 전달받은 컨텍스트
         * @param message 서명할 메시지
         * @param callback 콜백
         */
        @JvmStatic
        fun signMessage(context: Context, message: String, callback: DataCallback) {
            // Message signing yields only a signature, so SignResult is built from that alone.
            WalletConnector.signMessage(context, message) { signature, error ->
                callback.onData(SignResult(signature), error)
            }
        }

        /**
         * 데이터 서명 요청
         * @param context 전달받은 컨텍스트
         * @param originalData 서명할 데이터, signType에 따라 다른 데이터 형식을 가짐
         * @param chainName 체인 이름
         * @param signType 서명 타입, Transaction or Message 참고
         * @param callback 콜백
         * @see SignType
         */
        fun signData(
            context: Context,
            originalData: JsonElement,
            chainName: String,
            signType: SignType,
            callback: DataCallback
        ) {
            // The WalletConnector object itself is passed as the connector. On every error path,
            // signature and message arrive empty.
            SignRequests.sendSignRequest(
                WalletConnector,
                context,
                originalData,
                chainName,
                signType
            ) { signature, message, error ->
                callback.onData(SignResult(signature, message), error)
            }
        }
    }
}
