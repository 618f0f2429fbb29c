/*
 * A tag with an id, a display name and an image path; equality and hashing depend on itemId alone.
 */
package com.drasarex.scale.model;

public class TagItem
{

  public String name, imagePath;
  public int itemId, order = 0;

  public TagItem() {}

  public TagItem(int tagId, String name)
  {
    this.itemId = tagId;
    // Both name and imagePath receive the given name.
    this.name = imagePath = name;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Two tags with the same itemId are equal even when their names differ, so (3, "a") equals (3,
   * "b"); hashCode returns itemId to match.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;

    if (!(o instanceof TagItem)) return false;

    TagItem item = (TagItem) o;

    return itemId == item.itemId;
  }

  @Override
  public int hashCode()
  {
    return itemId;
  }
}
