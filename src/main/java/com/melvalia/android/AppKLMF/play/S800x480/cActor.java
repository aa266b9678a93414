/*
 * Plain holder of an actor's position, frame index and sprite.
 */
package com.melvalia.android.AppKLMF.play.S800x480;

public class cActor
{
  public int m_x;
  public int m_y;
  public int m_frameID;
  public ASprite m_sprite;

  public ASprite getSprite()
  {
    return m_sprite;
  }
}
