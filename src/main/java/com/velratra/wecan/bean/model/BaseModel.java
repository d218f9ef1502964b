/*
 * Outer wrapper of each response: an int result code and a message. If result is never set, it
 * keeps Java's default 0, which reads as failure.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 接口返回的外层：result 1 成功，0 失败，1001 未登录，1002 需绑定
 */
public class BaseModel implements Serializable {
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
