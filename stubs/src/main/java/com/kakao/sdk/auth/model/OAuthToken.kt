package com.kakao.sdk.auth.model

/**
 * Stand-in for the Kakao sign-in's token (Kakao's service is not here): the OpenID id token that
 * its user API hands over.
 */
class OAuthToken(val idToken: String?)
