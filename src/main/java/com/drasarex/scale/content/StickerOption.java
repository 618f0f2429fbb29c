package com.drasarex.scale.content;

/**
 * Plain holder whose public fields can still change after construction.
 */
public class StickerOption
{
  public String name;

  public String path;

  public int level;

  public StickerOption(String name, String path, int level, String type)
  {
    this.name = name;
    this.path = path;
    this.level = level;
  }
}
