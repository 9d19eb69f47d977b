/*
 * Abstract class with no members, so it can only serve as a common supertype.
 */
package com.valdaria.wmsdk.auth.view;

public abstract class AuthViewBase {
}
