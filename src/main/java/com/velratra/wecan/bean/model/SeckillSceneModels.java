/*
 * Wraps the list of seckill scenes so it can be handled as one value.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class SeckillSceneModels {
    private List<SeckillSceneModel> scenes;

    public List<SeckillSceneModel> getScenes() {
        return scenes;
    }

    public void setScenes(List<SeckillSceneModel> scenes) {
        this.scenes = scenes;
    }
}
