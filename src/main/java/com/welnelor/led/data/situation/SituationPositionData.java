/*
 * Groups a user id, a compound id and a compIndex value, all kept as strings; with only the
 * default constructor, each field stays null until its setter runs.
 */
package com.welnelor.led.data.situation;

public class SituationPositionData {
    private String userId;

    /**
     * Stored and returned as a String; nothing here parses it or checks its range.
     */
    private String compIndex;
    private String compoundId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompIndex() {
        return compIndex;
    }

    public void setCompIndex(String compIndex) {
        this.compIndex = compIndex;
    }

    public String getCompoundId() {
        return compoundId;
    }

    public void setCompoundId(String compoundId) {
        this.compoundId = compoundId;
    }

    @Override
    public String toString() {
        return "SituationPositionData{" +
                "userId='" + userId + '\'' +
                ", compIndex='" + compIndex + '\'' +
                ", compoundId='" + compoundId + '\'' +
                '}';
    }
}
