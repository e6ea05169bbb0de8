/*
 * Carries one course entry as seven mutable fields. It is built either empty and then filled by
 * setters, or all at once by the full constructor. Getters return the stored values unchanged.
 */
package com.dravotec.world.view.curriculum.modle;

public class Curriculum {
    private int curriculumid;
    private int arrangeclassid;
    private String curriculumname;
    private String teachname;
    private String schooltime;
    private String classroomname;
    private int state;
    /**
     * The no-argument constructor leaves the ints at 0 and the Strings at null. An entry built
     * this way reports id 0 and state 0 until its setters run.
     */
    public Curriculum(){}

    /**
     * Arguments are positional and follow the field order. Four String parameters sit in a row, so
     * swapping curriculumname, teachname, schooltime or classroomname still compiles and stores
     * the values in the wrong fields.
     */
    public Curriculum(int curriculumid, int arrangeclassid, String curriculumname, String teachname, String schooltime, String classroomname, int state) {
        this.curriculumid = curriculumid;
        this.arrangeclassid = arrangeclassid;
        this.curriculumname = curriculumname;
        this.teachname = teachname;
        this.schooltime = schooltime;
        this.classroomname = classroomname;
        this.state = state;
    }

    public int getCurriculumid() {
        return curriculumid;
    }

    public void setCurriculumid(int curriculumid) {
        this.curriculumid = curriculumid;
    }

    public int getArrangeclassid() {
        return arrangeclassid;
    }

    public void setArrangeclassid(int arrangeclassid) {
        this.arrangeclassid = arrangeclassid;
    }

    public String getCurriculumname() {
        return curriculumname;
    }

    public void setCurriculumname(String curriculumname) {
        this.curriculumname = curriculumname;
    }

    public String getTeachname() {
        return teachname;
    }

    public void setTeachname(String teachname) {
        this.teachname = teachname;
    }

    public String getSchooltime() {
        return schooltime;
    }

    public void setSchooltime(String schooltime) {
        this.schooltime = schooltime;
    }

    public String getClassroomname() {
        return classroomname;
    }

    public void setClassroomname(String classroomname) {
        this.classroomname = classroomname;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
