/*
 * Serializable record for one scheduled time slot. It holds six strings: an id, a name, a live
 * time, reservation and attendance flags and a schedule id, each with a plain getter and setter.
 * CourseInfoBoUnitListData keeps a list of these.
 */
package com.dravotec.world.model.course;

import java.io.Serializable;

/**
 * Being Serializable, it can go into an Intent or Bundle. It declares no serialVersionUID, so the
 * runtime derives one from the class shape.
 */
public class CourseInfoBoTimeListData
  implements Serializable
{
  private String isReservation;
  private String liveTime;
  private String stuScheduleId;
  private String timeId;
  private String timeName;
  private String whetherAttend;
  
  public String getIsReservation()
  {
    return this.isReservation;
  }
  
  public String getLiveTime()
  {
    return this.liveTime;
  }
  
  public String getStuScheduleId()
  {
    return this.stuScheduleId;
  }
  
  public String getTimeId()
  {
    return this.timeId;
  }
  
  public String getTimeName()
  {
    return this.timeName;
  }
  
  public String getWhetherAttend()
  {
    return this.whetherAttend;
  }
  
  public void setIsReservation(String isReservation)
  {
    this.isReservation = isReservation;
  }
  
  public void setLiveTime(String liveTime)
  {
    this.liveTime = liveTime;
  }
  
  public void setStuScheduleId(String stuScheduleId)
  {
    this.stuScheduleId = stuScheduleId;
  }
  
  public void setTimeId(String timeId)
  {
    this.timeId = timeId;
  }
  
  public void setTimeName(String timeName)
  {
    this.timeName = timeName;
  }
  
  public void setWhetherAttend(String whetherAttend)
  {
    this.whetherAttend = whetherAttend;
  }
  
  public String toString()
  {
    // Prints every field in a fixed order and wraps each value in single quotes, so a null field
    // shows as 'null'.
    return "CourseInfoBoTimeListData{timeId='" + this.timeId + '\'' + ", timeName='" + this.timeName + '\'' + ", liveTime='" + this.liveTime + '\'' + ", isReservation='" + this.isReservation + '\'' + ", whetherAttend='" + this.whetherAttend + '\'' + ", stuScheduleId='" + this.stuScheduleId + '\'' + '}';
  }
}
