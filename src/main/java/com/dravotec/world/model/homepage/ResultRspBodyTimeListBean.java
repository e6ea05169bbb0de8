package com.dravotec.world.model.homepage;

/**直播课程详情
 * 课程list
 */

public class ResultRspBodyTimeListBean {

}
