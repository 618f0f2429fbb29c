/*
 * Gson model of a theme category: its name comes from Category_Name and its ThemeItem list from
 * videos; selected carries no JSON annotations.
 */
package com.drasarex.scale.data.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryItem
{

  @SerializedName("Category_Name")
  @Expose
  public String categoryName;


  @SerializedName("videos")
  @Expose
  public List<ThemeItem> videos = null;
  public boolean selected;

}
