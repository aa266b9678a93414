package com.melvalia.third;

/**
 * The saved records' encryption: XXTEA with Base64 text, from org.xxtea:xxtea-java.
 */
public class XXTEA
{
  public static String EncryptString(String data, String key)
  {
    return org.xxtea.XXTEA.encryptToBase64String(data, key);
  }

  public static String DecryptString(String data, String key)
  {
    return org.xxtea.XXTEA.decryptBase64StringToString(data, key);
  }
}
