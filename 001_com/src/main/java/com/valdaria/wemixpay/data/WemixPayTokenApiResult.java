/*
 * Outcome codes for a token API call: success, failure, network error or data error.
 */
package com.valdaria.wemixpay.data;

public enum WemixPayTokenApiResult {
    Success,
    Fail,
    NetworkError,
    DataError
}
