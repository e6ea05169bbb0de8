/*
 * Holds one course together with its type id and type name, arrange-class id, classroom and start
 * time. It is filled either through the full constructor or by setters on an empty instance. No
 * value is validated or converted.
 */
package com.dravotec.world.view.curriculum.modle;

public class NeedList {
    private int curriculumid;
    private String curriculumname;
    private int curriculumtypeid;
    private String curriculumtypename;
    /**
     * Kept as a String, unlike the int arrange-class id in Curriculum and BaseCourseEntity.
     */
    private String arrangeclassid;
    private String classroomname;
    private String starttime;
    /**
     * Left empty, both int ids read 0 and the five String fields read null. Callers must handle
     * null before using text such as starttime.
     */
    public NeedList(){}

    /**
     * Parameters follow field order. Because arrangeclassid and starttime are plain Strings, the
     * constructor accepts any text for them, including empty text, without parsing a number or a
     * time.
     */
    public NeedList(int curriculumid, String curriculumname, int curriculumtypeid, String curriculumtypename, String arrangeclassid, String classroomname, String starttime) {
        this.curriculumid = curriculumid;
        this.curriculumname = curriculumname;
        this.curriculumtypeid = curriculumtypeid;
        this.curriculumtypename = curriculumtypename;
        this.arrangeclassid = arrangeclassid;
        this.classroomname = classroomname;
        this.starttime = starttime;
    }

    public int getCurriculumid() {
        return curriculumid;
    }

    public void setCurriculumid(int curriculumid) {
        this.curriculumid = curriculumid;
    }

    public String getCurriculumname() {
        return curriculumname;
    }

    public void setCurriculumname(String curriculumname) {
        this.curriculumname = curriculumname;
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

    public String getArrangeclassid() {
        return arrangeclassid;
    }

    public void setArrangeclassid(String arrangeclassid) {
        this.arrangeclassid = arrangeclassid;
    }

    public String getClassroomname() {
        return classroomname;
    }

    public void setClassroomname(String classroomname) {
        this.classroomname = classroomname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
