package com.melvalia.android.AppKLMF.play.S800x480;

import java.util.Random;

/**
 * Stand-in for the game engine's library, which is not part of this project.
 */
public class GLLib
{
  private static final Random s_random = new Random();

  /** A random int from min up to but not including max. */
  public static int Math_Rand(int min, int max)
  {
    return min + s_random.nextInt(max - min);
  }
}
