/*
 * Holds one course record as eight mutable fields, each with a plain setter and getter. Nothing
 * here checks or converts values, so each getter returns exactly what its setter last stored. A
 * field never set reads 0 for the int fields and null for the String fields.
 */
package com.dravotec.world.view.curriculum.modle;

public class BaseCourseEntity {
    private int CurriculumId;
    /**
     * The arrange-class id is an int here. CourseTypeList.CourseEntity and NeedList keep it as a
     * String, so copying between these types needs a conversion.
     */
    private int ArrangeClassId;
    private String CurriculumName;
    private String Teacher;
    private String SchoolTime;
    private String ClassroomName;
    /**
     * The setter enforces no range on State, and an entity whose state was never set also reports
     * 0.
     */
    private int State;
    private String SortTime;

    public void setCurriculumId(int CurriculumId) {
        this.CurriculumId = CurriculumId;
    }

    public void setArrangeClassId(int ArrangeClassId) {
        this.ArrangeClassId = ArrangeClassId;
    }

    public void setCurriculumName(String CurriculumName) {
        this.CurriculumName = CurriculumName;
    }

    public void setTeacher(String Teacher) {
        this.Teacher = Teacher;
    }

    public void setSchoolTime(String SchoolTime) {
        this.SchoolTime = SchoolTime;
    }

    public void setClassroomName(String ClassroomName) {
        this.ClassroomName = ClassroomName;
    }

    public void setState(int State) {
        this.State = State;
    }

    public void setSortTime(String SortTime) {
        this.SortTime = SortTime;
    }

    public int getCurriculumId() {
        return CurriculumId;
    }

    public int getArrangeClassId() {
        return ArrangeClassId;
    }

    public String getCurriculumName() {
        return CurriculumName;
    }

    public String getTeacher() {
        return Teacher;
    }

    public String getSchoolTime() {
        return SchoolTime;
    }

    public String getClassroomName() {
        return ClassroomName;
    }

    public int getState() {
        return State;
    }

    public String getSortTime() {
        return SortTime;
    }
}
