/*
 * Gson model of one video entry. Each string field is filled from the exact JSON key in its
 * annotation, so the key text must match the server's character for character. Views, downloads,
 * shares and the date stay strings.
 */
package com.drasarex.scale.video2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoItem
{

  @SerializedName("videoId ")
  @Expose
  public String videoId;
  @SerializedName("videoTitle")
  @Expose
  public String videoTitle;
  @SerializedName("thumbImage")
  @Expose
  public String thumbImage;
  @SerializedName("previewVideo")
  @Expose
  public String previewVideo;
  @SerializedName("zipFile")
  @Expose
  public String zipFile;
  @SerializedName("videoViews")
  @Expose
  public String videoViews;
  @SerializedName("videoDownalods")
  @Expose
  public String videoDownloads;
  @SerializedName("videoShares")
  @Expose
  public String videoShares;
  @SerializedName("createdDate")
  @Expose
  public String createdDate;
  /**
   * rank and selected carry no Gson annotations and default to 0.
   */
  public int rank;
  public int selected;


}
