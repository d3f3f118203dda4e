package com.beltezo.biz.main.bottomboard.loader;

/**
 * A loader over the time range [startTime, endTime] (milliseconds) that its subclass sums.
 */
public abstract class AmountLoader<T> implements BottomBoardLoader<T> {

    protected final long startTime;
    protected final long endTime;

    public AmountLoader(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
