/*
 * Plain holder for one recording entry; token has only a setter, so it can be filled in but not
 * read back through this class.
 */
package com.dravotec.world.view.main.modle;

/**
 * 录制课件 (an entry of wareList): the recording address, its id, token and subject.
 */
public class QueryWare {
    private String url;
    private String courseWareId;
    private String token;
    private String subject;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
