/*
 * Holds a course entry's int image, name, num and two rating strings; getters and setters just
 * mirror the fields.
 */
package com.dravotec.world.model.course;

public class CourseBean
{
  /**
   * The fields are public, so code can also read and write them without the accessors.
   */
  public int image;
  public String name;
  public String num;
  public String ratingBar;
  public String ratingBarNum;
  
  public int getImage()
  {
    return this.image;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getNum()
  {
    return this.num;
  }
  
  public String getRatingBar()
  {
    return this.ratingBar;
  }
  
  public String getRatingBarNum()
  {
    return this.ratingBarNum;
  }
  
  public void setImage(int image)
  {
    this.image = image;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setNum(String num)
  {
    this.num = num;
  }
  
  public void setRatingBar(String ratingBar)
  {
    this.ratingBar = ratingBar;
  }
  
  public void setRatingBarNum(String ratingBarNum)
  {
    this.ratingBarNum = ratingBarNum;
  }
}
