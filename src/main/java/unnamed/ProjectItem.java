/*
 * Wraps a ProjectVo for a list with checked and expanded UI flags and a serial number drawn from a
 * static counter shared by all instances. Name and primary status are read through the project and
 * tolerate a null one.
 */
package unnamed;

import com.beltezo.book.db.model.ProjectVo;

public class ProjectItem implements Named {

    public static int instanceCount = 0;
    public ProjectVo project;
    public int serial;
    public boolean expanded;
    public boolean checked;

    public ProjectItem(ProjectVo project) {
        // Serials rise by one per construction, starting at 0; nothing in this class resets the
        // counter.
        this.serial = instanceCount++;
        this.project = project;
    }

    @Override
    public String getName() {
        return project != null ? project.getName() : "";
    }

    public int getSerial() {
        return serial;
    }

    public ProjectVo getProject() {
        return project;
    }

    public boolean isPrimary() {
        // Primary means a status of exactly 1; a null project is not primary.
        return project != null && project.getStatus() == 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
