package callback

/**
 * Told when a web view's URL action is done.
 */
interface OnDoneCallback
