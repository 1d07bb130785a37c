/*
 * Holds role and guild data a game passes to WeltatraSuper.submitExtendData, which prints it on
 * one channel and hands it to ChannelHelper. Plain getters and setters wrap the fields; only
 * getPartyName changes state, replacing an empty party name when read. Unset fields keep their
 * defaults: upload type 1, guild ID "0", guild name "无", level and power 0, and empty strings
 * elsewhere.
 */
package weltatra.superniu.android.sdk.open;

import java.util.HashMap;

import weltatra.superniu.android.niusdklib.util.CommonUtils;

/**
 * 游戏扩展数据
 */
public class NiuSuperUpLoadData {

    /**
     * Reported as 1 unless setUploadType changes it.
     */
    int uploadType = 1;//数据类型，默认1
    String userID = ""; // 用户ID

    String serverID = "";// 区服编号
    String serverName = "";// 区服名称
    int vipLevel = 0;// 创建角色VIP等级
    String partyName = "";// 创建角色工会
    String roleId = "";// 创建角色的角色ID
    String roleName = "";// 创建角色的角色名称
    String roleCTime = "";// 创建角色的时间
    int roleLevel = 0;// 角色等级
    String roleLevelMTime = "";// 角色变更等级时间

    /**
     * These defaults mean a role without a guild still yields non-empty guild ID and name.
     */
    String guildId = "0";// 公会ID
    String guildName = "无";// 公会名称
    int guildLevel = 0;// 公会等级
    String guildLeader = "";// 公会会长ID

    long power = 0;//角色战力
    /**
     * Defaults to true, so isCreatRole reports true unless set to false.
     */
    boolean creatRole = true;
    int restCoinNum = 0;
    String attach = "";

    /**
     * 获取扩展数据
     */
    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    /**
     * No initializer, so getMap returns null until setMap is called; the same map object that was
     * stored is returned, so later changes made through either reference are visible to both.
     */
    HashMap<String, String> map;

    /**
     * 赋值attach
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * 获取attach
     */
    public String getAttach() {
        return attach;
    }

    /**
     * 是否创建角色
     */
    public boolean isCreatRole() {
        return creatRole;
    }

    /**
     * 设置创建角色参数
     */
    public void setCreatRole(boolean creatRole) {
        this.creatRole = creatRole;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public int getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getPartyName() {
        // When CommonUtils reports the name null or empty, "无帮派" is written back into the field,
        // so the substitution persists: after setPartyName("") this returns "无帮派", and so does
        // every later call.
        if (CommonUtils.isNull(partyName) || CommonUtils.isEmpty(partyName)) {
            partyName = "无帮派";
        }
        return partyName;
    }

    public long getPower() {
        return power;
    }

    public int getRestCoinNum() {
        return restCoinNum;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    /**
     * submitExtendData calls equals on this value, so it must not be null; the default "" and "0"
     * are logged there as unsuitable but the data is still sent.
     */
    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public int getUploadType() {
        return uploadType;
    }

    public String getUserID() {
        return userID;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildLevel(int guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setRestCoinNum(int restCoinNum) {
        this.restCoinNum = restCoinNum;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

}
