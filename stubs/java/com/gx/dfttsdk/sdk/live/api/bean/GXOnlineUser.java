// Stand-in for the live SDK's signed-in user holder (the SDK is not served by any registry):
// one instance per process holding the user and the room they are in.
package com.gx.dfttsdk.sdk.live.api.bean;

public class GXOnlineUser {

    private static final GXOnlineUser SINGLETON = new GXOnlineUser();

    private String accid;
    private String accountname;
    private String nickname;
    private String headpic;
    private int sex;
    private int level;
    private String roomId;
    private String rowKey;
    private String anchorId;
    private int roomOwner;

    public static GXOnlineUser getSingleton() {
        return SINGLETON;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public int getRoomOwner() {
        return roomOwner;
    }

    /** 1 主播，0 观众 */
    public void setRoomOwner(int roomOwner) {
        this.roomOwner = roomOwner;
    }
}
