/*
 * Holds a single follow count. As an int it reads 0 when no value has been set.
 */
package com.velratra.wecan.bean.model;

public class FollowModel {

    private int followCount;


    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
