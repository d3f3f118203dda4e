/*
 * Mutable holder for one project allocation: the project object, its id, an amount and a note.
 * project and projectId have separate setters, and nothing here keeps them in step.
 */
package unnamed;

import com.beltezo.book.db.model.ProjectVo;

public class ProjectEntry {

    public ProjectVo project;
    public long projectId;
    public double amount;
    public String note;

    public ProjectVo getProject() {
        return project;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProject(ProjectVo project) {
        this.project = project;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
}
