/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.data.model;

public class SecondaryAccountLoginResult {
    private final String uid;
    private final String nickname;
    private final String token;

    public SecondaryAccountLoginResult(String uid, String nickname, String token) {
        this.uid = uid;
        this.nickname = nickname;
        this.token = token;
    }
}
