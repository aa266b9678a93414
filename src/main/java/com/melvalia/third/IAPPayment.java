/*
 * Static front end for buying the six cash packs through IabActivity. Other code reports billing
 * progress with SetResult; CanBuyIAP allows a purchase only while the result is IAP_RESULT_READY
 * and IabActivity reports no purchased items, and iap_BuyPack then starts the purchase by pack
 * name and sends a tracking event. Store prices and granted amounts are filled in per pack index
 * through the Set methods, with lazily allocated arrays and built-in defaults when unset. Pack
 * names waiting to be consumed are read back from RMS storage by HandleConsumePacks, and the Try
 * methods throttle repeated billing calls by elapsed time.
 */
package com.melvalia.third;

import com.android.play.iab.IabActivity;
import com.gameloft.android.wrapper.Utils;

import java.util.Locale;

import javax.microedition.midlet.MIDlet;

public class IAPPayment
{
  /**
   * Current billing state as one of the IAP_RESULT codes; starts at IAP_RESULT_NOT_INIT.
   */
  private static int s_iap_result = 0;
  private static int s_game_language = 0;
  private static String[] s_iap_packPrice = null;
  /**
   * Numeric price per pack, used as the value of tracking events.
   */
  private static long[] s_iap_packPriceValue = null;
  /**
   * Amount per pack stored plus IAP_AMOUNT_ADDITION, so an unset slot decodes to 0.
   */
  private static int[] s_iap_packAmount = null;
  public static final String TAG = "IAPPayment";
  public static final int IAP_RESULT_NOT_INIT = 0;
  public static final int IAP_RESULT_WAIT_INIT = 1;
  public static final int IAP_RESULT_INIT = 2;
  public static final int IAP_RESULT_READY = 3;
  public static final int IAP_RESULT_PURCHASED = 10;
  public static final int IAP_RESULT_BILLING = 11;
  public static final int IAP_RESULT_CONSUME = 12;
  public static final int IAP_RESULT_BILLING_FAIL = 13;
  public static final int IAP_RESULT_BILLING_SUCCESS = 14;
  public static final int IAP_RESULT_CONSUME_FAIL = 15;
  public static final int IAP_RESULT_CONSUME_SUCCESS = 16;
  /**
   * Times in milliseconds of the last attempt of each Try method.
   */
  public static long s_iap_trySetUpTime;
  public static long s_iap_tryQueryInventoryTime;
  public static long s_iap_tryHandlePurchasedTime;
  public static final int IAP_AMOUNT_ADDITION = -3672731;
  /**
   * The array index is the pack id used throughout, and CASH_AMOUNT and CASH_PRICE are indexed the
   * same way.
   */
  public static final String[] IAP_CASH_PACKS = { "cash_pack_1", "cash_pack_2", "cash_pack_3", "cash_pack_4", "cash_pack_5", "cash_pack_6" };
  public static final int[] CASH_AMOUNT = { 46, 78, 225, 475, 775, 1250 };

  public static final int[] CASH_PRICE = { 1, 2, 3, 4, 5, 6 };
  /**
   * Format patterns with one %d placeholder for a price.
   */
  public static final String[] PACK_PRICE_STR = { "%d RMB", "%d \u5143" };

  public static void SetGameLanguage(int lang)
  {
    s_game_language = lang;
  }

  /**
   * Returns the amount set through SetPackAmount, or the CASH_AMOUNT default when none is set or
   * it is not positive; e.g. pack 2 with nothing set gives 225. packId must be a valid index into
   * CASH_AMOUNT.
   */
  public static int iap_getCashPackAmount(int packId)
  {
    int amount = GetCurPackAmount(packId);
    if (amount <= 0)
      amount = CASH_AMOUNT[packId];
    return amount;
  }

  public static int iap_getCashPackPrice(int packId)
  {
    return CASH_PRICE[packId];
  }

  /**
   * Empty string when prices were never set or the index is out of range.
   */
  public static String iap_getCashPackPriceStr(int packId)
  {
    if ((s_iap_packPrice != null) && (packId >= 0) && (packId < s_iap_packPrice.length))
      return s_iap_packPrice[packId];
    return "";
  }

  /**
   * Does nothing and returns false unless CanBuyIAP holds; packId must be a valid index into
   * IAP_CASH_PACKS.
   */
  public static boolean iap_BuyPack(int packId, boolean isCoins, IAPPaymentListener listener)
  {
    if (CanBuyIAP())
    {
      IabActivity.getInstance().PurchaseItem(IAP_CASH_PACKS[packId]);
      TrackIapBuy(packId);
      return true;
    }
    return false;
  }

  public static int GetResult()
  {
    return s_iap_result;
  }

  public static void SetResult(int result)
  {
    s_iap_result = result;
  }

  public static final String[] GetCashPacks()
  {
    return IAP_CASH_PACKS;
  }

  public static void SetPackPrice(int index, String price)
  {
    // The first call allocates the whole price array, so PriceInited turns true even when this
    // index is then rejected.
    if (!PriceInited())
      s_iap_packPrice = new String[IAP_CASH_PACKS.length];
    if ((index < 0) || (index >= s_iap_packPrice.length))
      return;
    s_iap_packPrice[index] = price;
  }

  public static void SetPackPriceValue(int index, long price)
  {
    if (s_iap_packPriceValue == null)
      s_iap_packPriceValue = new long[IAP_CASH_PACKS.length];
    if ((index < 0) || (index >= s_iap_packPriceValue.length))
      return;
    s_iap_packPriceValue[index] = price;
  }

  public static long GetPackPriceValue(int index)
  {
    if ((s_iap_packPriceValue != null) && (index >= 0) && (index < s_iap_packPriceValue.length))
      return s_iap_packPriceValue[index];
    return 0L;
  }

  // amounts are kept offset by IAP_AMOUNT_ADDITION
  public static void SetPackAmount(int index, int amount)
  {
    // On first use every slot is filled with the offset so unset packs decode to 0; e.g.
    // SetPackAmount(2, 300) stores -3672731 + 300 = -3672431, which GetCurPackAmount(2) turns back
    // into 300.
    if (s_iap_packAmount == null)
    {
      s_iap_packAmount = new int[IAP_CASH_PACKS.length];
      for (int i = 0; i < s_iap_packAmount.length; i++)
        s_iap_packAmount[i] = IAP_AMOUNT_ADDITION;
    }
    if ((index < 0) || (index >= s_iap_packAmount.length))
      return;
    s_iap_packAmount[index] = (IAP_AMOUNT_ADDITION + amount);
  }

  /**
   * Undoes the offset; 0 when nothing was set or the index is out of range.
   */
  private static int GetCurPackAmount(int index)
  {
    if ((s_iap_packAmount != null) && (index >= 0) && (index < s_iap_packAmount.length))
      return s_iap_packAmount[index] - IAP_AMOUNT_ADDITION;
    return 0;
  }

  public static boolean PriceInited()
  {
    return s_iap_packPrice != null;
  }

  public static boolean CanBuyIAP()
  {
    int result = GetResult();
    boolean bool = false;
    // Result 3 is IAP_RESULT_READY.
    if (result == 3)
      bool = !IabActivity.getInstance().HasPurchasedItems();
    return bool;
  }

  /**
   * Case-insensitive lookup of a pack name; -1 for null or unknown names.
   */
  public static int GetPackIndex(String pack)
  {
    if (pack != null)
    {
      for (int i = 0; i < IAP_CASH_PACKS.length; i++)
      {
        if ((IAP_CASH_PACKS[i] != null) && (IAP_CASH_PACKS[i].equalsIgnoreCase(pack)))
          return i;
      }
    }
    return -1;
  }

  public static void SetUpBilling()
  {
    IabActivity.getInstance().SetUpdateBilling();
  }

  /**
   * Reads the '#'-separated pack names stored under consume_items and writes an empty value back
   * before parsing. Names match ignoring case, unknown names are skipped and duplicates kept, so
   * "cash_pack_2#x#cash_pack_5" gives {1, 4}. Returns null when nothing matches.
   */
  public static int[] HandleConsumePacks()
  {
    String consumeItems = RMS.rmsLoad("consume_items");
    RMS.rmsSave("consume_items", "");
    String itemsLog = "" + consumeItems;
    int count = 0;
    int[] packs = null;
    int[] result = null;
    if (!consumeItems.isEmpty())
    {
      String[] items = consumeItems.split("#");
      if (items != null)
      {
        packs = new int[items.length];
        for (int i = 0; i < items.length; i++)
        {
          if (items[i] != null)
          {
            String itemLog = "items[" + i + "]=" + items[i];
            for (int k = 0; k < IAP_CASH_PACKS.length; k++)
            {
              if (items[i].equalsIgnoreCase(IAP_CASH_PACKS[k]))
              {
                String packLog = "packs=" + k;
                packs[count] = k;
                count++;
                break;
              }
            }
          }
        }
      }
    }
    if (count > 0)
    {
      result = new int[count];
      System.arraycopy(packs, 0, result, 0, count);
    }
    return result;
  }

  /**
   * With a positive interval the call is skipped if the last attempt was under interval
   * milliseconds ago, e.g. interval 5000 and last attempt 3000 ms ago. A negative elapsed time, as
   * after the clock moves back, lets it through, and a non-positive interval always calls.
   */
  public static void TryIapSetUp(long interval)
  {
    if (interval > 0L)
    {
      long elapsed = System.currentTimeMillis() - s_iap_trySetUpTime;
      if ((elapsed >= 0L) && (elapsed < interval))
        return;
    }
    s_iap_trySetUpTime = System.currentTimeMillis();
    IabActivity.getInstance().SetUpdateBilling();
  }

  /**
   * Same throttling as TryIapSetUp, with its own timestamp, for inventory queries.
   */
  public static void TryQueryInventory(long interval)
  {
    if (interval > 0L)
    {
      long elapsed = System.currentTimeMillis() - s_iap_tryQueryInventoryTime;
      if ((elapsed >= 0L) && (elapsed < interval))
        return;
    }
    s_iap_tryQueryInventoryTime = System.currentTimeMillis();
    IabActivity.getInstance().QueryInventory();
  }

  /**
   * Same throttling, with its own timestamp, for handling purchased items.
   */
  public static void TryHandlePurchased(long interval)
  {
    if (interval > 0L)
    {
      long elapsed = System.currentTimeMillis() - s_iap_tryHandlePurchasedTime;
      if ((elapsed >= 0L) && (elapsed < interval))
        return;
    }
    s_iap_tryHandlePurchasedTime = System.currentTimeMillis();
    IabActivity.getInstance().HandleInventoryPurchased();
  }

  /**
   * Event name uses the 1-based pack number, e.g. pack id 0 gives TryIap_pack1; the label is the
   * device country and the value the numeric price, or 0 if unset. Exceptions are swallowed, so
   * tracking failures do not reach iap_BuyPack.
   */
  public static void TrackIapBuy(int packId)
  {
    try
    {
      long value = GetPackPriceValue(packId);
      Locale locale = Locale.getDefault();
      String country = locale.getCountry();
      if ((country == null) || (country.isEmpty()))
        country = "unknow";
      ((MIDlet)Utils.getActivity()).SendTrackerEventMessage("TryIap_pack" + (1 + packId), country, Long.valueOf(value));
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Same event scheme as TrackIapBuy, with the name chosen by success.
   */
  public static void TrackIapResult(int packId, boolean success)
  {
    try
    {
      long value = GetPackPriceValue(packId);
      Locale locale = Locale.getDefault();
      String country = locale.getCountry();
      if ((country == null) || (country.isEmpty()))
        country = "unknow";
      if (success)
        ((MIDlet)Utils.getActivity()).SendTrackerEventMessage("IapSuccess_pack" + (1 + packId), country, Long.valueOf(value));
      else
        ((MIDlet)Utils.getActivity()).SendTrackerEventMessage("IapFail_pack" + (1 + packId), country, Long.valueOf(value));
    }
    catch (Exception e)
    {
    }
  }

  public static String IapResultCodeToString(int result)
  {
    String str;
    switch (result)
    {
    case IAP_RESULT_NOT_INIT:
      str = "IAP_RESULT_NOT_INIT";
      break;
    case IAP_RESULT_WAIT_INIT:
      str = "IAP_RESULT_WAIT_INIT";
      break;
    case IAP_RESULT_INIT:
      str = "IAP_RESULT_INIT";
      break;
    case IAP_RESULT_READY:
      str = "IAP_RESULT_READY";
      break;
    case IAP_RESULT_PURCHASED:
      str = "IAP_RESULT_PURCHASED";
      break;
    case IAP_RESULT_BILLING:
      str = "IAP_RESULT_BILLING";
      break;
    case IAP_RESULT_CONSUME:
      str = "IAP_RESULT_CONSUME";
      break;
    case IAP_RESULT_BILLING_FAIL:
      str = "IAP_RESULT_BILLING_FAIL";
      break;
    case IAP_RESULT_BILLING_SUCCESS:
      str = "IAP_RESULT_BILLING_SUCCESS";
      break;
    case IAP_RESULT_CONSUME_FAIL:
      str = "IAP_RESULT_CONSUME_FAIL";
      break;
    case IAP_RESULT_CONSUME_SUCCESS:
      str = "IAP_RESULT_CONSUME_SUCCESS";
      break;
    // Unknown codes come back as their decimal number.
    default:
      str = "" + result;
      break;
    }
    return str;
  }
}
