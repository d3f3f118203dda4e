/*
 * Serializable holder of a single userState flag; two instances are equal when they have the same
 * class and the same flag.
 */
package com.beltezo.loan.biz.model.mycashnow;

import java.io.Serializable;

public class WeiliComplianceBean implements Serializable {
    public boolean userState;

    /**
     * Requires the same runtime class, so a subclass with the same flag does not compare equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            WeiliComplianceBean that = (WeiliComplianceBean)o;
            return this.userState == that.userState;
        } else {
            return false;
        }
    }

    /**
     * Maps true to 1 and false to 0, which agrees with equals because the flag is the only
     * compared field.
     */
    public int hashCode() {
        return this.userState ? 1 : 0;
    }
}
