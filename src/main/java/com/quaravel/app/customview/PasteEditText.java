/*
 * An EditText that takes over the paste menu action. It reads the first clipboard item as text,
 * passes it through SmileUtils.getSmiledText so emoji codes become image spans, and puts the
 * result in place of the current selection.
 */
package com.quaravel.app.customview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框：粘贴时按纯文字插入，其中的表情代码显示成表情图片
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                // Selection ends can be -1 when there is no selection, and they can be reversed,
                // so both are clamped to 0 and ordered before replacing.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getEditableText().replace(Math.min(start, end), Math.max(start, end),
                        SmileUtils.getSmiledText(getContext(), text));
            }
            // Paste counts as handled even with an empty clipboard, so the default paste never
            // runs.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
