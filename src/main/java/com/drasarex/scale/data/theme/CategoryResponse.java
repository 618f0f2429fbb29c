/*
 * Gson model of a theme reply, whose data key holds a list of CategoryItem.
 */
package com.drasarex.scale.data.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse
{
  @SerializedName("data")
  @Expose
  public List<CategoryItem> data = null;
}
