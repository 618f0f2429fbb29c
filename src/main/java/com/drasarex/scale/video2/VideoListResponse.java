/*
 * Gson model of a video list reply: a status flag, totalCount and a list of VideoItem. The boxed
 * fields stay null when their keys are absent.
 */
package com.drasarex.scale.video2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse
{
  @SerializedName("status")
  @Expose
  public Boolean status;
  @SerializedName("totalCount")
  @Expose
  public Integer totalCount;
  @SerializedName("data")
  @Expose
  public List<VideoItem> data = null;

}
