/*
 * Holds tags together with an id, a title and a key. Tags enter only through add, and equality and
 * hashing depend on id and key.
 */
package com.drasarex.scale.model;

import android.text.TextUtils;

import com.drasarex.scale.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TagList
{
  private List<TagItem> tagItems = new ArrayList<>();

  private String id, title, key;

  public TagList() {}

  public void add(int tagId, String tagName)
  {
    // Names that StringUtils.isValid rejects are dropped without notice, so the list can hold
    // fewer tags than there were add calls.
    if (StringUtils.isValid(tagName)) tagItems.add(new TagItem(tagId, tagName));
  }

  public String getTitle()
  {
    return title;
  }

  public String getKey()
  {
    return key;
  }

  public List<String> getNames()
  {
    List<String> names = new ArrayList<>(tagItems.size());
    for (TagItem item : tagItems) names.add(item.getName());
    return names;
  }

  /**
   * Returns the live list, so changes a caller makes to it also change this TagList.
   */
  public List<TagItem> getItems()
  {
    return tagItems;
  }

  public void setDuration(long duration)
  {
    // The duration is not stored.
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof TagList)) return false;

    TagList list = (TagList) o;

    // Two distinct lists are equal only when both ids are non-empty and both id and key match. An
    // empty id on either side gives false.
    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(list.id))
      if (!TextUtils.equals(id, list.id)) return false;
      else return TextUtils.equals(key, list.key);

    return false;
  }

  @Override
  public int hashCode()
  {
    // When id is non-empty, key is mixed in as 31*hash+key.hashCode(). Otherwise the key's hash is
    // used, or 0 if key is empty too. Equal lists share id and key, so their hashes match.
    if (!TextUtils.isEmpty(id))
    {
      int hash = id.hashCode();

      if (!TextUtils.isEmpty(key)) hash = 31 * hash + key.hashCode();

      return hash;
    }
    else if (!TextUtils.isEmpty(key)) return key.hashCode();
    else return 0;
  }
}
