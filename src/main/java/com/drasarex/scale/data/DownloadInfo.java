package com.drasarex.scale.data;

/**
 * A song: its title, its file's path and its duration in ms. Plain holder with no checks; duration
 * is a long, so values beyond int range fit.
 */
public class DownloadInfo
{
  public String title, path;

  public long duration;
}
