package com.dravotec.world.view.personage.model;

/**
 * One points record of RSP_BODY.pointsList (student/queryMyPoints.app), parsed by Gson, so the
 * field names follow the JSON keys.
 */
public class IntegalBean {

    /**
     * 积分
     */
    private int points;

    /**
     * 积分来源/用途
     */
    private String channel;

    /**
     * 创建时间
     */
    private String createTime;

    public int getPoints() {
        return points;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreateTime() {
        return createTime;
    }
}
