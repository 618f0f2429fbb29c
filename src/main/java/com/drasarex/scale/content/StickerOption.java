package com.drasarex.scale.content;

/**
 * One entry of the language picker: its label, the feed language it selects and its icon. Plain
 * holder whose public fields can still change after construction.
 */
public class StickerOption
{
  public String name;

  public String language;

  public int iconRes;

  public StickerOption(String name, String language, int iconRes, String color)
  {
    this.name = name;
    this.language = language;
    this.iconRes = iconRes;
  }
}
