/*
 * Holds one record made of a name, an integer code, three JSON objects and an enabled flag. Values
 * are set on the nested builder obtained from newBuilder and copied field by field into the record
 * by build. The record has only getters, so its fields can't be reassigned after construction,
 * though the JSON objects are the same instances the builder was given.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

public class ApmRecord {
    private String name;
    private JSONObject payload;
    private JSONObject extra;
    private int code;
    private JSONObject header;
    private boolean enabled;

    public String getName() {
        return this.name;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public int getCode() {
        return this.code;
    }

    public JSONObject getHeader() {
        return this.header;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public static ApmRecordBuilder newBuilder() {
        return new ApmRecordBuilder();
    }

    /**
     * Takes whatever the builder holds at this moment; unset fields keep Java defaults, so code is
     * 0, enabled is false and the rest are null.
     */
    public ApmRecord(ApmRecordBuilder apmRecordBuilder) {
        this.name = apmRecordBuilder.name;
        this.code = apmRecordBuilder.code;
        this.payload = apmRecordBuilder.payload;
        this.extra = apmRecordBuilder.extra;
        this.header = apmRecordBuilder.header;
        this.enabled = apmRecordBuilder.enabled;
    }

    public static final class ApmRecordBuilder {
        private String name;
        private JSONObject payload;
        private JSONObject extra;
        private int code;
        private JSONObject header;
        private boolean enabled;

        /**
         * Private, so builders come only from ApmRecord.newBuilder.
         */
        private ApmRecordBuilder() {
        }

        public ApmRecordBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ApmRecordBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ApmRecordBuilder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        public ApmRecordBuilder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public ApmRecordBuilder setHeader(JSONObject header) {
            this.header = header;
            return this;
        }

        public ApmRecordBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call makes a new record, so one builder can be changed and built again without
         * touching records already built.
         */
        public ApmRecord build() {
            return new ApmRecord(this);
        }
    }
}
