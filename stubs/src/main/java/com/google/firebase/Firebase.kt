package com.google.firebase

/**
 * Stand-in for the Firebase entry point (Firebase's services are not here): the object that the
 * Kotlin extensions of each Firebase product hang from.
 */
object Firebase
