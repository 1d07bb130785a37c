/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.open.data;

public class AuthResult {
    private final int code;
    private final String uid;
    private final String token;
    private final String nickname;
    private final String idCard;
    private final String realName;

    public AuthResult(int code, String uid, String token, String nickname, String idCard, String realName) {
        this.code = code;
        this.uid = uid;
        this.token = token;
        this.nickname = nickname;
        this.idCard = idCard;
        this.realName = realName;
    }

    public int getCode() { return code; }
    public String getUid() { return uid; }
    public String getToken() { return token; }
    public String getNickname() { return nickname; }
    public String getIdCard() { return idCard; }
    public String getRealName() { return realName; }
}
