/*
 * Wraps a response from the cash module as a result flag, a code, a description and a typed
 * payload. It gives value equality and a matching hash over all four fields. @Keep stops the
 * AndroidX-aware shrinker from removing or renaming it, which keeps reflective mapping onto these
 * field names working.
 */
package com.beltezo.loan.biz.model.mycashnow;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CashBaseBean<T> implements Serializable {
    /**
     * The field name is spelled resuleSuccess, so any JSON or reflection mapping must use that
     * exact spelling.
     */
    public String resuleSuccess;
    public String resultCode;
    public String resultCodeDescription;
    public T data;

    public CashBaseBean() {
    }

    /**
     * Requires exactly the same runtime class, so a subclass instance never equals a CashBaseBean.
     * The generic type of data is not checked; only data's own equals decides the payload.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            CashBaseBean that = (CashBaseBean) o;
            // Each string field follows the same rule: a null matches only a null, and a non-null
            // value is compared with String.equals.
            if (this.resuleSuccess != null) {
                if (!this.resuleSuccess.equals(that.resuleSuccess)) {
                    return false;
                }
            } else if (that.resuleSuccess != null) {
                return false;
            }

            if (this.resultCode != null) {
                if (!this.resultCode.equals(that.resultCode)) {
                    return false;
                }
            } else if (that.resultCode != null) {
                return false;
            }

            if (this.resultCodeDescription != null) {
                if (!this.resultCodeDescription.equals(that.resultCodeDescription)) {
                    return false;
                }
            } else if (that.resultCodeDescription != null) {
                return false;
            }

            // The payload decides the final result; if T does not override equals, two wrappers
            // match only when they hold the same payload object.
            if (this.data != null) {
                if (this.data.equals(that.data)) {
                    return true;
                }
            } else if (that.data == null) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Standard 31-multiplier fold over the four fields, where null contributes 0. For example,
     * with only resultCode = "0", its hash of 48 becomes 48, then 48 * 31 = 1488, then 1488 * 31 =
     * 46128.
     */
    public int hashCode() {
        int result = this.resuleSuccess != null ? this.resuleSuccess.hashCode() : 0;
        result = 31 * result + (this.resultCode != null ? this.resultCode.hashCode() : 0);
        result = 31 * result + (this.resultCodeDescription != null ? this.resultCodeDescription.hashCode() : 0);
        result = 31 * result + (this.data != null ? this.data.hashCode() : 0);
        return result;
    }

    /**
     * Includes the payload through its own toString, so a large payload makes the log line large.
     */
    public String toString() {
        return "CashBaseBean{resuleSuccess='" + this.resuleSuccess + '\'' + ", resultCode='" + this.resultCode + '\'' + ", resultCodeDescription='" + this.resultCodeDescription + '\'' + ", data=" + this.data + '}';
    }
}
