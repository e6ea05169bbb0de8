/*
 * Groups course entries under one type id and type name. The outer object carries the type and a
 * list of nested CourseEntity objects, each a mutable set of fields with getters and setters.
 * Values pass through unchanged, and fields read 0 or null until set.
 */
package com.dravotec.world.view.curriculum.modle;

import java.util.List;

public class CourseTypeList {
    /**
     * The list is stored by reference: the setter keeps the caller's list and the getter hands
     * back that same list. Adding or removing entries through either reference changes this
     * object. The field stays null until set, so callers must check before iterating.
     */
    private List<CourseEntity> courseEntityList;
    private int curriculumtypeid;
    private String curriculumtypename;

    public List<CourseEntity> getCourseEntityList() {
        return courseEntityList;
    }

    public void setCourseEntityList(List<CourseEntity> courseEntityList) {
        this.courseEntityList = courseEntityList;
    }

    public int getCurriculumtypeid() {
        return curriculumtypeid;
    }

    public void setCurriculumtypeid(int curriculumtypeid) {
        this.curriculumtypeid = curriculumtypeid;
    }

    public String getCurriculumtypename() {
        return curriculumtypename;
    }

    public void setCurriculumtypename(String curriculumtypename) {
        this.curriculumtypename = curriculumtypename;
    }

    /**
     * This is a static nested class, so entries can be created without an enclosing
     * CourseTypeList. An entry belongs to a type only by being placed in that type's list.
     */
    public static class CourseEntity {
        private int courseid;
        private String coursename;
        private int state;
        /**
         * demandid and arrangeClassId are Strings here, while Curriculum and BaseCourseEntity hold
         * the arrange-class id as an int. Moving a value into those types needs parsing, which
         * throws for empty or non-numeric text.
         */
        private String demandid;
        private String arrangeClassId;
        private String schooltime;
        private String teachname;
        private String classroomname;

        public int getCourseid() {
            return courseid;
        }

        public void setCourseid(int courseid) {
            this.courseid = courseid;
        }

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getDemandid() {
            return demandid;
        }

        public void setDemandid(String demandid) {
            this.demandid = demandid;
        }

        public String getArrangeClassId() {
            return arrangeClassId;
        }

        public void setArrangeClassId(String arrangeClassId) {
            this.arrangeClassId = arrangeClassId;
        }

        public String getSchooltime() {
            return schooltime;
        }

        public void setSchooltime(String schooltime) {
            this.schooltime = schooltime;
        }

        public String getTeachname() {
            return teachname;
        }

        public void setTeachname(String teachname) {
            this.teachname = teachname;
        }

        public String getClassroomname() {
            return classroomname;
        }

        public void setClassroomname(String classroomname) {
            this.classroomname = classroomname;
        }
    }
}
