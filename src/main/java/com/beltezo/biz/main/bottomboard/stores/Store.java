/*
 * Base for stores that receive actions through OnActionListener and publish results through the
 * dispatcher field.
 */
package com.beltezo.biz.main.bottomboard.stores;

import com.beltezo.biz.main.bottomboard.actions.OnActionListener;
import com.beltezo.biz.main.bottomboard.dispatcher.Dispatcher;

/**
 * @Description：数据存储类
 */
public abstract class Store implements OnActionListener{

    public Dispatcher dispatcher;

    public interface StoreChangeEvent {
    }
}
