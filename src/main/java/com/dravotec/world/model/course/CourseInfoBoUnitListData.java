/*
 * Serializable named group of time slots: a unit name and its list of CourseInfoBoTimeListData.
 */
package com.dravotec.world.model.course;

import java.io.Serializable;
import java.util.List;

public class CourseInfoBoUnitListData
  implements Serializable
{
  private String unitName;
  /**
   * Serializing needs both the list implementation and its elements to be Serializable; the
   * declared type only says List.
   */
  private List<CourseInfoBoTimeListData> timeList;

  public String getUnitName()
  {
      return unitName;
  }

  public void setUnitName(String unitName)
  {
      this.unitName = unitName;
  }

  public List<CourseInfoBoTimeListData> getTimeList()
  {
      return timeList;
  }

  public void setTimeList(List<CourseInfoBoTimeListData> timeList)
  {
      this.timeList = timeList;
  }

  @Override
  public String toString()
  {
      // Nested slots print through their own toString.
      return "CourseInfoBoUnitListData{" +
              "unitName='" + unitName + '\'' +
              ", timeList=" + timeList +
              '}';
  }
}
