package com.drasarex.scale;

/** Another name for {@link StringUtils}. */
public class StringUtil extends StringUtils {
}
