/*
 * Emoticon picker bar for an EmoticonsEditText. Two radio tabs switch the grid between two name
 * lists, and tapping a cell inserts that name at the cursor. The delete button works as a
 * backspace, but it removes a whole "[bq_" token when the cursor sits right after the token's
 * closing bracket. Nothing is inserted or deleted until setEditText supplies the target field.
 */
package com.rk.android.weather.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.EmoteAdapter;

public class EmoteInputView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
    RadioGroup.OnCheckedChangeListener {

  private RadioGroup tabGroup;
  private ImageView deleteButton;
  private GridView emoteGrid;
  
  private EmoteAdapter defaultAdapter;
  private EmoteAdapter emojiAdapter;
  /**
   * Selects which name list onItemClick reads, so it must change together with the grid's adapter.
   */
  private boolean defaultTabSelected;
  private EmoticonsEditText inputEditText;
  

  public EmoteInputView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  public EmoteInputView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public EmoteInputView(Context context) {
    super(context);
    initViews();
  }
  
  public void initViews() {
    inflate(getContext(), R.layout.common_emotionbar, this);
    emoteGrid = (GridView) findViewById(R.id.emotionbar_gv_display);
    tabGroup = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
    deleteButton = (ImageView) findViewById(R.id.emotionbar_iv_delete);
    
    emoteGrid.setOnItemClickListener(this);
    tabGroup.setOnCheckedChangeListener(this);
    deleteButton.setOnClickListener(this);
    
    defaultAdapter = new EmoteAdapter(getContext(), RKApplication.emoticonNamesBq);
    emojiAdapter = new EmoteAdapter(getContext(), RKApplication.otherEmoticonNames);
    
    emoteGrid.setAdapter(defaultAdapter);
    // Matches the default adapter set just above.
    defaultTabSelected = true;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
    case R.id.emotionbar_rb_default:
      emoteGrid.setAdapter(defaultAdapter);
      defaultTabSelected = true;
      break;

    case R.id.emotionbar_rb_emoji:
      emoteGrid.setAdapter(emojiAdapter);
      defaultTabSelected = false;
      break;

    default:
      break;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.emotionbar_iv_delete:
      if(inputEditText != null){
        try {
          final int editCurPos = inputEditText.getSelectionStart();
          final String txt = inputEditText.getText().toString();
          if (!TextUtils.isEmpty(txt)) {
            final String beforTxt = txt.substring(0, editCurPos);
            final String afterTxt = txt.substring(editCurPos, txt.length());
            // The character just before the cursor. With the cursor at 0 this substring throws,
            // and the empty catch leaves the text unchanged.
            final String endStr = txt.substring(editCurPos-1 , editCurPos);
            final int begin = beforTxt.lastIndexOf("[bq_");
            // Searches for the last "]" before the final character, so the token's own closing
            // bracket is not counted. For "ab[bq_1]" with the cursor at 8, begin is 2 and end is
            // -1, so the whole token goes, leaving "ab" with the cursor at 2. For "a]b]", begin is
            // -1, so only one character is removed.
            final int end = beforTxt.substring(0, beforTxt.length()-1).lastIndexOf("]");
            if("]".equals(endStr) && begin > end && begin != -1){
              inputEditText.setText(beforTxt.substring(0, begin) + afterTxt);
              Editable spanText = inputEditText.getText();
              if (spanText instanceof Spannable) {
                Selection.setSelection((Spannable) spanText, begin);
              }
            }else{
              // Plain backspace: drops the single character before the cursor and moves the cursor
              // back by one.
              inputEditText.setText(beforTxt.substring(0, editCurPos - 1) + afterTxt);
              Editable spanText = inputEditText.getText();
              if (spanText instanceof Spannable) {
                Selection.setSelection((Spannable) spanText, editCurPos - 1);
              }
            }
          }
        } catch (Exception e) {
        }
      }
      break;
    default:
      break;
    }
  }
  
  
  /**
   * position indexes the list behind the selected tab, which is the same list its adapter was
   * built from.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String emoteName = "";
    if (defaultTabSelected) {
      emoteName = RKApplication.emoticonNamesBq.get(position);
    } else {
      emoteName = RKApplication.otherEmoticonNames.get(position);
    }

    if (inputEditText != null && !TextUtils.isEmpty(emoteName)) {
      int curPos = inputEditText.getSelectionStart();
      Editable inputEditable = inputEditText.getText();
      inputEditable.insert(curPos, emoteName);
      // Setting the text back runs EmoticonsEditText.setText, which turns the inserted name into
      // an image span. The cursor is then placed right after the name.
      inputEditText.setText(inputEditable);
      curPos += emoteName.length();

      Editable spanText = inputEditText.getText();
      if (spanText instanceof Spannable) {
        Selection.setSelection((Spannable) spanText, curPos);
      }
    }
  }
  
  /**
   * Insertions and deletions go to this field; while it is null, both are ignored.
   */
  public void setEditText(EmoticonsEditText inputEdText){
    this.inputEditText = inputEdText;
  }
}
