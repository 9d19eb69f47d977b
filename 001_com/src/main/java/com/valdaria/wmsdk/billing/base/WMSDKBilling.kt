package com.valdaria.wmsdk.billing.base

import androidx.annotation.Keep

@Keep
class WMSDKBilling {
    /**
     * Callers see the code value, not the ordinal. 2000s cover the purchase flow and 2100s the
     * user and store setup, so a new entry belongs in its block and needs an unused number.
     */
    enum class ErrorCodeBilling(val code: Int) {
        NotPrepared(                            2000),  // 결제를 사용할 수 없는 상태
        Unknowned(                              2001),  // 알수 없는 결제 오류
        NotPossiblePayments(                    2002),  // 구글 플레이결제 사용할 수 없는 상태
        TransactionFailed(                      2003),  // 처리 실패
        PurchaseItemCancelled(                  2004),  // 구매 취소
        InvalidProductId(                       2005),  // 유효하지 않은 상품 ID
        InvalidResponseData(                    2006),  // 유효하지 않은 응답 데이터
        InvalidPaymentKey(                      2007),  // 유효하지 않은 결제 키
        FailedConsume(                          2008),  // 상품 Consume 실패
        LoginForBillingCancelled(               2009),  // 결제를 위한 로그인 취소
        LoginForBillingFail(                    2010),  // 결제를 위한 로그인 실패
        ItemAlreadyOwned(                       2011),  // 이미 구입한 아이템
        NetworkError(                           2012),  // 네트웍
        PendingTransaction(                     2013),  // 결제 대기

        InvalidClientId(                        2100),  // 유효하지 않은 유저 클라이언트 아이디
        InvalidUserId(                          2101),  // 유효하지 않은 유저 아이디
        NotSupportPlatform(                     2102),  // 지원하지 않는 스토어 타입
        NotLinkedGooglePlayAccount(             2103),  // 구글 플레이와 연결이 되어있지 않음
    }

    companion object {
        /**
         * A const, so its value is inlined wherever it is read.
         */
        const val LOG_SDK_TYPE = "BILLING"
    }
}
