/*
 * Gson model of the outer reply, whose payload key holds a PayloadList.
 */
package com.drasarex.scale.content.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayloadResponse
{

  @SerializedName("payload")
  @Expose
  public PayloadList payload;

}
