/*
 * Fluent builder for Result objects. Each setter stores one field and returns the builder. build
 * copies the current fields into a new immutable ResultImpl, so one builder can produce several
 * results.
 */
package unnamed;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

public class ResultBuilder {

    /**
     * Defaults when a setter is never called: failure, code -1 and no message.
     */
    public boolean success = false;

    public int code = -1;

    public String message = null;

    public ValueSet values = null;

    public static final ResultBuilder create() {
        return new ResultBuilder();
    }

    public ResultBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public ResultBuilder setValues(ValueSet values) {
        this.values = values;
        return this;
    }

    public ResultBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ResultBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public Result build() {
        // A missing ValueSet is replaced by ValueSetProvider's defaultValues() at build time, not
        // when the builder is created.
        return new ResultImpl(this.success, this.code, this.message, (this.values == null ? ValueSetProvider.getInstance().defaultValues() : this.values));
    }

    /**
     * Immutable Result whose accessors return the final fields given to the constructor.
     */
    public static final class ResultImpl implements Result {

        public final boolean success;

        public final int code;

        public final String message;

        public final ValueSet values;

        @Override
        public int code() {
            return code;
        }

        @Override
        public boolean isSuccess() {
            return success;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public ValueSet values() {
            return values;
        }

        public ResultImpl(boolean success, int code, String message, ValueSet values) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.values = values;
        }
    }
}
