/*
 * Declares an empty abstract class with no members.
 */
package com.lanririo;

public abstract class ResourceCompat {
}
