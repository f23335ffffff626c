// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no registry serves it and its native library
// would not load under Robolectric. A small in-process IM, written from this project's callers only.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: an ordered list of elements; the IM stamps the sender when it is sent. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();
    String sender;

    public TIMMessage() {
    }

    /** 0 when added, 1 when the element is null. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int index) {
        return elems.get(index);
    }
}
