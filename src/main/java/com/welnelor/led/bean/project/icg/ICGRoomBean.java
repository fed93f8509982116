package com.welnelor.led.bean.project.icg;

/**
 * One row of the room list: whether it is ticked, its name and its room id.
 */
public class ICGRoomBean {
    private boolean isClick;
    private String roomName;
    private int positionId;

    public ICGRoomBean(boolean isClick, String roomName, int positionId) {
        this.isClick = isClick;
        this.roomName = roomName;
        this.positionId = positionId;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getPositionId() {
        return positionId;
    }
}
