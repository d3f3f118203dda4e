/*
 * Models the response to a posting request with four top-level parts, which Gson reads from the
 * capitalised JSON keys Charset, Message, Variables and Version. Variables carries session and
 * post values such as auth, formhash, the member id and name, and the thread id tid. Message
 * carries a message string and a value together with an isfirst marker. Both nested types are
 * static and serializable, so a whole result can be passed on as one Serializable object. A nested
 * object stays null when its key is missing from the input.
 */
package com.beltezo.bbs.biz.forum.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostResult implements Serializable {

    /**
     * The field names are lower case while the keys are capitalised, so Gson needs these
     * annotations to fill the fields.
     */
    @SerializedName("Charset")
    private String charset;
    @SerializedName("Message")
    private MessageBean message;
    @SerializedName("Variables")
    private VariablesBean variables;
    @SerializedName("Version")
    private String version;

    public String getCharset() {
        return this.charset;
    }

    public MessageBean getMessage() {
        return this.message;
    }

    public VariablesBean getVariables() {
        return this.variables;
    }

    public String getVersion() {
        return this.version;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public void setVariables(VariablesBean variables) {
        this.variables = variables;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Most values are kept as strings, even id-like ones such as groupid, memberUid and tid, so
     * callers must parse them when they need numbers. ismoderator is the only int.
     */
    public static class VariablesBean implements Serializable {

        private String auth;

        private String cookiepre;

        private String env;

        private String formhash;

        private String groupid;

        /**
         * Stays 0 when the key is absent from the input, and no range of values is enforced.
         */
        private int ismoderator;

        /**
         * Only member_uid and member_username need annotations in this class, because every other
         * field here has the same name as its key.
         */
        @SerializedName("member_uid")
        private String memberUid;

        @SerializedName("member_username")
        private String memberUsername;

        private String readaccess;

        private String saltkey;

        private String tid;

        private String url;

        public String getAuth() {
            return this.auth;
        }

        public String getCookiepre() {
            return this.cookiepre;
        }

        public String getEnv() {
            return this.env;
        }

        public String getFormhash() {
            return this.formhash;
        }

        public String getGroupid() {
            return this.groupid;
        }

        public int getIsmoderator() {
            return this.ismoderator;
        }

        public String getMemberUid() {
            return this.memberUid;
        }

        public String getMemberUsername() {
            return this.memberUsername;
        }

        public String getReadaccess() {
            return this.readaccess;
        }

        public String getSaltkey() {
            return this.saltkey;
        }

        public String getTid() {
            return this.tid;
        }

        public String getUrl() {
            return this.url;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public void setCookiepre(String cookiepre) {
            this.cookiepre = cookiepre;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setFormhash(String formhash) {
            this.formhash = formhash;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setIsmoderator(int ismoderator) {
            this.ismoderator = ismoderator;
        }

        public void setMemberUid(String memberUid) {
            this.memberUid = memberUid;
        }

        public void setMemberUsername(String memberUsername) {
            this.memberUsername = memberUsername;
        }

        public void setReadaccess(String readaccess) {
            this.readaccess = readaccess;
        }

        public void setSaltkey(String saltkey) {
            this.saltkey = saltkey;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * All three values are strings, including isfirst, so a flag-like value has to be compared as
     * text and not as a boolean.
     */
    public static class MessageBean implements Serializable {

        private String isfirst;

        private String messagestr;

        private String messageval;

        public String getIsfirst() {
            return this.isfirst;
        }

        public String getMessagestr() {
            return this.messagestr;
        }

        public String getMessageval() {
            return this.messageval;
        }

        public void setIsfirst(String isfirst) {
            this.isfirst = isfirst;
        }

        public void setMessagestr(String messagestr) {
            this.messagestr = messagestr;
        }

        public void setMessageval(String messageval) {
            this.messageval = messageval;
        }
    }
}
