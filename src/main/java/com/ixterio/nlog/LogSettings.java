/*
 * Holds process-wide logging switches and, in the single DEFAULT instance, the device and product
 * fields the library reports. Default's setters ignore null and return the same object, so calls
 * can be chained. The user id and user name are read through DynamicParam providers on every get,
 * so they can change after setup, while the other fields are fixed strings.
 */
package com.ixterio.nlog;

public final class LogSettings {
    public final static String LOG_TAG = "ACT_LOG";
    public static long UPLOAD_BUFFER_TIME = 10_000;
    public static long WRITE_BUFFER_TIME = 500;

    public static boolean DEBUG = false;
    public static boolean ENABLE_ENCRYPT = true;


    /**
     * A provider asked for its value each time a getter reads it.
     */
    public interface DynamicParam<T> {
        T getParamValue();
    }

    /**
     * The constructor is private, so this is the only Default; NLogger.init and setting() both
     * return it.
     */
    public final static Default DEFAULT = new Default();

    public static class Default {
        /**
         * Both providers return "" until a caller replaces them.
         */
        private DynamicParam<String> udid = new DynamicParam<String>() {
            @Override
            public String getParamValue() {
                return "";
            }
        };
        private DynamicParam<String> userName = new DynamicParam<String>() {
            @Override
            public String getParamValue() {
                return "";
            }
        };
        /**
         * All plain fields start as "" and their setters reject null, so these getters never
         * return null.
         */
        private String systemName = "";
        private String systemVersion = "";
        private String productName = "";
        private String productVersion = "";
        private String model = "";
        private String vendor = "";
        private String carrier = "";

        private Default() {
        }

        public String getCarrier() {
            return carrier;
        }

        public String getModel() {
            return model;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductVersion() {
            return productVersion;
        }

        public String getSystemName() {
            return systemName;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public String getUdid() {
            return udid.getParamValue();
        }

        public String getUserName() {
            return userName.getParamValue();
        }

        public String getVendor() {
            return vendor;
        }

        public Default setCarrier(String carrier) {
            if (carrier == null) return this;
            this.carrier = carrier;
            return this;
        }

        public Default setModel(String model) {
            if (model == null) return this;
            this.model = model;
            return this;
        }

        public Default setProductName(String productName) {
            if (productName == null) return this;
            this.productName = productName;
            return this;
        }

        public Default setProductVersion(String productVersion) {
            if (productVersion == null) return this;
            this.productVersion = productVersion;
            return this;
        }

        public Default setSystemName(String systemName) {
            if (systemName == null) return this;
            this.systemName = systemName;
            return this;
        }

        public Default setSystemVersion(String systemVersion) {
            if (systemVersion == null) return this;
            this.systemVersion = systemVersion;
            return this;
        }

        /**
         * A null provider is ignored and the previous one is kept.
         */
        public Default setUdid(DynamicParam<String> udid) {
            if (udid == null) return this;
            this.udid = udid;
            return this;
        }

        /**
         * Wraps the fixed string in a provider that returns it on every call; null keeps the
         * previous provider.
         */
        public Default setUdid(String udid) {
            if (udid == null) return this;
            this.udid = new DynamicParam<String>() {
                @Override
                public String getParamValue() {
                    return udid;
                }
            };
            return this;
        }

        public Default setUserName(DynamicParam<String> userName) {
            if (userName == null) return this;
            this.userName = userName;
            return this;
        }

        /**
         * Same wrapping as setUdid(String): a null name is ignored.
         */
        public Default setUserName(String userName) {
            if (userName == null) return this;
            this.userName = new DynamicParam<String>() {
                @Override
                public String getParamValue() {
                    return userName;
                }
            };
            return this;
        }

        public Default setVendor(String vendor) {
            if (vendor == null) return this;
            this.vendor = vendor;
            return this;
        }
    }
}
