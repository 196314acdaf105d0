package com.game;

/**
 * One car entry from record/car.xml.
 */
public class CarRecord
{
  private int acceleration;
  private int control;
  private int id;
  /**
   * img and name hold drawable resource ids resolved by name. If the name is not found, the id is
   * 0.
   */
  private int img;
  private int maxSpeed;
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

  public void setAcceleration(int paramInt)
  {
    this.acceleration = paramInt;
  }

  public void setControl(int paramInt)
  {
    this.control = paramInt;
  }

  public void setId(int paramInt)
  {
    this.id = paramInt;
  }

  public void setImg(int paramInt)
  {
    this.img = paramInt;
  }

  public void setMaxSpeed(int paramInt)
  {
    this.maxSpeed = paramInt;
  }

  public void setName(int paramInt)
  {
    this.name = paramInt;
  }

  public void setPrice(int paramInt)
  {
    this.price = paramInt;
  }
}
