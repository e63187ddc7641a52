/*
 * Pairs a group name with its LiveProgram list. Both are set through setters, and getPrograms
 * returns the same list reference it was given. The list is null until setPrograms runs.
 */
package com.quavarix.live.mobile.bean;

import java.util.List;

/***
 * 把{@link LiveProgram}分组用的中介类
 *
 */

public class ProgramGroup {

    private String groupName;

    private List<LiveProgram> programs;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPrograms(List<LiveProgram> programs) {
        this.programs = programs;
    }

    public List<LiveProgram> getPrograms() {
        return programs;
    }
}
