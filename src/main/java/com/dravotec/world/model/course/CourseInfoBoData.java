/*
 * Course detail record that Android components pass as a Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so a new field must go at the same
 * position in both. Besides plain accessors, getPrice formats the stored double to two decimals,
 * isInCart turns a string flag into a Boolean, and isbuyAlready maps teachStyle and buyAlready
 * codes to an int state. Those last two call equals on their strings, so the strings must be set
 * first.
 */
package com.dravotec.world.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravotec.world.model.homepage.UnitListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CourseInfoBoData
  implements Parcelable
{
  /**
   * Lets Parcel and Intent extras rebuild instances through the Parcel constructor, and create
   * typed arrays of them.
   */
  public static final Parcelable.Creator<CourseInfoBoData> CREATOR = new Parcelable.Creator<CourseInfoBoData>()
  {
    public CourseInfoBoData createFromParcel(Parcel in)
    {
      return new CourseInfoBoData(in);
    }
    
    public CourseInfoBoData[] newArray(int size)
    {
      return new CourseInfoBoData[size];
    }
  };
  private String appObject;
  private String buyAlready;
  /**
   * A boxed Long that may be null; it is parcelled with writeValue and readValue, which carry the
   * null through.
   */
  private Long buyId;
  private int cartCount;
  private String collectionsId;
  private String courseId;
  private String courseName;
  private String courseType;
  private String duration;
  private String endDate;
  private String imageUrl;
  private String isInCart;
  /**
   * Stored as a primitive double: setPrice unboxes its Double argument, and getPrice returns text
   * rather than the number.
   */
  private double price;
  private int scheduleNum;
  private int statusNum;
  private String subdId;
  private String teachStyle;
  private int timeCount;
  /**
   * Parcelled as a typed list using UnitListBean.CREATOR, so its elements must be UnitListBean.
   */
  private ArrayList<UnitListBean> unitList;
  private String webViewUrl;
  
  /**
   * Leaves every field at its default: null for objects and 0 for numbers.
   */
  public CourseInfoBoData() {}
  
  /**
   * Must read in the same order and with the same types as writeToParcel. If the two get out of
   * step, later values land in the wrong fields or the parcel is misread.
   */
  protected CourseInfoBoData(Parcel in)
  {
    this.courseId = in.readString();
    this.courseName = in.readString();
    this.price = in.readDouble();
    this.imageUrl = in.readString();
    this.appObject = in.readString();
    this.endDate = in.readString();
    this.timeCount = in.readInt();
    this.isInCart = in.readString();
    this.teachStyle = in.readString();
    this.buyAlready = in.readString();
    this.courseType = in.readString();
    this.webViewUrl = in.readString();
    this.collectionsId = in.readString();
    this.scheduleNum = in.readInt();
    this.subdId = in.readString();
    this.duration = in.readString();
    // readValue uses this class loader for the stored value and returns a Long, or null if null
    // was written.
    this.buyId = (Long) in.readValue(Long.class.getClassLoader());
    this.cartCount = in.readInt();
    this.statusNum = in.readInt();
    // Returns null when writeTypedList was given a null list, so unitList survives the round trip
    // as null.
    this.unitList = in.createTypedArrayList(UnitListBean.CREATOR);
  }
  
  /**
   * This field order is the wire format that the Parcel constructor reads back.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.courseId);
    dest.writeString(this.courseName);
    dest.writeDouble(this.price);
    dest.writeString(this.imageUrl);
    dest.writeString(this.appObject);
    dest.writeString(this.endDate);
    dest.writeInt(this.timeCount);
    dest.writeString(this.isInCart);
    dest.writeString(this.teachStyle);
    dest.writeString(this.buyAlready);
    dest.writeString(this.courseType);
    dest.writeString(this.webViewUrl);
    dest.writeString(this.collectionsId);
    dest.writeInt(this.scheduleNum);
    dest.writeString(this.subdId);
    dest.writeString(this.duration);
    // writeValue tags the value with its type, so a null buyId comes back as null.
    dest.writeValue(this.buyId);
    dest.writeInt(this.cartCount);
    dest.writeInt(this.statusNum);
    dest.writeTypedList(this.unitList);
  }
  
  /**
   * 0 means the contents carry no file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public String getAppObject()
  {
    return this.appObject;
  }
  
  public String getBuyAlready()
  {
    return this.buyAlready;
  }
  
  public Long getBuyId()
  {
    return this.buyId;
  }
  
  public int getCartCount()
  {
    return this.cartCount;
  }
  
  public String getCollectionsId()
  {
    return this.collectionsId;
  }
  
  public String getCourseId()
  {
    return this.courseId;
  }
  
  public String getCourseName()
  {
    return this.courseName;
  }
  
  public String getCourseType()
  {
    return this.courseType;
  }
  
  public String getDuration()
  {
    return this.duration;
  }
  
  public String getEndDate()
  {
    return this.endDate;
  }
  
  public String getImageUrl()
  {
    return this.imageUrl;
  }
  
  public String getIsInCart()
  {
    return this.isInCart;
  }
  
  /**
   * Uses the pattern 0.00, so 12.5 becomes "12.50" and 0 becomes "0.00". The decimal separator
   * follows the default locale.
   */
  public String getPrice()
  {
    return new DecimalFormat("0.00").format(this.price);
  }
  
  public int getScheduleNum()
  {
    return this.scheduleNum;
  }
  
  public int getStatusNum()
  {
    return this.statusNum;
  }
  
  public String getSubdId()
  {
    return this.subdId;
  }
  
  public String getTeachStyle()
  {
    return this.teachStyle;
  }
  
  public int getTimeCount()
  {
    return this.timeCount;
  }
  
  public ArrayList<UnitListBean> getUnitList()
  {
    return this.unitList;
  }
  
  public String getWebViewUrl()
  {
    return this.webViewUrl;
  }
  
  /**
   * Returns true when the flag is "0" or empty, and false for any other value. The field must not
   * be null.
   */
  public Boolean isInCart()
  {
    if ((this.isInCart.equals("0")) || (this.isInCart.equals(""))) {
      return Boolean.valueOf(true);
    }
    return Boolean.valueOf(false);
  }
  
  // maps teaching style and purchase state to a display state code
  public int isbuyAlready()
  {
    // Styles "01" and "02" share one table: the literal text "null" or an empty string gives 0,
    // "0" gives 1, "1" gives 2 and "2" gives 3. "null" here is the four-letter string; a Java null
    // buyAlready throws NullPointerException.
    if ((this.teachStyle.equals("01")) || (this.teachStyle.equals("02"))) {
      if ((this.buyAlready.equals("null")) || (this.buyAlready.equals(""))) {
        return 0;
      }
      if (this.buyAlready.equals("0")) {
        return 1;
      }
      if (this.buyAlready.equals("1")) {
        return 2;
      }
      if (this.buyAlready.equals("2")) {
        return 3;
      }
      // Any buyAlready not matched within a known style, and any unknown style, falls through to
      // 6.
      return 6;
    }
    // Style "03" has only two codes: "null" gives 4 and "0" gives 5. An empty string is not
    // matched here and yields 6.
    if (this.teachStyle.equals("03")) {
      if (this.buyAlready.equals("null")) {
        return 4;
      }
      if (this.buyAlready.equals("0")) {
        return 5;
      }
      return 6;
    }
    // Style "04": "0" gives 7 and "1" gives 8.
    if (this.teachStyle.equals("04")) {
      if (this.buyAlready.equals("0")) {
        return 7;
      }
      if (this.buyAlready.equals("1")) {
        return 8;
      }
      return 6;
    }
    // Style "05": "null", empty or "2" give 9, "0" gives 10 and "1" gives 11; for example,
    // teachStyle "05" with buyAlready "" returns 9.
    if (this.teachStyle.equals("05")) {
      if ((this.buyAlready.equals("null")) || (this.buyAlready.equals("")) || (this.buyAlready.equals("2"))) {
        return 9;
      }
      if (this.buyAlready.equals("0")) {
        return 10;
      }
      if (this.buyAlready.equals("1")) {
        return 11;
      }
      return 6;
    }
    return 6;
  }
  
  public void setAppObject(String appObject)
  {
    this.appObject = appObject;
  }
  
  public void setBuyAlready(String buyAlready)
  {
    this.buyAlready = buyAlready;
  }
  
  public void setBuyId(Long buyId)
  {
    this.buyId = buyId;
  }
  
  public void setCartCount(int cartCount)
  {
    this.cartCount = cartCount;
  }
  
  public void setCollectionsId(String collectionsId)
  {
    this.collectionsId = collectionsId;
  }
  
  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }
  
  public void setCourseName(String courseName)
  {
    this.courseName = courseName;
  }
  
  public void setCourseType(String courseType)
  {
    this.courseType = courseType;
  }
  
  public void setDuration(String duration)
  {
    this.duration = duration;
  }
  
  public void setEndDate(String endDate)
  {
    this.endDate = endDate;
  }
  
  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }
  
  public void setIsInCart(String isInCart)
  {
    this.isInCart = isInCart;
  }
  
  /**
   * price must not be null, since it is unboxed into the primitive field.
   */
  public void setPrice(Double price)
  {
    this.price = price.doubleValue();
  }
  
  public void setScheduleNum(int scheduleNum)
  {
    this.scheduleNum = scheduleNum;
  }
  
  public void setStatusNum(int statusNum)
  {
    this.statusNum = statusNum;
  }
  
  public void setSubdId(String subdId)
  {
    this.subdId = subdId;
  }
  
  public void setTeachStyle(String teachStyle)
  {
    this.teachStyle = teachStyle;
  }
  
  public void setTimeCount(int timeCount)
  {
    this.timeCount = timeCount;
  }
  
  public void setUnitList(ArrayList<UnitListBean> unitList)
  {
    this.unitList = unitList;
  }
  
  public void setWebViewUrl(String webViewUrl)
  {
    this.webViewUrl = webViewUrl;
  }
  
  public String toString()
  {
    // Prints a subset of the fields, leaving out buyId, cartCount, duration, isInCart,
    // scheduleNum, statusNum and subdId. It shows price as the raw double, not as getPrice's text.
    return "CourseInfoBoData{courseId='" + this.courseId + '\'' + ", courseName='" + this.courseName + '\'' + ", price=" + this.price + ", imageUrl='" + this.imageUrl + '\'' + ", appObject='" + this.appObject + '\'' + ", endDate='" + this.endDate + '\'' + ", timeCount=" + this.timeCount + ", teachStyle='" + this.teachStyle + '\'' + ", buyAlready='" + this.buyAlready + '\'' + ", courseType='" + this.courseType + '\'' + ", webViewUrl='" + this.webViewUrl + '\'' + ", collectionsId='" + this.collectionsId + '\'' + ", unitList=" + this.unitList + '}';
  }
}
