/*
 * Holds one car's stats as read from record/car.xml by GameDataManager.loadCarRecords; all values
 * are plain ints and none are checked.
 */
package com.game;

public class CarRecord
{
  private int acceleration;
  private int control;
  private int id;
  /**
   * Drawable resource id resolved from the image name given in the XML; it is 0 when no such
   * drawable exists.
   */
  private int img;
  private int maxSpeed;
  /**
   * Also a drawable resource id rather than text, resolved the same way as img.
   */
  private int name;
  private int price;

  public int getAcceleration()
  {
    return this.acceleration;
  }

  public int getControl()
  {
    return this.control;
  }

  public int getId()
  {
    return this.id;
  }

  public int getImg()
  {
    return this.img;
  }

  public int getMaxSpeed()
  {
    return this.maxSpeed;
  }

  public int getName()
  {
    return this.name;
  }

  public int getPrice()
  {
    return this.price;
  }

  public void setAcceleration(int value)
  {
    this.acceleration = value;
  }

  public void setControl(int value)
  {
    this.control = value;
  }

  public void setId(int value)
  {
    this.id = value;
  }

  public void setImg(int value)
  {
    this.img = value;
  }

  public void setMaxSpeed(int value)
  {
    this.maxSpeed = value;
  }

  public void setName(int value)
  {
    this.name = value;
  }

  public void setPrice(int value)
  {
    this.price = value;
  }
}
