package com.melvalia.android.AppKLMF.play.S800x480;

public class cGame
{
  public static boolean s_zoom_isOn = false;
  /** The zoom in percent; 100 leaves coordinates as they are. */
  public static int s_zoom_percent = 100;
  public static int s_mapLayerCnt = 0;
  public static String errorString = "";

  public static int Zoom_getModifiedCoord(int coord)
  {
    return coord * s_zoom_percent / 100;
  }

  /**
   * Rectangles are left, top, right, bottom, right and bottom exclusive; true when they share any
   * area.
   */
  public static boolean Math_RectIntersect(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2)
  {
    return (left1 < right2) && (left2 < right1) && (top1 < bottom2) && (top2 < bottom1);
  }
}
