package com.melvalia.android.AppKLMF.play.S800x480;

/**
 * Stand-in for the engine's sprite renderer, which is not part of this project: it only knows the
 * frame rectangles that it is made with, each { minX, minY, width, height }.
 */
public class ASprite
{
  private final int[][] m_frames;

  public ASprite(int[][] frames)
  {
    m_frames = frames;
  }

  public int GetFrameMinX(int frame)
  {
    return m_frames[frame][0];
  }

  public int GetFrameMinY(int frame)
  {
    return m_frames[frame][1];
  }

  public int GetFrameWidth(int frame)
  {
    return m_frames[frame][2];
  }

  public int GetFrameHeight(int frame)
  {
    return m_frames[frame][3];
  }
}
