/*
 * A HandyTextView whose non-empty text shows each known emoticon name as an image span taken from
 * the name's drawable resource. The text itself keeps the names; empty text bypasses the
 * conversion.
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
import android.widget.TextView;

import com.rk.android.weather.RKApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsTextView extends HandyTextView {

  public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public EmoticonsTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmoticonsTextView(Context context) {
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
   * One alternation of all quoted names; the final '|' becomes the closing ')'. An empty name list
   * leaves only ")", which fails to compile and so falls through to the catch in replaceEmotes.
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

      // Compiled afresh for each setText, so it always reflects the current name list.
      Pattern pattern = buildEmotePattern();
      Matcher matcher = pattern.matcher(s);
      // check all occurrences of faces
      while (matcher.find()) {
        // look up the drawable for the matched name
        if (RKApplication.emoticonIds.containsKey(matcher.group())) {
          int id = RKApplication.emoticonIds.get(matcher.group());

          Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
          // Matches with no decodable resource keep their plain characters.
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
      // On any exception the text is shown unchanged.
      return s;
    }
  }

}
