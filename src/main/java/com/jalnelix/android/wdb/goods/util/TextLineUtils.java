/*
 * Replaces each line break in a string with one space and returns null or empty input unchanged.
 */
package com.jalnelix.android.wdb.goods.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLineUtils {
  public static String replaceNewlines(String content) {
    if (TextUtils.isEmpty(content)) {
      return content;
    }
    // CR LF is tried first, so a CR LF pair becomes one space while two LFs in a row become two
    // spaces.
    String lineCharacterRegex = "(\\r\\n|\\r|\\n|\\n\\r)";//可以匹配 \r \n \r\n \n\r;
    Pattern compile = Pattern.compile(lineCharacterRegex);
    Matcher matcher = compile.matcher(content);
    return matcher.replaceAll(" ");
  }
}
