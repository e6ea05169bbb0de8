/*
 * Holds a course package's name, price, validity in days and number of sessions, readable and
 * writable through getters and setters.
 */
package com.dravotec.world.view.personage.model;

import android.os.Parcel;

import java.io.Serializable;

public class StuSet implements Serializable{
    private String setName;
    private double setPrice;
    private int courseValidity;//天数
    private int setTimes;

    /**
     * The only constructor reads from a Parcel in a fixed order: string, double, int, int;
     * whatever writes the Parcel must use the same order, or fields receive the wrong values.
     */
    protected StuSet(Parcel in) {
        setName = in.readString();
        setPrice = in.readDouble();
        courseValidity = in.readInt();
        setTimes = in.readInt();
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public double getSetPrice() {
        return setPrice;
    }

    public void setSetPrice(double setPrice) {
        this.setPrice = setPrice;
    }

    public int getSetTimes() {
        return setTimes;
    }

    public void setSetTimes(int setTimes) {
        this.setTimes = setTimes;
    }

    public int getCourseValidity() {
        return courseValidity;
    }

    public void setCourseValidity(int courseValidity) {
        this.courseValidity = courseValidity;
    }
}
