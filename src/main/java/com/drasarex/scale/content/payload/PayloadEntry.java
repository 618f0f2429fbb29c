package com.drasarex.scale.content.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayloadEntry
{
  /**
   * Each field is filled from the single-letter JSON key named above it.
   */
  @SerializedName("b")
  @Expose
  public String name;
  @SerializedName("n")
  @Expose
  public String videoUrl;
  @SerializedName("v")
  @Expose
  public String thumbUrl;
  @SerializedName("y")
  @Expose
  public String profileUrl;

}
