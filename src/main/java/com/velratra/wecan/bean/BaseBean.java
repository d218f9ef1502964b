/*
 * Declares an empty class with no fields or methods.
 */
package com.velratra.wecan.bean;

public class BaseBean {
}
