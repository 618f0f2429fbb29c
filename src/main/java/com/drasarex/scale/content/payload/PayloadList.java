/*
 * Gson model that wraps the PayloadEntry list read from the JSON key d.
 */
package com.drasarex.scale.content.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayloadList
{
  @SerializedName("d")
  @Expose
  public List<PayloadEntry> items;

}
