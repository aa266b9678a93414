package com.melvalia.third;

/**
 * Handed to IAPPayment.iap_BuyPack by the game.
 */
public interface IAPPaymentListener
{
}
