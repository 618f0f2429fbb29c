package com.drasarex.scale.content.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayloadEntry
{
  /**
   * Each field is filled from the JSON key of the same single letter.
   */
  @SerializedName("b")
  @Expose
  public String b;
  @SerializedName("n")
  @Expose
  public String n;
  @SerializedName("v")
  @Expose
  public String v;
  @SerializedName("y")
  @Expose
  public String y;

}
