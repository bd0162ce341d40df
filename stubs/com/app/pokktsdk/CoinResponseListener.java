/*
 * Stand-in for the ad SDK's listener CoinResponseListener.
 */
package com.app.pokktsdk;

public interface CoinResponseListener {

    void earnedCoins(int coins);

    void earnedCoins(int coins, String transactionId);

    void requestFailed(String reason);
}
