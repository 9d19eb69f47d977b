package com.kakao.sdk.user.model

/**
 * Stand-in for the Kakao user's profile (Kakao's service is not here): the members the SDK reads.
 */
class User(val id: Long?, val kakaoAccount: Account?)

/** Stand-in for the Kakao account of a user: its name and email. */
class Account(val name: String?, val email: String?)
