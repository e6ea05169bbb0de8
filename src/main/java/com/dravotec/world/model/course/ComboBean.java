/*
 * Holds one set's id, name, price, times and course validity, with a plain getter and setter per
 * field and no other logic.
 */
package com.dravotec.world.model.course;

public class ComboBean
{
  private String courseValidity;
  /**
   * setId is a primitive long, so it reads 0 until it is set; the string fields start as null.
   */
  private long setId;
  private String setName;
  private String setPrice;
  private String setTimes;
  
  public String getCourseValidity()
  {
    return this.courseValidity;
  }
  
  public long getSetId()
  {
    return this.setId;
  }
  
  public String getSetName()
  {
    return this.setName;
  }
  
  public String getSetPrice()
  {
    return this.setPrice;
  }
  
  public String getSetTimes()
  {
    return this.setTimes;
  }
  
  public void setCourseValidity(String courseValidity)
  {
    this.courseValidity = courseValidity;
  }
  
  public void setSetId(long setId)
  {
    this.setId = setId;
  }
  
  public void setSetName(String setName)
  {
    this.setName = setName;
  }
  
  public void setSetPrice(String setPrice)
  {
    this.setPrice = setPrice;
  }
  
  public void setSetTimes(String setTimes)
  {
    this.setTimes = setTimes;
  }
}
