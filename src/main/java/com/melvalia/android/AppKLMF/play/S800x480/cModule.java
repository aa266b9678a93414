/*
 * Utility helpers for growing, filling, searching and trimming arrays, plus a fixed queue of
 * screen rectangles that must be redrawn. cleanBuffActor turns an actor's current frame into a
 * rectangle and queues it, allocating the queue on first use. cleanBuff_start merges overlapping
 * queued rectangles and asks GLLibPlayer to clean each map layer over every merged area. Queued
 * entries stay until cleanBuff_reset or cleanBuff_free sets the count back to zero, and
 * cleanBuff_free also drops the arrays so the next cleanBuffActor reallocates them.
 */
package com.melvalia.android.AppKLMF.play.S800x480;

import com.gameloft.android.wrapper.Utils;

import java.io.InputStream;

public final class cModule
{
  /**
   * Capacity of the rectangle queue; cleanBuffActor drops further rectangles once this many are
   * queued.
   */
  public static final int TILE_CLEAN_BUFF_LENGTH = 50;
  /**
   * Null until cleanBuff_init runs, so cleanBuffActor uses its nullness to know the queue arrays
   * are not allocated; a false entry marks a rectangle already merged into an earlier one.
   */
  private static boolean[] s_cleanBuffIsClean;
  /**
   * Number of queued rectangles; entries at and above this index are stale.
   */
  public static int s_cleanBuffCount;
  /**
   * Parallel arrays indexed by queue position, holding each rectangle's left, top, right and
   * bottom edges.
   */
  private static int[] s_cleanBuffX;
  private static int[] s_cleanBuffY;
  private static int[] s_cleanBuffX2;
  private static int[] s_cleanBuffY2;

  public static final InputStream GetResourceAsStream(Class clazz, String resource)
  {
    return Utils.getResourceAsStream(resource);
  }

  public static boolean Util_HasFlag(int value, int flag)
  {
    return (value & flag) != 0;
  }

  /**
   * Returns a copy grown by increase slots, with the new tail zero-filled; e.g. length 3 with
   * increase 2 gives length 5 holding the old three values first. A non-positive increase returns
   * the same array object, and a null array gives a fresh zeroed array of size increase.
   */
  public static int[] Util_IncreaseIntArrSize(int[] array, int increase)
  {
    if (increase <= 0)
      return array;
    if (array == null)
      return new int[increase];
    int[] result = new int[array.length + increase];
    int i = 0;
    while (true)
    {
      if (i >= array.length)
        return result;
      result[i] = array[i];
      i++;
    }
  }

  /**
   * Same growth as the int version but without the non-positive check, so an increase of zero
   * still yields a new copy.
   */
  public static long[] Util_IncreaseLongArrSize(long[] array, int increase)
  {
    if (array == null)
      return new long[increase];
    long[] result = new long[array.length + increase];
    int i = 0;
    while (true)
    {
      if (i >= array.length)
        return result;
      result[i] = array[i];
      i++;
    }
  }

  public static String[] Util_IncreaseStrArrSize(String[] array, int increase)
  {
    if (array == null)
      return new String[increase];
    String[] result = new String[array.length + increase];
    int i = 0;
    while (true)
    {
      if (i >= array.length)
        return result;
      result[i] = array[i];
      i++;
    }
  }

  /**
   * Shuffles in place by doing as many swaps as the array has elements, each between two indexes
   * from GLLib.Math_Rand with bounds 0 and the length; an empty array is left untouched.
   */
  public static void Util_Mess_Array(int[] array)
  {
    int i = array.length;
    while (true)
    {
      if (i <= 0)
        return;
      int first = GLLib.Math_Rand(0, array.length);
      int second = GLLib.Math_Rand(0, array.length);
      int tmp = array[first];
      array[first] = array[second];
      array[second] = tmp;
      i--;
    }
  }

  public static void Util_SetArrayValue(int[] array, int value)
  {
    if (array == null)
      return;
    for (int i = 0; ; i++)
    {
      if (i >= array.length)
        return;
      array[i] = value;
    }
  }

  public static void Util_SetArrayValue(long[] array, long value)
  {
    if (array == null)
      return;
    for (int i = 0; ; i++)
    {
      if (i >= array.length)
        return;
      array[i] = value;
    }
  }

  public static void Util_SetArrayValue(boolean[] array, boolean value)
  {
    if (array == null)
      return;
    for (int i = 0; ; i++)
    {
      if (i >= array.length)
        return;
      array[i] = value;
    }
  }

  public static int Util_getArrayIndex(int[][] arrays, int column, int value)
  {
    return Util_getArrayIndex(arrays, 0, -1 + arrays.length, column, value);
  }

  /**
   * Returns the first row index in the inclusive range from..to whose entry at column equals
   * value, skipping null rows, or -1 when none match or arrays is null.
   */
  public static int Util_getArrayIndex(int[][] arrays, int from, int to, int column, int value)
  {
    if (arrays != null)
    {
      for (int i = from; i <= to; i++)
      {
        if ((arrays[i] != null) && (arrays[i][column] == value))
          return i;
      }
    }
    return -1;
  }

  /**
   * Integer division gives which interval a time falls in, e.g. time 2500 with interval 1000 gives
   * 2; a non-positive interval yields 0 instead of dividing.
   */
  public static long Util_getTimeIntervalIndex(long time, long interval)
  {
    if (interval > 0L)
      return time / interval;
    return 0L;
  }

  /**
   * Returns a new array without the inclusive index range start..end, or null when array is null
   * or the range starts at 0 and reaches the last element. For length 5, start 1, end 2, the
   * result has length 3 holding old indexes 0, 3 and 4.
   */
  public static int[] Util_removeArrayElem(int[] array, int start, int end)
  {
    int[] result = null;
    if ((array == null) || ((start == 0) && (end >= -1 + array.length)))
      return result;
    int count = 1 + (end - start);
    result = new int[array.length - count];
    if (start > 0)
      System.arraycopy(array, 0, result, 0, start);
    // Copies the tail after end into place right after the kept head.
    if (end < -1 + array.length)
      System.arraycopy(array, end + 1, result, start, -1 + array.length - end);
    return result;
  }

  public static long[] Util_removeArrayElem(long[] array, int start, int end)
  {
    long[] result = null;
    if ((array == null) || ((start == 0) && (end >= -1 + array.length)))
      return result;
    int count = 1 + (end - start);
    result = new long[array.length - count];
    if (start > 0)
      System.arraycopy(array, 0, result, 0, start);
    if (end < -1 + array.length)
      System.arraycopy(array, end + 1, result, start, -1 + array.length - end);
    return result;
  }

  /**
   * Queues the screen area covered by the actor's current frame; actors with no sprite or a
   * negative frame id are skipped.
   */
  public static void cleanBuffActor(cActor actor)
  {
    ASprite sprite = actor.getSprite();
    if (sprite == null)
      return;
    int frameId = actor.m_frameID;
    if (frameId == -1)
      return;
    int x = actor.m_x;
    int y = actor.m_y;
    if ((sprite == null) || (frameId < 0))
      return;
    // Frame bounds are offsets from the actor position; with x 100, frame min X -10 and width 40,
    // left is 90 and right 130.
    int left = x + sprite.GetFrameMinX(frameId);
    int top = y + sprite.GetFrameMinY(frameId);
    int right = left + sprite.GetFrameWidth(frameId);
    int bottom = top + sprite.GetFrameHeight(frameId);
    // Each edge is converted on its own, so the queued rectangle is in zoomed screen coordinates.
    if (cGame.s_zoom_isOn)
    {
      left = cGame.Zoom_getModifiedCoord(left);
      top = cGame.Zoom_getModifiedCoord(top);
      right = cGame.Zoom_getModifiedCoord(right);
      bottom = cGame.Zoom_getModifiedCoord(bottom);
    }
    // Lazy allocation on first use or after cleanBuff_free.
    if (s_cleanBuffIsClean == null)
      cleanBuff_init();
    // Queue full: the rectangle is dropped, not merged.
    if (s_cleanBuffCount >= TILE_CLEAN_BUFF_LENGTH)
      return;
    s_cleanBuffX[s_cleanBuffCount] = left;
    s_cleanBuffY[s_cleanBuffCount] = top;
    s_cleanBuffX2[s_cleanBuffCount] = right;
    s_cleanBuffY2[s_cleanBuffCount] = bottom;
    s_cleanBuffIsClean[s_cleanBuffCount] = true;
    s_cleanBuffCount = 1 + s_cleanBuffCount;
  }

  public static void cleanBuff_free()
  {
    s_cleanBuffX = null;
    s_cleanBuffY = null;
    s_cleanBuffX2 = null;
    s_cleanBuffY2 = null;
    s_cleanBuffIsClean = null;
    s_cleanBuffCount = 0;
  }

  public static void cleanBuff_init()
  {
    s_cleanBuffX = new int[TILE_CLEAN_BUFF_LENGTH];
    s_cleanBuffY = new int[TILE_CLEAN_BUFF_LENGTH];
    s_cleanBuffX2 = new int[TILE_CLEAN_BUFF_LENGTH];
    s_cleanBuffY2 = new int[TILE_CLEAN_BUFF_LENGTH];
    s_cleanBuffIsClean = new boolean[TILE_CLEAN_BUFF_LENGTH];
    s_cleanBuffCount = 0;
  }

  public static void cleanBuff_reset()
  {
    s_cleanBuffCount = 0;
  }

  /**
   * Cleans the tileset buffer of every map layer under each merged rectangle; the queue count is
   * left as it is.
   */
  public static void cleanBuff_start()
  {
    try
    {
      for (int i = 0; i < s_cleanBuffCount; i++)
      {
        if (!s_cleanBuffIsClean[i])
          continue;
        int left = s_cleanBuffX[i];
        int top = s_cleanBuffY[i];
        int right = s_cleanBuffX2[i];
        int bottom = s_cleanBuffY2[i];
        // merge every later rectangle that overlaps this one into it
        for (int j = i + 1; j < s_cleanBuffCount; j++)
        {
          if (!s_cleanBuffIsClean[j])
            continue;
          int otherLeft = s_cleanBuffX[j];
          int otherTop = s_cleanBuffY[j];
          int otherRight = s_cleanBuffX2[j];
          int otherBottom = s_cleanBuffY2[j];
          // Each later rectangle is tested against this one as grown so far, and once merged it is
          // marked false so the outer loop skips it.
          if (cGame.Math_RectIntersect(left, top, right, bottom, otherLeft, otherTop, otherRight, otherBottom))
          {
            if (otherLeft < left)
              left = otherLeft;
            if (otherTop < top)
              top = otherTop;
            if (otherRight > right)
              right = otherRight;
            if (otherBottom > bottom)
              bottom = otherBottom;
            s_cleanBuffIsClean[j] = false;
          }
        }
        // Empty or inverted areas are not sent; width and height are right minus left and bottom
        // minus top.
        if ((right > left) && (bottom > top))
        {
          for (int layer = 0; layer < cGame.s_mapLayerCnt; layer++)
            GLLibPlayer.Tileset_CleanBuffer(layer, left, top, right - left, bottom - top);
        }
      }
    }
    catch (Exception e)
    {
      // Any exception ends the pass and only records this marker in cGame.errorString.
      cGame.errorString = "draw1016:";
    }
  }
}
