/*
 * Stores and reads strings in the app's private SharedPreferences file, named from the package
 * name plus a suffix, encrypting non-empty values with XXTEA under RMS_KEY. Null or empty values
 * are written unencrypted, and storage or cipher exceptions are swallowed.
 */
package com.melvalia.third;

import android.content.Context;
import android.content.SharedPreferences;

import com.gameloft.android.wrapper.Utils;

public class RMS
{
  private static final String RMS_KEY = "YOUR_RMS_KEY";
  public static final String RMS_CONSUME_ITEMS = "consume_items";

  public static String GetShareRecordName()
  {
    return Utils.getContext().getPackageName() + "APPKLFM";
  }

  public static void rmsSave(String name, String data)
  {
    try
    {
      SharedPreferences.Editor editor = Utils.getContext().getSharedPreferences(GetShareRecordName(), Context.MODE_PRIVATE).edit();
      String str;
      if ((data == null) || (data.equals("")))
        str = data;
      else
        str = XXTEA.EncryptString(data, RMS_KEY);
      editor.putString(name, str);
      editor.commit();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns an empty string when the key is absent or empty, or when loading or decryption throws.
   */
  public static String rmsLoad(String name)
  {
    String result = "";
    try
    {
      String data = Utils.getContext().getSharedPreferences(GetShareRecordName(), Context.MODE_PRIVATE).getString(name, "");
      if ((data != null) && (!data.equals("")))
        result = XXTEA.DecryptString(data, RMS_KEY);
      else
        result = "";
    }
    catch (Exception e)
    {
    }
    return result;
  }
}
