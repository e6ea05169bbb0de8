/*
 * Describes one row of personal information: a label on the left, a value on the right, two int
 * flags for the divider line and for click handling, and an optional list of choices. The class
 * and its inner option class are Serializable, so a row and its options can be written out
 * together with Java serialization.
 */
package com.dravotec.world.model.homepage;

import java.io.Serializable;
import java.util.List;

/**
 *
 *个人信息的数据
 */

public class IndividualInformationData implements Serializable {

    private String leftName;//名字
    /**
     * Both flags start at 0. This class gives no meaning to any value; it only stores and returns
     * them.
     */
    private int septalLineType = 0;//分割线标识
    private int touchClickType = 0;//点击标识
    private String rightName;//内容
    /**
     * Null until setOptionList is called, so callers must check for null before iterating.
     */
    private List<option> optionList; //选项值

    public String getLeftName() {
        return leftName;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public int getSeptalLineType() {
        return septalLineType;
    }

    public void setSeptalLineType(int septalLineType) {
        this.septalLineType = septalLineType;
    }

    public int getTouchClickType() {
        return touchClickType;
    }

    public void setTouchClickType(int touchClickType) {
        this.touchClickType = touchClickType;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public List<option> getOptionList() {return optionList; }

    public void setOptionList(List<option> optionList) { this.optionList = optionList; }

    @Override
    public String toString() {
        return "IndividualInformationData{" +
                "leftName='" + leftName + '\'' +
                ", septalLineType=" + septalLineType +
                ", touchClickType=" + touchClickType +
                ", rightName='" + rightName + '\'' +
                ", optionList=" + optionList +
                '}';
    }


    /**
     * This is a non-static inner class, so each option keeps a reference to an enclosing
     * IndividualInformationData. Serializing an option therefore also serializes that enclosing
     * object, and an option can only be created through an instance of the outer class.
     */
    class option implements Serializable {

        private String name; //选项值名
        private String id; //选项值Id

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "option{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }


}
