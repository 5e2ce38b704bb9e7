package com.cyralin.eastfirst.business.commentary.callback;

import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;

/**
 * Callbacks of the emoji input panel.
 */
public interface EmojiCallbacks {

    /**
     * An emoji was tapped, or the delete key that ends each page.
     */
    interface EmojiClickListener {
        void OnEmojiClick(EmojiInfo emoji);

        void OnBackEmojiClick(EmojiInfo emoji);
    }
}
