package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Salary settings.
 */
public class SalaryConfig {

    /**
     * Monthly salary.
     */
    @SerializedName("salaryMonth")
    private double salaryMonth;

    /**
     * Hourly salary. Each JSON key matches its field name, and a missing key leaves the field at
     * 0.
     */
    @SerializedName("salaryHour")
    private double salaryHour;

    /**
     * Work-day value paired with workMultiples by name.
     */
    @SerializedName("workDay")
    private double workDay;

    /**
     * Rest-day value paired with offMultiples by name.
     */
    @SerializedName("offDay")
    private double offDay;

    /**
     * Holiday value paired with holidayMultiples by name.
     */
    @SerializedName("holiday")
    private double holiday;

    /**
     * Multipliers are stored as doubles and are not combined with the day values in this class.
     */
    @SerializedName("workMultiples")
    private double workMultiples;

    @SerializedName("offMultiples")
    private double offMultiples;

    @SerializedName("holidayMultiples")
    private double holidayMultiples;

    /**
     * Effective timestamp as a long. It stays 0 when the JSON omits it.
     */
    @SerializedName("effectiveDate")
    private long effectiveDate;

    /**
     * Returns the configuration effective timestamp.
     */
    public long getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * Returns the holiday value.
     */
    public double getHoliday() {
        return holiday;
    }

    /**
     * Returns the holiday multiplier.
     */
    public double getHolidayMultiples() {
        return holidayMultiples;
    }

    /**
     * Returns the rest-day value.
     */
    public double getOffDay() {
        return offDay;
    }

    /**
     * Returns the rest-day multiplier.
     */
    public double getOffMultiples() {
        return offMultiples;
    }

    /**
     * Returns the hourly salary.
     */
    public double getSalaryHour() {
        return salaryHour;
    }

    /**
     * Returns the monthly salary.
     */
    public double getSalaryMonth() {
        return salaryMonth;
    }

    /**
     * Returns the work-day value.
     */
    public double getWorkDay() {
        return workDay;
    }

    /**
     * Returns the work-day multiplier.
     */
    public double getWorkMultiples() {
        return workMultiples;
    }

    /**
     * Sets the configuration effective timestamp.
     */
    public void setEffectiveDate(long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * Sets the holiday value.
     */
    public void setHoliday(double holiday) {
        this.holiday = holiday;
    }

    /**
     * Sets the holiday multiplier.
     */
    public void setHolidayMultiples(double holidayMultiples) {
        this.holidayMultiples = holidayMultiples;
    }

    /**
     * Sets the rest-day value.
     */
    public void setOffDay(double offDay) {
        this.offDay = offDay;
    }

    /**
     * Sets the rest-day multiplier.
     */
    public void setOffMultiples(double offMultiples) {
        this.offMultiples = offMultiples;
    }

    /**
     * Sets the hourly salary.
     */
    public void setSalaryHour(double salaryHour) {
        this.salaryHour = salaryHour;
    }

    /**
     * Sets the monthly salary.
     */
    public void setSalaryMonth(double salaryMonth) {
        this.salaryMonth = salaryMonth;
    }

    /**
     * Sets the work-day value.
     */
    public void setWorkDay(double worksDay) {
        // The parameter is named worksDay but sets workDay.
        this.workDay = worksDay;
    }

    /**
     * Sets the work-day multiplier.
     */
    public void setWorkMultiples(double workMultiples) {
        this.workMultiples = workMultiples;
    }
}
