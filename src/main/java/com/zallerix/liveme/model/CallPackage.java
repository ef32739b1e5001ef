/*
 * Plain holder for a call option pairing a duration with a coin price, plus a selection flag that
 * starts false.
 */
package com.zallerix.liveme.model;

public class CallPackage {

    public int coin, time;

    public boolean selected;

    /**
     * Arguments arrive duration first, coins second: new CallPackage(5, 100) sets time to 5 and
     * coin to 100.
     */
    public CallPackage(int callDuration, int coins) {
        this.coin = coins;
        this.time = callDuration;
    }

    public int getCoin() {
        return coin;
    }

    public int getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
