/*
 * A Serializable configuration object that starts with fixed default layout numbers and counts,
 * and holds two lists. The defaults include a source size of 1334 by 750, a bar width of 247,
 * several margins and spacings, 2 and 5 for the row counts, 4 for both nomalft and nomalbt, a
 * speed of 60 and 17 bars. Every default stays in place until its setter replaces it, and no value
 * is checked against another. The fields are package-private, so code in this package can read or
 * write them without going through the getters. The class has no logic beyond accessors and
 * toString.
 */
package seldarix.m.seldarix.common.followTimePractice;

import java.io.Serializable;
import java.util.List;

public class MusicBarOutModel implements Serializable {
  /**
   * These float defaults are plain numbers. Nothing in this class scales them against srcPicW or
   * srcPicH.
   */
  float nomalBarW = 247;
  float srcPicW = 1334;
  float srcPicH = 750;
  float pdH = 207;
  float nomalStartBarL = 138;
  float nomalStartBarLM = 50;
  float fstStartBarLM = 90;
  float nomalEndBarRM = 128;
  float nomalBarVSpacing = 69;
  float firstBarT = 123;

  public int getPageRowNum() {
    return pageRowNum;
  }

  public void setPageRowNum(int pageRowNum) {
    this.pageRowNum = pageRowNum;
  }

  public int getTotoalRowNum() {
    return totoalRowNum;
  }

  public void setTotoalRowNum(int totoalRowNum) {
    this.totoalRowNum = totoalRowNum;
  }

  /**
   * Nothing here ties pageRowNum to totoalRowNum, or either of them to totalBarNum.
   */
  int pageRowNum = 2;
  int totoalRowNum = 5;
  int nomalft = 4;
  int nomalbt = 4;
  int nomalSpeed = 60;
  int totalBarNum = 17;
  /**
   * A separate default from nomalEndBarRM, which is 128.
   */
  float lastEndBarRM = 309;

  public float getLastEndBarRM() {
    return lastEndBarRM;
  }

  public void setLastEndBarRM(float lastEndBarRM) {
    this.lastEndBarRM = lastEndBarRM;
  }

  public List<MusicBarSpcicalModel> getMusicBarSpcicalModels() {
    return musicBarSpcicalModels;
  }

  public void setMusicBarSpcicalModels(List<MusicBarSpcicalModel> musicBarSpcicalModels) {
    this.musicBarSpcicalModels = musicBarSpcicalModels;
  }

  /**
   * Null until the setter is called. The getter returns the stored list itself, so a caller that
   * edits it changes this model.
   */
  List<MusicBarSpcicalModel> musicBarSpcicalModels;

  public float getNomalBarW() {
    return nomalBarW;
  }

  public void setNomalBarW(float nomalBarW) {
    this.nomalBarW = nomalBarW;
  }

  public float getSrcPicW() {
    return srcPicW;
  }

  public void setSrcPicW(float srcPicW) {
    this.srcPicW = srcPicW;
  }

  public float getSrcPicH() {
    return srcPicH;
  }

  public void setSrcPicH(float srcPicH) {
    this.srcPicH = srcPicH;
  }

  public float getPdH() {
    return pdH;
  }

  public void setPdH(float pdH) {
    this.pdH = pdH;
  }

  public float getNomalStartBarL() {
    return nomalStartBarL;
  }

  public void setNomalStartBarL(float nomalStartBarL) {
    this.nomalStartBarL = nomalStartBarL;
  }

  public float getNomalStartBarLM() {
    return nomalStartBarLM;
  }

  public void setNomalStartBarLM(float nomalStartBarLM) {
    this.nomalStartBarLM = nomalStartBarLM;
  }

  public float getFstStartBarLM() {
    return fstStartBarLM;
  }

  public void setFstStartBarLM(float fstStartBarLM) {
    this.fstStartBarLM = fstStartBarLM;
  }

  public float getNomalEndBarRM() {
    return nomalEndBarRM;
  }

  public void setNomalEndBarRM(float nomalEndBarRM) {
    this.nomalEndBarRM = nomalEndBarRM;
  }

  public float getNomalBarVSpacing() {
    return nomalBarVSpacing;
  }

  public void setNomalBarVSpacing(float nomalBarVSpacing) {
    this.nomalBarVSpacing = nomalBarVSpacing;
  }

  public List<String> getSpMusicSquTxts() {
    return spMusicSquTxts;
  }

  public void setSpMusicSquTxts(List<String> spMusicSquTxts) {
    this.spMusicSquTxts = spMusicSquTxts;
  }

  public int getNomalft() {
    return nomalft;
  }

  public void setNomalft(int nomalft) {
    this.nomalft = nomalft;
  }

  public int getNomalbt() {
    return nomalbt;
  }

  public void setNomalbt(int nomalbt) {
    this.nomalbt = nomalbt;
  }

  public int getNomalSpeed() {
    return nomalSpeed;
  }

  public void setNomalSpeed(int nomalSpeed) {
    this.nomalSpeed = nomalSpeed;
  }

  public int getTotalBarNum() {
    return totalBarNum;
  }

  public void setTotalBarNum(int totalBarNum) {
    this.totalBarNum = totalBarNum;
  }

  public float getFirstBarT() {
    return firstBarT;
  }

  public void setFirstBarT(float firstBarT) {
    this.firstBarT = firstBarT;
  }

  /**
   * Also null by default, and returned by reference in the same way.
   */
  List<String> spMusicSquTxts;

  /**
   * Lists are printed through their own toString, which in turn prints each MusicBarSpcicalModel
   * element.
   */
  @Override
  public String toString() {
    return "MusicBarOutModel{" +
            "nomalBarW=" + nomalBarW +
            ", srcPicW=" + srcPicW +
            ", srcPicH=" + srcPicH +
            ", pdH=" + pdH +
            ", nomalStartBarL=" + nomalStartBarL +
            ", nomalStartBarLM=" + nomalStartBarLM +
            ", fstStartBarLM=" + fstStartBarLM +
            ", nomalEndBarRM=" + nomalEndBarRM +
            ", nomalBarVSpacing=" + nomalBarVSpacing +
            ", firstBarT=" + firstBarT +
            ", pageRowNum=" + pageRowNum +
            ", totoalRowNum=" + totoalRowNum +
            ", nomalft=" + nomalft +
            ", nomalbt=" + nomalbt +
            ", nomalSpeed=" + nomalSpeed +
            ", totalBarNum=" + totalBarNum +
            ", lastEndBarRM=" + lastEndBarRM +
            ", spMusicSquTxts=" + spMusicSquTxts +
            ", musicBarSpcicalModels=" + musicBarSpcicalModels +
            '}';
  }
}
