package com.lantetia.wheelsurf.entity;

/**
 * One subject of the wheel, stored with Gson: type 1 is a single wheel (empty second ring), type 2
 * a double wheel; each ring's options are one comma-separated string.
 */
public class SubjectModel {
    /**
     * Also the mode read by AddSubjectActivity and MainActivity (1 single, 2 double). Gson writes
     * fields in declaration order under these names, so saved JSON starts with "type".
     */
    private int type;
    private String title;
    /**
     * Options are the comma-separated parts in order. Tests compare a wheel's sector count with
     * split(",") of this string.
     */
    private String oneFloorListStr;
    private String twoFloorListStr;

    public SubjectModel() {
    }

    public SubjectModel(int type, String title, String oneFloorListStr, String twoFloorListStr) {
        this.type = type;
        this.title = title;
        this.oneFloorListStr = oneFloorListStr;
        this.twoFloorListStr = twoFloorListStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOneFloorListStr() {
        return oneFloorListStr;
    }

    public void setOneFloorListStr(String oneFloorListStr) {
        this.oneFloorListStr = oneFloorListStr;
    }

    public String getTwoFloorListStr() {
        return twoFloorListStr;
    }

    public void setTwoFloorListStr(String twoFloorListStr) {
        this.twoFloorListStr = twoFloorListStr;
    }
}
