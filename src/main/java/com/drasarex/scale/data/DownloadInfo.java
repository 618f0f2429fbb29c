package com.drasarex.scale.data;

/**
 * Plain holder with no checks; size is a long, so values beyond int range fit.
 */
public class DownloadInfo
{
  public String url, path;

  public long size;
}
