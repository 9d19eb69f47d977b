package api

/**
 * The Retrofit service that ServiceFactory.create builds for the API server. No caller in the
 * first commit names a request of it, so it declares none.
 */
interface AuthService
