/*
 * Serializable holder of one unread message count, which reads 0 until set.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class UnreadMessageModel implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
