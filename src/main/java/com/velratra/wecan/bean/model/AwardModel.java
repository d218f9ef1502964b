/*
 * Records one change in the sprite balance: reason, amounts and time. There are only getters, so
 * values come from whatever fills the private fields.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 精灵变化记录：desc 说明，adds 增加、reduce 减少（另一项为 0.00），addTime 时间
 */
public class AwardModel implements Serializable {

    private String desc;
    /**
     * Kept as text such as 0.00, so a zero check compares text or parses first.
     */
    private String adds;
    private String reduce;
    private String addTime;

    public String getDesc() {
        return desc;
    }

    public String getAdds() {
        return adds;
    }

    public String getReduce() {
        return reduce;
    }

    public String getAddTime() {
        return addTime;
    }
}
