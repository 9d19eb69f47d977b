/*
 * Models the JSON body of a link response as Gson-mapped data classes, with @SerializedName giving
 * each JSON key. The sealed parent LinkDto allows exactly two variants, Success and Failure, and
 * each nests its own result objects. TokenInfoDto is used by both variants. None of this code
 * picks a variant from a response body.
 */
package com.valdaria.wmsdk.auth.data.remote.dto

import com.google.gson.annotations.SerializedName

sealed class LinkDto() {

    /**
     * Nested inside LinkDto but does not extend it, so it is not a third variant. All four values
     * are Strings, expires_in included, so any number must be parsed by the reader.
     */
    data class TokenInfoDto(
        @SerializedName(value = "access_token")
        val accessToken: String = "",
        @SerializedName(value = "refresh_token")
        val refreshToken: String = "",
        @SerializedName(value = "token_reissued")
        val tokenReissued: String = "",
        @SerializedName(value = "expires_in")
        val expiresIn: String = "",
    )

    /**
     * Status defaults to 1 here and to 0 in Failure. Result has no default, so, unlike the other
     * classes, this one has no parameterless constructor.
     */
    data class Success(
        @SerializedName(value = "status")
        val status: Int = 1,
        @SerializedName(value = "result")
        val result: SuccessResultDto,
    ) : LinkDto() {
        /**
         * ConstantData is the only nullable field in the success result; the nested objects fall
         * back to empty instances instead.
         */
        data class SuccessResultDto(
            @SerializedName(value = "token_info")
            val tokenInfo: TokenInfoDto = TokenInfoDto(),
            @SerializedName(value = "login_country")
            val loginCountry: String = "",
            @SerializedName(value = "user_infos")
            val userInfos: UserInfosDto = UserInfosDto(),
            @SerializedName(value = "constant_data")
            val constantData: String? = null,
        )

        data class UserInfosDto(
            @SerializedName(value = "user_info")
            val userInfo: UserInfoDto = UserInfoDto(),
            @SerializedName(value = "two_factor_status")
            val twoFactorStatus: Int = 0,
            @SerializedName(value = "verification_info")
            val verificationInfo: VerificationInfoDto = VerificationInfoDto(),
            @SerializedName(value = "refund_blocks")
            val refundBlocks: List<String> = listOf(),
        )

        /**
         * The flags quit and blocked are Ints, while their dates are Longs; all four default to 0.
         */
        data class UserInfoDto(
            @SerializedName(value = "userkey")
            val userKey: String = "",
            @SerializedName(value = "user_id")
            val userId: String = "",
            @SerializedName(value = "join_type")
            val joinType: String = "",
            @SerializedName(value = "join_date")
            val joinDate: String = "",
            @SerializedName(value = "email_cert")
            val emailCert: String = "",
            @SerializedName(value = "policy_agree")
            val policyAgree: Int = 0,
            @SerializedName(value = "quit")
            val quit: Int = 0,
            @SerializedName(value = "quit_date")
            val quitDate: Long = 0,
            @SerializedName(value = "blocked")
            val blocked: Int = 0,
            @SerializedName(value = "blocked_date")
            val blockedDate: Long = 0,
            @SerializedName(value = "blocked_type")
            val blockedType: String = "",
        )

        data class VerificationInfoDto(
            @SerializedName(value = "required")
            val required: Boolean = false,
            @SerializedName(value = "url")
            val url: String = "",
        )
    }

    data class Failure(
        @SerializedName(value = "status")
        val status: Int = 0,
        @SerializedName(value = "result")
        val result: FailureResultDto = FailureResultDto(),
        @SerializedName(value = "error")
        val error: ErrorDto = ErrorDto(),
    ) : LinkDto() {
        /**
         * TokenInfo is nullable and defaults to null, whereas Success defaults it to an empty
         * TokenInfoDto, so readers must null-check it here.
         */
        data class FailureResultDto(
            @SerializedName(value = "user_info")
            val userInfo: UserInfoDto = UserInfoDto(),
            @SerializedName(value = "token_info")
            val tokenInfo: TokenInfoDto? = null,
        )

        /**
         * A separate class from Success.UserInfoDto despite the same name: it adds app_code and
         * has no join, quit or block fields. Inside Failure, the simple name resolves to this one.
         */
        data class UserInfoDto(
            @SerializedName(value = "app_code")
            val appCode: String = "",
            @SerializedName(value = "userkey")
            val userKey: String = "",
            @SerializedName(value = "user_id")
            val userId: String = "",
        )
    }
}
