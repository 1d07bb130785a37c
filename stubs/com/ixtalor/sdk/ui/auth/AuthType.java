/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.auth;

public enum AuthType {
    APP_AUTH
}
