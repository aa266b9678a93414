package com.android.play.iab;

import com.melvalia.third.IAPPayment;
import com.melvalia.third.RMS;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's in-app billing, which is not part of this project. Setup succeeds, but
 * no purchase is ever paid: each one fails. It holds purchased items only when a test adds one.
 */
public class IabActivity
{
  private static IabActivity s_instance;
  private final List<String> m_purchased = new ArrayList<String>();

  public static IabActivity getInstance()
  {
    if (s_instance == null)
      s_instance = new IabActivity();
    return s_instance;
  }

  public void SetUpdateBilling()
  {
    IAPPayment.SetResult(IAPPayment.IAP_RESULT_READY);
  }

  /** The purchases are held here already; there is no store to ask. */
  public void QueryInventory()
  {
  }

  public void PurchaseItem(String sku)
  {
    IAPPayment.SetResult(IAPPayment.IAP_RESULT_BILLING_FAIL);
    IAPPayment.TrackIapResult(IAPPayment.GetPackIndex(sku), false);
  }

  /** For tests only. */
  public void AddPurchasedItem(String sku)
  {
    m_purchased.add(sku);
  }

  public boolean HasPurchasedItems()
  {
    return !m_purchased.isEmpty();
  }

  /** Consumes the purchased items: their names go to the consume_items record, '#'-separated. */
  public void HandleInventoryPurchased()
  {
    String items = RMS.rmsLoad(RMS.RMS_CONSUME_ITEMS);
    for (String sku : m_purchased)
      items = items.isEmpty() ? sku : items + "#" + sku;
    m_purchased.clear();
    RMS.rmsSave(RMS.RMS_CONSUME_ITEMS, items);
  }
}
