/*
 * On every non-empty setText, the edit field covers each known emoticon name in the text with an
 * image span built from that name's drawable resource. The characters stay in the text underneath
 * the image. Empty or null text is passed on unchanged.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.rk.android.weather.RKApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends EditText {

  public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public EmoticonsEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmoticonsEditText(Context context) {
    super(context);
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    if (!TextUtils.isEmpty(text)) {
      super.setText(replaceEmotes(text), type);
    } else {
      super.setText(text, type);
    }
  }

  /**
   * Joins every quoted name into one alternation, then swaps the trailing '|' for ')'. For names
   * "a" and "b" this gives (\Qa\E|\Qb\E). With no names the pattern is just ")", which fails to
   * compile, so replaceEmotes returns the text as it was.
   */
  private Pattern buildEmotePattern() {
    StringBuilder patternString = new StringBuilder(RKApplication.emoticonNames.size() * 3);

    patternString.append('(');
    for (int i = 0; i < RKApplication.emoticonNames.size(); i++) {
      String s = RKApplication.emoticonNames.get(i);
      patternString.append(Pattern.quote(s));
      patternString.append('|');
    }
    patternString.replace(patternString.length() - 1, patternString.length(), ")");

    return Pattern.compile(patternString.toString());
  }

  private CharSequence replaceEmotes(CharSequence s) {
    try {
      SpannableStringBuilder builder = new SpannableStringBuilder(s);

      // Rebuilt on every call, so changes to the name list apply from the next setText.
      Pattern pattern = buildEmotePattern();
      Matcher matcher = pattern.matcher(s);
      // check all occurrences of faces
      while (matcher.find()) {
        // look up the drawable for the matched name
        if (RKApplication.emoticonIds.containsKey(matcher.group())) {
          int id = RKApplication.emoticonIds.get(matcher.group());

          Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
          // A resource that does not decode to a bitmap leaves that name as plain text.
          if (bitmap != null) {
            // create the replacement span
            ImageSpan span = new ImageSpan(getContext(), bitmap);
            // replace the occurrence
            builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      }

      return builder;
    } catch (Exception e) {
      // Any failure returns the original text with no spans.
      return s;
    }
  }

}
