/*
 * Stand-in for the ad SDK's reward for a watched video: coin status ("1" when granted), coins and
 * transaction id.
 */
package com.app.pokktsdk.model;

public class VideoResponse {

    private final String coinStatus;
    private final int coins;
    private final String transactionId;

    public VideoResponse(String coinStatus, int coins, String transactionId) {
        this.coinStatus = coinStatus;
        this.coins = coins;
        this.transactionId = transactionId;
    }

    public String getCoinStatus() {
        return coinStatus;
    }

    public int getCoins() {
        return coins;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "VideoResponse{coinStatus=" + coinStatus + ", coins=" + coins + ", transactionId=" + transactionId + "}";
    }
}
