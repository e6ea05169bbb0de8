/*
 * Holds one recommended course entry as mutable fields with getters and setters, and carries it
 * between Android components through Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, because values are read back by position. getTeachStyleCont turns the
 * teaching-style code into a display label. Every string field starts as an empty string, so a
 * freshly built bean prints and displays without null text.
 */
package com.dravotec.world.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendCourseBean implements Parcelable {

    private long courseId;
    private String courseName = "";
    private String imageUrl = "";

    /**
     * price is a boxed Double, so it can be null to mean unset. It is parcelled with writeValue
     * and readValue, which write a type tag first and so carry null across.
     */
    private Double price;
    private String clientJoin = "";
    private String number = "";
    private String studentClientToken = "";
    private String teachStyle = "";
    private String startTime = "";
    private String timeName = "";
    private String studentJoinUrl = "";
    private String liveType = "";

    /**
     * Maps teachStyle to a label: "01" gives 直播 (live), "02" gives 点播 (on demand) and "03" gives
     * 公开课 (public class). Any other code, including the default empty string, returns "".
     * teachStyle must not be null, because a switch on a null String throws NullPointerException,
     * and a setter call or a parcel holding null can set it to null.
     */
    public String getTeachStyleCont() {
        String cont = "";
        switch (teachStyle) {
            case "01":
                cont = "直播";
                break;
            case "02":
                cont = "点播";
                break;
            case "03":
                cont = "公开课";
                break;
        }
        return cont;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: a long, two strings, a tagged
     * value for price, then eight strings. Adding or reordering a field on only one side shifts
     * every later value.
     */
    protected RecommendCourseBean(Parcel in) {
        courseId = in.readLong();
        courseName = in.readString();
        imageUrl = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
        clientJoin = in.readString();
        number = in.readString();
        studentClientToken = in.readString();
        teachStyle = in.readString();
        startTime = in.readString();
        timeName = in.readString();
        studentJoinUrl = in.readString();
        liveType = in.readString();
    }

    /**
     * Parcelable needs this so Android can rebuild beans and arrays of beans from a Parcel.
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<RecommendCourseBean> CREATOR = new Creator<RecommendCourseBean>() {
        @Override
        public RecommendCourseBean createFromParcel(Parcel source) {
            return new RecommendCourseBean(source);
        }

        @Override
        public RecommendCourseBean[] newArray(int size) {
            return new RecommendCourseBean[size];
        }
    };

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getClientJoin() {
        return clientJoin;
    }

    public void setClientJoin(String clientJoin) {
        this.clientJoin = clientJoin;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }

    public String getTeachStyle() {
        return teachStyle;
    }

    public void setTeachStyle(String teachStyle) {
        this.teachStyle = teachStyle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public void setStudentJoinUrl(String studentJoinUrl) {
        this.studentJoinUrl = studentJoinUrl;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Leaves courseId at 0, price null and every string empty; callers then fill the fields
     * through the setters.
     */
    public RecommendCourseBean() {
    }

    @Override
    public String toString() {
        return "RecommendCourseBean{" +
                "courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", price=" + price +
                ", clientJoin='" + clientJoin + '\'' +
                ", number='" + number + '\'' +
                ", studentClientToken='" + studentClientToken + '\'' +
                ", teachStyle='" + teachStyle + '\'' +
                ", startTime='" + startTime + '\'' +
                ", timeName='" + timeName + '\'' +
                ", studentJoinUrl='" + studentJoinUrl + '\'' +
                ", liveType='" + liveType + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this sequence in step with the Parcel constructor: a new field must be written here and
     * read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.price);
        dest.writeString(this.clientJoin);
        dest.writeString(this.number);
        dest.writeString(this.studentClientToken);
        dest.writeString(this.teachStyle);
        dest.writeString(this.startTime);
        dest.writeString(this.timeName);
        dest.writeString(this.studentJoinUrl);
        dest.writeString(this.liveType);
    }
}
