package com.velratra.wecan.bean.model;

/**
 * Region Country model
 */
public class RegionCountryModel extends RegionBaseModel {
}
