package com.melvalia.android.AppKLMF.play.S800x480;

import android.util.Log;

/**
 * Stand-in for the engine's tile renderer, which is not part of this project: it logs each area
 * that it is asked to clean.
 */
public class GLLibPlayer
{
  public static void Tileset_CleanBuffer(int layer, int x, int y, int width, int height)
  {
    Log.d("GLLibPlayer", "Tileset_CleanBuffer layer=" + layer + " x=" + x + " y=" + y + " w=" + width + " h=" + height);
  }
}
