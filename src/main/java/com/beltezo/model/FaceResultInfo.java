/*
 * Holds a parsed face-verification response as plain Java fields, which Gson fills from the JSON
 * keys named in each @SerializedName and callers read back through getters. The top level carries
 * a request id, a time value and three nested groups: genuineness scores with their thresholds, ID
 * exception flags, and a confidence with a set of thresholds. Every class here is Serializable, so
 * a built tree can be passed on by Java serialization. No comparison or validation happens in this
 * code; callers read the scores and thresholds and decide.
 */
package com.beltezo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaceResultInfo implements Serializable {
    /**
     * Gson fills each annotated field from the JSON key in its annotation, not from the Java field
     * name. A key absent from the response leaves the field at its Java default: null for objects
     * and 0 for numbers.
     */
    @SerializedName("face_genuineness")
    private FaceGenuinenessBean faceGenuineness;
    @SerializedName("id_exceptions")
    private IdExceptionsBean idExceptions;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("result_faceid")
    private ResultFaceidBean resultFaceId;
    @SerializedName("time_used")
    private long timeUsed;

    public FaceGenuinenessBean getFaceGenuineness() {
        return faceGenuineness;
    }

    public IdExceptionsBean getIdExceptions() {
        return idExceptions;
    }

    public String getRequestId() {
        return requestId;
    }

    public ResultFaceidBean getResultFaceId() {
        return resultFaceId;
    }

    public long getTimeUsed() {
        return timeUsed;
    }

    public void setFaceGenuineness(FaceGenuinenessBean faceGenuineness) {
        this.faceGenuineness = faceGenuineness;
    }

    public void setIdExceptions(IdExceptionsBean idExceptions) {
        this.idExceptions = idExceptions;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResultFaceId(ResultFaceidBean resultFaceId) {
        this.resultFaceId = resultFaceId;
    }

    public void setTimeUsed(long timeUsed) {
        this.timeUsed = timeUsed;
    }

    /**
     * Holds three confidence and threshold pairs delivered together in one response, plus
     * face_replaced, which has no matching threshold field. It must stay Serializable because the
     * outer class keeps it in a non-transient field. Without that, serializing a FaceResultInfo
     * that holds one would throw NotSerializableException.
     */
    public static class FaceGenuinenessBean implements Serializable {
        @SerializedName("face_replaced")
        private double faceReplaced;
        @SerializedName("mask_confidence")
        private double maskConfidence;
        @SerializedName("mask_threshold")
        private double maskThreshold;
        @SerializedName("screen_replay_confidence")
        private double screenReplayConfidence;
        @SerializedName("screen_replay_threshold")
        private double screenReplayThreshold;
        @SerializedName("synthetic_face_confidence")
        private double syntheticFaceConfidence;
        @SerializedName("synthetic_face_threshold")
        private double syntheticFaceThreshold;

        public double getFaceReplaced() {
            return faceReplaced;
        }

        public double getMaskConfidence() {
            return maskConfidence;
        }

        public double getMaskThreshold() {
            return maskThreshold;
        }

        public double getScreenReplayConfidence() {
            return screenReplayConfidence;
        }

        public double getScreenReplayThreshold() {
            return screenReplayThreshold;
        }

        public double getSyntheticFaceConfidence() {
            return syntheticFaceConfidence;
        }

        public double getSyntheticFaceThreshold() {
            return syntheticFaceThreshold;
        }

        public void setFaceReplaced(double faceReplaced) {
            this.faceReplaced = faceReplaced;
        }

        public void setMaskConfidence(double maskConfidence) {
            this.maskConfidence = maskConfidence;
        }

        public void setMaskThreshold(double maskThreshold) {
            this.maskThreshold = maskThreshold;
        }

        public void setScreenReplayConfidence(double screenReplayConfidence) {
            this.screenReplayConfidence = screenReplayConfidence;
        }

        public void setScreenReplayThreshold(double screenReplayThreshold) {
            this.screenReplayThreshold = screenReplayThreshold;
        }

        public void setSyntheticFaceConfidence(double syntheticFaceConfidence) {
            this.syntheticFaceConfidence = syntheticFaceConfidence;
        }

        public void setSyntheticFaceThreshold(double syntheticFaceThreshold) {
            this.syntheticFaceThreshold = syntheticFaceThreshold;
        }
    }

    /**
     * Both flags are read as longs rather than booleans, so the JSON carries them as numbers, and
     * an absent key reads as 0.
     */
    public static class IdExceptionsBean implements Serializable{
        @SerializedName("id_attacked")
        private long idAttacked;
        @SerializedName("id_photo_monochrome")
        private long idPhotoMonochrome;

        public long getIdAttacked() {
            return idAttacked;
        }

        public long getIdPhotoMonochrome() {
            return idPhotoMonochrome;
        }

        public void setIdAttacked(long idAttacked) {
            this.idAttacked = idAttacked;
        }

        public void setIdPhotoMonochrome(long idPhotoMonochrome) {
            this.idPhotoMonochrome = idPhotoMonochrome;
        }
    }

    public static class ResultFaceidBean implements Serializable{
        private double confidence;
        /**
         * Null when the response lacks a thresholds object.
         */
        private ThresholdsBean thresholds;

        public double getConfidence() {
            return confidence;
        }

        public ThresholdsBean getThresholds() {
            return thresholds;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setThresholds(ThresholdsBean thresholds) {
            this.thresholds = thresholds;
        }

        public static class ThresholdsBean implements Serializable{
            @SerializedName("1e-3")
            private double e3;
            @SerializedName("1e-4")
            private double e4;
            @SerializedName("1e-5")
            private double e5;
            @SerializedName("1e-6")
            private double e6;

            public double getE3() {
                return e3;
            }

            public double getE4() {
                return e4;
            }

            public double getE5() {
                return e5;
            }

            public double getE6() {
                return e6;
            }

            public void setE3(double e3) {
                this.e3 = e3;
            }

            public void setE4(double e4) {
                this.e4 = e4;
            }

            public void setE5(double e5) {
                this.e5 = e5;
            }

            public void setE6(double e6) {
                this.e6 = e6;
            }
        }
    }
}
