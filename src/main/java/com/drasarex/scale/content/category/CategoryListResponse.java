/*
 * Gson model of a category list reply: a boolean status flag and a list of CategoryInfo entries,
 * left null when the data key is absent.
 */
package com.drasarex.scale.content.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse
{
  @SerializedName("status")
  @Expose
  public Boolean status;
  @SerializedName("data")
  @Expose
  public List<CategoryInfo> data = null;

}
