/*
 * A list of Integers whose toString formats each element to at least five digits with leading
 * zeros and joins them with no separator inside brackets. For example, [3, 12] prints as
 * "[0000300012]" and an empty list prints as "[]".
 */
package seldarix.m.seldarix.common.followTimePractice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class MusciBarQueList extends ArrayList<Integer>{

    @Override
    public String toString() {
        DecimalFormat df = new DecimalFormat("00000");
        Iterator<Integer> it = iterator();
        if (! it.hasNext()) return "[]";

        StringBuilder sb = new StringBuilder();
        sb.append('[');
        sb.append(df.format(it.next()));
        while (it.hasNext()) {
            // With no separator, every value from 0 to 99999 takes exactly five characters. A
            // larger value takes more characters and shifts every field after it.
            sb.append(df.format(it.next()));
        }
        return sb.append(']').toString();
    }
}
