/*
 * Holds a situation id and a control id as plain strings, set together by the constructor or one
 * at a time through the setters; toString prints them under the names situationId and controlId.
 */
package com.welnelor.led.data.situation;

public class SituationControlIdsData {
    private String compoundId;
    private String controllerId;

    /**
     * The situation accessors read and write compoundId, and the control accessors use
     * controllerId.
     */
    public String getSituationId() {
        return compoundId;
    }

    public void setSituationId(String situationId) {
        this.compoundId = situationId;
    }

    public String getControlId() {
        return controllerId;
    }

    public void setControlId(String controlId) {
        this.controllerId = controlId;
    }

    @Override
    public String toString() {
        return "SituationControlIdsData{" +
                "situationId='" + compoundId + '\'' +
                ", controlId='" + controllerId + '\'' +
                '}';
    }

    public SituationControlIdsData(String compoundId, String controllerId) {
        this.compoundId = compoundId;
        this.controllerId = controllerId;
    }
}
