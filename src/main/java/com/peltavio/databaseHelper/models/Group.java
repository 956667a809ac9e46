/*
 * Holds one diary as kept on the device; the ids, name and description are set only by the
 * constructor, while isSelected is the one field that can change after construction.
 */
package com.peltavio.databaseHelper.models;

/**
 * A diary (group) of the user, as kept in the local DB.
 */
public class Group {

    private long userId;
    private long schoolId;
    private long groupId;
    private long classId;
    private long sectionId;
    private long classSectionSubjectId;
    private String groupName;
    private String description;
    /**
     * Not a constructor argument, so every new Group starts unselected (false) until setIsSelected
     * is called.
     */
    private boolean isSelected;

    /**
     * Six long ids in a row: the compiler cannot catch two that are swapped, so callers must keep
     * this order, userId through classSectionSubjectId.
     */
    public Group(long userId, long schoolId, long groupId, long classId, long sectionId, long classSectionSubjectId, String groupName, String description) {
        this.userId = userId;
        this.schoolId = schoolId;
        this.groupId = groupId;
        this.classId = classId;
        this.sectionId = sectionId;
        this.classSectionSubjectId = classSectionSubjectId;
        this.groupName = groupName;
        this.description = description;
    }

    public long getUserId() {
        return userId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getClassId() {
        return classId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public long getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
