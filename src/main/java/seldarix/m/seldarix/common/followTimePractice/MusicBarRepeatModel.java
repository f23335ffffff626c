/*
 * A Serializable holder for a bar range, minBar to maxBar, together with a text field, barQueTxt.
 * Nothing checks that minBar is not greater than maxBar. toString prints all three fields.
 */
package seldarix.m.seldarix.common.followTimePractice;

import java.io.Serializable;

public class MusicBarRepeatModel implements Serializable {
  private int minBar;
  private int maxBar;
  /**
   * Null by default. toString then prints it in quotes as 'null'.
   */
  private String barQueTxt;

  public int getMinBar() {
    return minBar;
  }

  public void setMinBar(int minBar) {
    this.minBar = minBar;
  }

  public int getMaxBar() {
    return maxBar;
  }

  public void setMaxBar(int maxBar) {
    this.maxBar = maxBar;
  }

  public String getBarQueTxt() {
    return barQueTxt;
  }

  public void setBarQueTxt(String barQueTxt) {
    this.barQueTxt = barQueTxt;
  }

  @Override
  public String toString() {
    return "MusicBarRepeatModel{" +
            "minBar=" + minBar +
            ", maxBar=" + maxBar +
            ", barQueTxt='" + barQueTxt + '\'' +
            '}';
  }
}
