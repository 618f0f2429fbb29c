/*
 * Gson model of one theme: its id, name and sound file URL, read from the keys Id, Theme_Name and
 * SoundFileFull.
 */
package com.drasarex.scale.data.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeItem
{
  @SerializedName("Id")
  @Expose
  public String id;

  @SerializedName("Theme_Name")
  @Expose
  public String themeName;


  @SerializedName("SoundFileFull")
  @Expose
  public String soundFileUrl;

}
