/*
 * Detects the soft keyboard opening and closing by watching a view's global layouts. After each
 * layout it compares the root view's height with the window's visible frame, and a difference
 * above 100 pixels counts as a shown keyboard. The monitor registers itself in its constructor and
 * keeps a shown flag, so listeners hear only transitions, not every layout.
 */
package com.talletia.zgtclive.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityMonitor implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private final View view;
    private boolean keyboardShown;

    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();



    public KeyboardVisibilityMonitor(View view) {
        this(view, false);
    }

    public KeyboardVisibilityMonitor(View view, boolean keyboardShown) {
        this.view = view;
        this.keyboardShown = keyboardShown;

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    private int keyboardHeight;
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = view.getRootView().getHeight();
        // For example, a root height of 1920 and a visible frame of 0..1080 give 840, which is
        // reported as the keyboard height. A difference of exactly 100 changes nothing, and
        // smaller insets keep the hidden state.
        int keypadHeight = screenHeight - (r.bottom-r.top);

        if (!keyboardShown && keypadHeight > 100) {
            keyboardShown = true;
            notifyKeyboardShown(keypadHeight);
        } else if (keyboardShown && keypadHeight < 100) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        // Records the height last reported as shown; it is not reset on hide.
        this.keyboardHeight=keyboardHeight;
        // Listeners are called in the order they were added; a listener added twice is notified
        // twice, and null entries are skipped.
        for (KeyboardListener listener : listeners) {
            if (listener != null){

                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null){

                listener.onKeyboardHidden();
            }
        }
    }


}
