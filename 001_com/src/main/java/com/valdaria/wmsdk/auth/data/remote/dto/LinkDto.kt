package com.valdaria.wmsdk.auth.data.remote.dto

import H2.c_2

/**
 * Only Success and Failure extend this, so a when over LinkDto needs just those two branches. Both
 * carry a status, defaulting to 1 and 0 respectively.
 */
sealed class LinkDto() {

    /**
     * Every field is a String, including expires_in and token_reissued, so callers must parse them
     * before any arithmetic or boolean test.
     */
    data class TokenInfoDto(
        @c_2(value = "access_token")
        val accessToken: String = "",
        @c_2(value = "refresh_token")
        val refreshToken: String = "",
        @c_2(value = "token_reissued")
        val tokenReissued: String = "",
        @c_2(value = "expires_in")
        val expiresIn: String = "",
    )

    /**
     * result has no default, unlike every other field here, so a Success can't be built without
     * one.
     */
    data class Success(
        @c_2(value = "status")
        val status: Int = 1,
        @c_2(value = "result")
        val result: SuccessResultDto,
    ) : LinkDto() {
        data class SuccessResultDto(
            @c_2(value = "token_info")
            val tokenInfo: TokenInfoDto = TokenInfoDto(),
            @c_2(value = "login_country")
            val loginCountry: String = "",
            @c_2(value = "user_infos")
            val userInfos: UserInfosDto = UserInfosDto(),
            @c_2(value = "constant_data")
            val constantData: String? = null,
        )

        data class UserInfosDto(
            @c_2(value = "user_info")
            val userInfo: UserInfoDto = UserInfoDto(),
            @c_2(value = "two_factor_status")
            val twoFactorStatus: Int = 0,
            @c_2(value = "verification_info")
            val verificationInfo: VerificationInfoDto = VerificationInfoDto(),
            @c_2(value = "refund_blocks")
            val refundBlocks: List<String> = listOf(),
        )

        /**
         * quit and blocked are Ints rather than Booleans, and their dates are Longs defaulting to
         * 0.
         */
        data class UserInfoDto(
            @c_2(value = "userkey")
            val userKey: String = "",
            @c_2(value = "user_id")
            val userId: String = "",
            @c_2(value = "join_type")
            val joinType: String = "",
            @c_2(value = "join_date")
            val joinDate: String = "",
            @c_2(value = "email_cert")
            val emailCert: String = "",
            @c_2(value = "policy_agree")
            val policyAgree: Int = 0,
            @c_2(value = "quit")
            val quit: Int = 0,
            @c_2(value = "quit_date")
            val quitDate: Long = 0,
            @c_2(value = "blocked")
            val blocked: Int = 0,
            @c_2(value = "blocked_date")
            val blockedDate: Long = 0,
            @c_2(value = "blocked_type")
            val blockedType: String = "",
        )

        data class VerificationInfoDto(
            @c_2(value = "required")
            val required: Boolean = false,
            @c_2(value = "url")
            val url: String = "",
        )
    }

    data class Failure(
        @c_2(value = "status")
        val status: Int = 0,
        @c_2(value = "result")
        val result: FailureResultDto = FailureResultDto(),
        @c_2(value = "error")
        val error: ErrorDto = ErrorDto(),
    ) : LinkDto() {
        /**
         * token_info is nullable here, whereas Success always holds a TokenInfoDto, so check for
         * null before reading tokens.
         */
        data class FailureResultDto(
            @c_2(value = "user_info")
            val userInfo: UserInfoDto = UserInfoDto(),
            @c_2(value = "token_info")
            val tokenInfo: TokenInfoDto? = null,
        )

        /**
         * Shares its simple name with Success.UserInfoDto but holds different fields, so qualify
         * the name when both are in scope.
         */
        data class UserInfoDto(
            @c_2(value = "app_code")
            val appCode: String = "",
            @c_2(value = "userkey")
            val userKey: String = "",
            @c_2(value = "user_id")
            val userId: String = "",
        )
    }
}
