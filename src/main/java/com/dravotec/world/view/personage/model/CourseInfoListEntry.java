package com.dravotec.world.view.personage.model;

import java.io.Serializable;

/**
 * Course entry of an order. MyOrderFragment only declares a field and a list of this type; the
 * course rows it sends to OrderActivity are CourseInfoList.
 */
public class CourseInfoListEntry implements Serializable {
}
