/*
 * Gson model of one category, with its id, name and image read from the same-named JSON keys;
 * selected carries no JSON annotations.
 */
package com.drasarex.scale.content.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryInfo
{
  @SerializedName("catId")
  @Expose
  public String catId;
  @SerializedName("categoryName")
  @Expose
  public String categoryName;
  @SerializedName("categoryImage")
  @Expose
  public String categoryImage;

  public boolean selected;
}
