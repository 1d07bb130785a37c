/*
 * Keeps in a static field the last role the game passed in and reads its fields back for the
 * channel code. Until a role is set, the getters read a default-constructed GameRoleInfo, and a
 * null argument keeps the previous role. getGameRoleLevel reads the role's user level.
 */
package com.quicksdk.apiadapter.game3011;

import com.quicksdk.entity.GameRoleInfo;

/**
 * The last role the game reported, for the channel's role and order data.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo roleInfo = new GameRoleInfo();

    public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        if (gameRoleInfo != null) {
            roleInfo = gameRoleInfo;
        }
    }

    public static String getServerID() {
        return roleInfo.getServerID();
    }

    public static String getServerName() {
        return roleInfo.getServerName();
    }

    public static String getGameRoleID() {
        return roleInfo.getGameRoleID();
    }

    public static String getGameRoleName() {
        return roleInfo.getGameRoleName();
    }

    public static String getGameRoleLevel() {
        return roleInfo.getGameUserLevel();
    }

    public static String getVipLevel() {
        return roleInfo.getVipLevel();
    }

    public static String getGameBalance() {
        return roleInfo.getGameBalance();
    }
}
